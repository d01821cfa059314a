// Stand-in for ExoPlayer 2.8's DefaultBandwidthMeter (minified name l; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.upstream.DefaultBandwidthMeter under its minified name.
package d.c.a.b.r0;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class l extends DefaultBandwidthMeter {}
