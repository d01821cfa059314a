package net.solsatro.airtel.mysports.glide;

import android.graphics.Bitmap;

/**
 * Every override only narrows the return type to GlideOptions, so chained calls keep this type
 * without casts at the call site. Each cast holds only if the base call returns a GlideOptions,
 * meaning this object or a copy of it.
 */
public final class GlideOptions extends d.b.a.t.e_2 implements Cloneable {

    @Override
    public final GlideOptions c0(boolean value) {
        return (GlideOptions) super.c0(value);
    }

    @Override
    public final GlideOptions d0(d.b.a.p.m<Bitmap> transformation) {
        return (GlideOptions) super.d0(transformation);
    }

    @Override
    public final GlideOptions h0(boolean value) {
        return (GlideOptions) super.h0(value);
    }

    @Override
    public final GlideOptions a(d.b.a.t.e_2 options) {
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
        // The cast holds only while the base clone keeps the runtime class.
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions f(Class<?> type) {
        return (GlideOptions) super.f(type);
    }

    @Override
    public final GlideOptions h(d.b.a.p.o.i value) {
        return (GlideOptions) super.h(value);
    }

    /**
     * Named wrapper around j(), with the same narrowing cast.
     */
    public final GlideOptions noTransform() {
        return (GlideOptions) super.j();
    }

    @Override
    public final GlideOptions k(d.b.a.p.q.c.j value) {
        return (GlideOptions) super.k(value);
    }

    @Override
    public final GlideOptions N() {
        // Unlike the others, this ignores the base return value and always returns this same
        // object.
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
    public final GlideOptions V(d.b.a.i value) {
        return (GlideOptions) super.V(value);
    }

    @Override
    public final <T> GlideOptions Y(d.b.a.p.i<T> key, T value) {
        return (GlideOptions) super.Y(key, value);
    }

    @Override
    public final GlideOptions Z(d.b.a.p.h value) {
        return (GlideOptions) super.Z(value);
    }

    @Override
    public final GlideOptions b0(float value) {
        return (GlideOptions) super.b0(value);
    }
}
