// Stand-in for ExoPlayer 2.8's DefaultLoadControl (minified name e_2; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.DefaultLoadControl under its minified name.
package d.c.a.b;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class e_2 extends DefaultLoadControl {

    public e_2() {}

    public e_2(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {
        super(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
                targetBufferBytes, prioritizeTimeOverSizeThresholds);
    }
}
