/*
 * Request manager subclass that hands out GlideRequest builders instead of the base builder type,
 * and passes only GlideOptions to the superclass's v. The typed overrides cast the superclass
 * result, and that cast holds only when the superclass builds its request through l().
 */
package net.solsatro.airtel.mysports.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class GlideRequests extends d.b.a.l {

    @Override
    protected void v(d.b.a.t.e_2 options) {
        // GlideOptions pass through unchanged. Any other options object goes to a() on a fresh
        // GlideOptions, so super.v always receives GlideOptions.
        super.v(options instanceof GlideOptions ? (GlideOptions) options : new GlideOptions().a(options));
    }

    public GlideRequests(com.bumptech.glide.Glide imageLoader, com.bumptech.glide.manager.Lifecycle requestTracker,
                  com.bumptech.glide.manager.RequestManagerTreeNode targetTracker, Context context) {
        super(imageLoader, requestTracker, targetTracker, context);
    }

    @Override
    public GlideRequest<Bitmap> m() {
        return (GlideRequest<Bitmap>) super.m();
    }

    @Override
    public GlideRequest<Drawable> n() {
        return (GlideRequest<Drawable>) super.n();
    }

    @Override
    public GlideRequest<Drawable> r(Integer resourceId) {
        return (GlideRequest<Drawable>) super.r(resourceId);
    }

    @Override
    public GlideRequest<Drawable> s(String url) {
        return (GlideRequest<Drawable>) super.s(url);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> l(Class<ResourceType> resourceClass) {
        // Every builder made here carries this manager together with its glide and context fields.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
}
