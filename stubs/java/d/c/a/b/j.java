// Stand-in for ExoPlayer 2.8's ExoPlayerFactory (minified name j; a renderer; draws and decodes nothing): makes the
// stand-in player under its minified name f0.
package d.c.a.b;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class j {

    private j() {}

    /** newSimpleInstance. */
    public static f0 a(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {
        return new f0(renderersFactory, trackSelector, loadControl);
    }
}
