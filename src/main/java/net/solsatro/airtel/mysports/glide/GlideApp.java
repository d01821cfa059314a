/*
 * Static shortcuts that pass a Context or FragmentActivity to Glide.with and cast the returned
 * manager to GlideRequests, which throws ClassCastException for any other type.
 */
package net.solsatro.airtel.mysports.glide;

import android.content.Context;

public final class GlideApp {

    public static GlideRequests with(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequests with(android.support.v4.app.FragmentActivity fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }
}
