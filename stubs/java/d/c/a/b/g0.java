// Stand-in for ExoPlayer 2.8's Timeline (minified name g0; a renderer; draws and decodes nothing): the stand-in
// com.google.android.exoplayer2.Timeline under its minified name.
package d.c.a.b;

import com.google.android.exoplayer2.Timeline;

public abstract class g0 extends Timeline {}
