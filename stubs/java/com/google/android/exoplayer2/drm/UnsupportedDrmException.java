// Stand-in for ExoPlayer 2.8's UnsupportedDrmException (a renderer; draws and decodes nothing): thrown by
// FrameworkMediaDrm.newInstance.
package com.google.android.exoplayer2.drm;

public class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    protected UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
