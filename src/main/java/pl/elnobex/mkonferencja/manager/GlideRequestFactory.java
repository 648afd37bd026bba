/*
 * Glide RequestManager that makes every request builder it hands out an ImageRequestBuilder and
 * every default options object an OptionsBuilder.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestFactory extends RequestManager {
    public GlideRequestFactory(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder as(Class resourceTypeClass) {
        return new ImageRequestBuilder<>(glide, this, resourceTypeClass, context);
    }

    @Override
    protected final void setRequestOptions(RequestOptions options) {
        // Options of another class are applied onto a new OptionsBuilder, so the stored defaults
        // always have that type.
        if (options instanceof OptionsBuilder) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new OptionsBuilder().apply(options));
        }
    }

    @Override
    public final ImageRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because Glide's asBitmap builds its request through as(), which this
        // class overrides.
        return (ImageRequestBuilder) super.asBitmap();
    }

    /**
     * Also goes through as(), so the result is an ImageRequestBuilder for Drawable.
     */
    public final RequestBuilder asDrawable() {
        return (ImageRequestBuilder) as(Drawable.class);
    }
}
