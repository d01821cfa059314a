// Stand-in for ExoPlayer 2.8's MediaSource (a renderer; draws and decodes nothing): what the stand-in player takes
// in prepare.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Throws the error that keeps the source from being had; the player reports it as a source error. */
    void maybeThrowSourceInfoRefreshError() throws IOException;
}
