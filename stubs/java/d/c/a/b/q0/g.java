// Stand-in for ExoPlayer 2.8's TrackSelectionArray (minified name g; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.trackselection.TrackSelectionArray under its minified name.
package d.c.a.b.q0;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class g extends TrackSelectionArray {}
