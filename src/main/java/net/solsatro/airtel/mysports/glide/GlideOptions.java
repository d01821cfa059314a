/*
 * Request options subclass whose overrides each call the superclass method of the same name and
 * cast the result to GlideOptions, so a chain of calls keeps this type. GlideRequests.v and
 * GlideRequest turn any other options object into this type by passing it to a() on a new
 * GlideOptions. Each cast holds only when the superclass returns the receiver or another
 * GlideOptions; anything else throws ClassCastException at the call site.
 */
package net.solsatro.airtel.mysports.glide;

import android.graphics.Bitmap;

public final class GlideOptions extends d.b.a.t.e_2 implements Cloneable {

    @Override
    public final GlideOptions c0(boolean value) {
        return (GlideOptions) super.c0(value);
    }

    @Override
    public final GlideOptions d0(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideOptions) super.d0(transformation);
    }

    @Override
    public final GlideOptions h0(boolean value) {
        return (GlideOptions) super.h0(value);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.request.RequestOptions options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public final GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @Override
    public final GlideOptions c() {
        return (GlideOptions) super.c();
    }

    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions f(Class<?> type) {
        return (GlideOptions) super.f(type);
    }

    @Override
    public final GlideOptions h(com.bumptech.glide.load.engine.DiskCacheStrategy value) {
        return (GlideOptions) super.h(value);
    }

    /**
     * This is the one method here that is not an override. It exposes super.j() under its own
     * name, and GlideRequest.dontTransform calls it once the options are known to be GlideOptions.
     */
    public final GlideOptions noTransform() {
        return (GlideOptions) super.j();
    }

    @Override
    public final GlideOptions k(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy value) {
        return (GlideOptions) super.k(value);
    }

    /**
     * Unlike the others, this returns this directly and drops the superclass result, so no cast
     * can fail and the caller always gets back the object it called on.
     */
    @Override
    public final GlideOptions N() {
        super.N();
        return this;
    }

    @Override
    public final GlideOptions O() {
        return (GlideOptions) super.O();
    }

    @Override
    public final GlideOptions P() {
        return (GlideOptions) super.P();
    }

    @Override
    public final GlideOptions Q() {
        return (GlideOptions) super.Q();
    }

    @Override
    public final GlideOptions T(int i, int j) {
        return (GlideOptions) super.T(i, j);
    }

    @Override
    public final GlideOptions U(int value) {
        return (GlideOptions) super.U(value);
    }

    @Override
    public final GlideOptions V(com.bumptech.glide.Priority value) {
        return (GlideOptions) super.V(value);
    }

    @Override
    public final <T> GlideOptions Y(com.bumptech.glide.load.Option<T> key, T value) {
        return (GlideOptions) super.Y(key, value);
    }

    @Override
    public final GlideOptions Z(com.bumptech.glide.load.Key value) {
        return (GlideOptions) super.Z(value);
    }

    @Override
    public final GlideOptions b0(float value) {
        return (GlideOptions) super.b0(value);
    }
}
