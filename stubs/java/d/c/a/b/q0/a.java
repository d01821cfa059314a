// Stand-in for ExoPlayer 2.8's AdaptiveTrackSelection (minified name a; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection, and its Factory (a_2), under their
// minified names.
package d.c.a.b.q0;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class a extends AdaptiveTrackSelection {

    public static class a_2 extends AdaptiveTrackSelection.Factory {

        public a_2(DefaultBandwidthMeter bandwidthMeter) {
            super(bandwidthMeter);
        }
    }
}
