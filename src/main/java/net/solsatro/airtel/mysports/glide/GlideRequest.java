package net.solsatro.airtel.mysports.glide;

import android.content.Context;

/**
 * Request builder whose overrides return GlideRequest so chains keep this type.
 */
public class GlideRequest<TranscodeType> extends d.b.a.k<TranscodeType> implements Cloneable {

    GlideRequest(
            com.bumptech.glide.Glide imageLoader,
            d.b.a.l requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> a(d.b.a.t.e_2 options) {
        super.a(options);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The cast holds only while the base clone keeps the runtime class.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    public GlideRequest<TranscodeType> dontTransform() {
        // If the current options are already GlideOptions, they are changed in place. Otherwise a
        // new GlideOptions first copies requestOptions through a(). Either way, requestOptions ends
        // up holding a GlideOptions.
        requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().a(requestOptions)).noTransform();
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> m(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.m(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> n(Object model) {
        super.n(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> o(String url) {
        super.o(url);
        return this;
    }

    public GlideRequest<TranscodeType> placeholder(int value) {
        // Same conversion as dontTransform, then applies the placeholder through U.
        requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().a(requestOptions)).U(value);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> r(d.b.a.k<TranscodeType> thumbnailRequest) {
        super.r(thumbnailRequest);
        return this;
    }
}
