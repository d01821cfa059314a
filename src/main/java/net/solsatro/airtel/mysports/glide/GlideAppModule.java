/*
 * Empty AppGlideModule subclass that adds no registry or option changes of its own.
 */
package net.solsatro.airtel.mysports.glide;

public final class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {
}
