// Stand-in for ExoPlayer 2.8's TrackGroupArray (minified name s; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.source.TrackGroupArray under its minified name.
package d.c.a.b.o0;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class s extends TrackGroupArray {}
