// Stand-in for ExoPlayer 2.8's DefaultDashChunkSource (minified name g; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.source.dash.DefaultDashChunkSource, and its Factory (a), under their
// minified names.
package d.c.a.b.o0.w;

import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class g extends DefaultDashChunkSource {

    public static class a extends DefaultDashChunkSource.Factory {

        public a(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
