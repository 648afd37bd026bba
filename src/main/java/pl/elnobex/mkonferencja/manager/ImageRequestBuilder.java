package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder {
    public ImageRequestBuilder(Glide glideContext, RequestManager requestManager, Class cls, Context context) {
        super(glideContext, requestManager, cls, context);
    }

    @Override
    public final RequestBuilder A_2(BaseRequestOptions requestOptions) {
        return (ImageRequestBuilder) super.A_2(requestOptions);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions requestOptions) {
        return ((ImageRequestBuilder) super.A_2(requestOptions));
    }

    @Override
    public final BaseRequestOptions c_5() {
        return (ImageRequestBuilder) super.C_2();
    }

    @Override
    public final Object clone() {
        return (ImageRequestBuilder) super.C_2();
    }

    @Override
    public final RequestBuilder C_2() {
        return (ImageRequestBuilder) super.C_2();
    }

    @Override
    public final RequestBuilder G(String str) {
        return (ImageRequestBuilder) I(str);
    }

    @Override
    public final RequestBuilder H(v5.a_2 model) {
        return (ImageRequestBuilder) I(model);
    }

    @Override
    public final ImageRequestBuilder<TranscodeType> g() {
        return (ImageRequestBuilder) super.g();
    }

    @Override
    public final ImageRequestBuilder F(ImageModels.Source source) {
        return (ImageRequestBuilder) super.F(source);
    }

    @Override
    public final ImageRequestBuilder K(h6.d transition) {
        return (ImageRequestBuilder) super.K(transition);
    }

    @Override
    public final BaseRequestOptions e(Class resourceClass) {
        return (ImageRequestBuilder) super.e(resourceClass);
    }

    @Override
    public final BaseRequestOptions f(y5.l_2 strategy) {
        return (ImageRequestBuilder) super.f(strategy);
    }

    @Override
    public final BaseRequestOptions h(f6.l_2 strategy) {
        return (ImageRequestBuilder) super.h(strategy);
    }

    @Override
    public final BaseRequestOptions j() {
        F = true;
        return this;
    }

    @Override
    public final BaseRequestOptions k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public final BaseRequestOptions l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public final BaseRequestOptions m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public final BaseRequestOptions o(int i, int i2) {
        return (ImageRequestBuilder) super.o(i, i2);
    }

    @Override
    public final ImageRequestBuilder<TranscodeType> p(int value) {
        return (ImageRequestBuilder) super.p(value);
    }

    @Override
    public final BaseRequestOptions q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public final BaseRequestOptions s(Option option, Object obj) {
        return (ImageRequestBuilder) super.s(option, obj);
    }

    @Override
    public final BaseRequestOptions t(r6.b_2 key) {
        return (ImageRequestBuilder) super.t(key);
    }

    @Override
    public final ImageRequestBuilder u() {
        return (ImageRequestBuilder) super.u();
    }

    @Override
    public final BaseRequestOptions v() {
        return (ImageRequestBuilder) super.v();
    }

    @Override
    public final BaseRequestOptions y() {
        return (ImageRequestBuilder) super.y();
    }

    @Override
    public final RequestBuilder z(RequestListener listener) {
        return (ImageRequestBuilder) super.z(listener);
    }
}
