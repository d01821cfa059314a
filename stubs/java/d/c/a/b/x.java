// Stand-in for ExoPlayer 2.8's PlaybackPreparer (minified name x; a renderer; draws and decodes nothing): its
// minified callback x() is what preparePlayback calls.
package d.c.a.b;

import com.google.android.exoplayer2.PlaybackPreparer;

public interface x extends PlaybackPreparer {

    /** preparePlayback. */
    void x();

    @Override
    default void preparePlayback() {
        x();
    }
}
