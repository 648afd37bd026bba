/*
 * Subclass of o6.g_2 whose overrides return the result of the super call cast to OptionsBuilder,
 * so chained calls keep this type. Every cast assumes the superclass returns this object or
 * another OptionsBuilder; any other o6.a_2 would throw ClassCastException. j() is the only
 * override that does not call super: it sets the inherited field F to true and returns this.
 */
package pl.elnobex.mkonferencja.manager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class OptionsBuilder extends RequestOptions {

    @Override
    public final RequestOptions lock() {
        return (OptionsBuilder) super.lock();
    }

    /**
     * clone() goes through c_5 rather than Object.clone, so a copy is made however c_5 makes it in
     * the superclass.
     */
    @Override
    public final RequestOptions clone() {
        return (OptionsBuilder) super.clone();
    }

    /**
     * Unlike the other overrides, which keep o6.a_2, this one narrows its declared return type to
     * OptionsBuilder.
     */
    @Override
    public final OptionsBuilder apply(BaseRequestOptions<?> builder) {
        return (OptionsBuilder) super.apply(builder);
    }

    @Override
    public final RequestOptions centerCrop() {
        return (OptionsBuilder) super.centerCrop();
    }

    @Override
    public final RequestOptions optionalFitCenter() {
        return (OptionsBuilder) super.optionalFitCenter();
    }

    @Override
    public final RequestOptions dontAnimate() {
        return (OptionsBuilder) super.dontAnimate();
    }

    @Override
    public final RequestOptions optionalCenterCrop() {
        return (OptionsBuilder) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptions optionalCenterInside() {
        return (OptionsBuilder) super.optionalCenterInside();
    }

    @Override
    public final RequestOptions fitCenter() {
        return (OptionsBuilder) super.fitCenter();
    }

    @Override
    public final RequestOptions placeholder(int i) {
        return (OptionsBuilder) super.placeholder(i);
    }

    @Override
    public final RequestOptions override(int width, int height) {
        return (OptionsBuilder) super.override(width, height);
    }

    @Override
    public final RequestOptions downsample(DownsampleStrategy strategy) {
        return (OptionsBuilder) super.downsample(strategy);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (OptionsBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestOptions set(Option option, Object value) {
        return (OptionsBuilder) super.set(option, value);
    }

    @Override
    public final RequestOptions decode(Class decodeType) {
        return (OptionsBuilder) super.decode(decodeType);
    }

    @Override
    public final RequestOptions signature(Key transform) {
        return (OptionsBuilder) super.signature(transform);
    }

    @Override
    public final RequestOptions centerInside() {
        return (OptionsBuilder) super.centerInside();
    }

    @Override
    public final RequestOptions circleCrop() {
        return (OptionsBuilder) super.circleCrop();
    }

    @Override
    public final RequestOptions autoClone() {
        return (OptionsBuilder) super.autoClone();
    }
}
