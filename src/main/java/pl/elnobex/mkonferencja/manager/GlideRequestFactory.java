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
    public final RequestBuilder l(Class resourceTypeClass) {
        return new ImageRequestBuilder<>(glide, this, resourceTypeClass, context);
    }

    @Override
    public final void p(RequestOptions options) {
        if (options instanceof CheckInFragment) {
            super.p(options);
        } else {
            super.p(new CheckInFragment().a(options));
        }
    }

    @Override
    public final ImageRequestBuilder<Bitmap> m() {
        return (ImageRequestBuilder) super.m();
    }

    public final RequestBuilder s() {
        return (ImageRequestBuilder) l(Drawable.class);
    }
}
