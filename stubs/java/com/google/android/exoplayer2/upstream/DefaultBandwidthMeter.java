// Stand-in for ExoPlayer 2.8's DefaultBandwidthMeter (a renderer; draws and decodes nothing): measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {}
}
