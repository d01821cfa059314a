// Stand-in for ExoPlayer 2.8's DefaultLoadControl (a renderer; draws and decodes nothing): takes the buffer
// settings and buffers nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public DefaultLoadControl() {}

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {}
}
