// Stand-in for ExoPlayer 2.8's AdaptiveTrackSelection (a renderer; draws and decodes nothing): only its Factory,
// which DefaultTrackSelector takes; no track is selected.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    public static class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {}
    }
}
