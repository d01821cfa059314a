package net.solsatro.airtel.mysports.glide;

import android.content.Context;

/**
 * Request builder whose overrides return GlideRequest so chains keep this type.
 */
public class GlideRequest<TranscodeType> extends d.b.a.k<TranscodeType> implements Cloneable {

    GlideRequest(
            d.b.a.e_2 imageLoader,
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

    public GlideRequest<TranscodeType> applyDefaults() {
        // If the current options are already GlideOptions, they are changed in place. Otherwise a
        // new GlideOptions first copies g_3 through a(). Either way, g_3 ends up holding a
        // GlideOptions.
        g_3 = (f() instanceof GlideOptions ? (GlideOptions) f() : new GlideOptions().a(g_3)).noTransform();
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

    public GlideRequest<TranscodeType> setRequestTimeout(int value) {
        // Same conversion as applyDefaults, then applies the timeout value through U.
        g_3 = (f() instanceof GlideOptions ? (GlideOptions) f() : new GlideOptions().a(g_3)).U(value);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> r(d.b.a.k<TranscodeType> thumbnailRequest) {
        super.r(thumbnailRequest);
        return this;
    }
}
