// Stand-in for ExoPlayer 2.8's PlaybackPreparer (a renderer; draws and decodes nothing): what PlayerView holds to
// prepare playback again.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {

    void preparePlayback();
}
