// Stand-in for ExoPlayer 2.8's SimpleExoPlayer (minified name f0; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.SimpleExoPlayer with its minified member names, each handing on to the
// real one.
package d.c.a.b;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class f0 extends SimpleExoPlayer {

    protected f0(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {
        super(renderersFactory, trackSelector, loadControl);
    }

    /** addListener. */
    public void s(y.b_2 listener) {
        addListener(listener);
    }

    /** seekTo. */
    public void i(int windowIndex, long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /** prepare(MediaSource, boolean, boolean). */
    public void b(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        prepare(mediaSource, resetPosition, resetState);
    }

    /** prepare(MediaSource). */
    public void b0(MediaSource mediaSource) {
        prepare(mediaSource);
    }

    /** setPlayWhenReady. */
    public void e(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** release. */
    public void a() {
        release();
    }
}
