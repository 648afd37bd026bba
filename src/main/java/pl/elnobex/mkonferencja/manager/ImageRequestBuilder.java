/*
 * Glide RequestBuilder whose overridden methods call the superclass and cast the result back to
 * ImageRequestBuilder, so chained calls stay on this type. The casts hold because Glide's builder
 * methods return either the same builder or a clone of it, and clone keeps the runtime class. No
 * method adds behaviour beyond the cast, and GlideRequestFactory creates the instances.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder {
    public ImageRequestBuilder(Glide glideContext, RequestManager requestManager, Class cls, Context context) {
        super(glideContext, requestManager, cls, context);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions requestOptions) {
        return (ImageRequestBuilder) super.apply(requestOptions);
    }

    /**
     * super.clone copies the builder, so the copy is still an ImageRequestBuilder and can be
     * changed without affecting this one.
     */
    @Override
    public final RequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder load(String str) {
        return (ImageRequestBuilder) super.load(str);
    }

    /**
     * Accepts any model type Glide has a loader for, such as a Uri or File; plain strings take the
     * String overload above.
     */
    @Override
    public final RequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    @Override
    public final ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    public final ImageRequestBuilder error(Object source) {
        return (ImageRequestBuilder) super.error(source);
    }

    @Override
    public final ImageRequestBuilder transition(TransitionOptions transition) {
        return (ImageRequestBuilder) super.transition(transition);
    }

    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        return (ImageRequestBuilder) super.decode(resourceClass);
    }

    /**
     * Chooses which of the source and transformed images Glide caches on disk.
     */
    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder) super.downsample(strategy);
    }

    /**
     * Glide rejects later option changes on a locked builder, while clone returns an unlocked
     * copy.
     */
    @Override
    public final BaseRequestOptions lock() {
        return (ImageRequestBuilder) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    /**
     * Glide takes the target width first and then the height, in pixels.
     */
    @Override
    public final BaseRequestOptions override(int i, int i2) {
        return (ImageRequestBuilder) super.override(i, i2);
    }

    /**
     * The int is an Android resource id, shown while the image loads.
     */
    @Override
    public final ImageRequestBuilder<TranscodeType> placeholder(int value) {
        return (ImageRequestBuilder) super.placeholder(value);
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    /**
     * Sets one typed Glide option; the value must match the option's type.
     */
    @Override
    public final BaseRequestOptions set(Option option, Object obj) {
        return (ImageRequestBuilder) super.set(option, obj);
    }

    /**
     * The key becomes part of the cache key, so a new signature bypasses entries cached under the
     * old one.
     */
    @Override
    public final BaseRequestOptions signature(Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public final ImageRequestBuilder circleCrop() {
        return (ImageRequestBuilder) super.circleCrop();
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (ImageRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    /**
     * Adds to the listeners already set, unlike Glide's listener method, which replaces them.
     */
    @Override
    public final RequestBuilder addListener(RequestListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }
}
