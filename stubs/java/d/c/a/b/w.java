// Stand-in for ExoPlayer 2.8's PlaybackParameters (minified name w; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.PlaybackParameters under its minified name.
package d.c.a.b;

import com.google.android.exoplayer2.PlaybackParameters;

public class w extends PlaybackParameters {}
