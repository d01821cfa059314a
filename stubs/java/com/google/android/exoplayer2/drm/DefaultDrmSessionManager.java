// Stand-in for ExoPlayer 2.8's DefaultDrmSessionManager (a renderer; draws and decodes nothing): holds the scheme,
// the media DRM and the licence callback; opens no session.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public class DefaultDrmSessionManager<T extends FrameworkMediaCrypto> {

    /** The type of the last constructor argument; the code passes null. */
    public interface EventListener {}

    private final UUID uuid;
    private final FrameworkMediaDrm mediaDrm;
    private final HttpMediaDrmCallback callback;

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
    }
}
