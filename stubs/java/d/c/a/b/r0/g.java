// Stand-in for ExoPlayer 2.8's DataSource (minified name g; a renderer; draws and decodes nothing): the stand-in
// com.google.android.exoplayer2.upstream.DataSource, and its Factory (a), under their minified names.
package d.c.a.b.r0;

import com.google.android.exoplayer2.upstream.DataSource;

public interface g extends DataSource {

    interface a extends DataSource.Factory {}
}
