// Stand-in for ExoPlayer 2.8's MediaSource (minified name k; a renderer; draws and decodes nothing): the stand-in
// com.google.android.exoplayer2.source.MediaSource under its minified name.
package d.c.a.b.o0;

import com.google.android.exoplayer2.source.MediaSource;

public interface k extends MediaSource {}
