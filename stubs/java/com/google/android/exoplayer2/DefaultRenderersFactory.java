// Stand-in for ExoPlayer 2.8's DefaultRenderersFactory (a renderer; draws and decodes nothing): builds no renderer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {}

    /** drmSessionManager may be null (no DRM). */
    public DefaultRenderersFactory(Context context,
            DefaultDrmSessionManager<? extends FrameworkMediaCrypto> drmSessionManager) {}
}
