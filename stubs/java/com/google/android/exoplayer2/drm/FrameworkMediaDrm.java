// Stand-in for ExoPlayer 2.8's FrameworkMediaDrm (a renderer; draws and decodes nothing): the stand-in decrypts
// nothing, so it supports no DRM scheme and newInstance always throws UnsupportedDrmException
// (REASON_UNSUPPORTED_SCHEME), as the real one does on a device without the scheme.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm {

    private FrameworkMediaDrm() {}

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
    }
}
