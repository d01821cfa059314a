// Stand-in for ExoPlayer 2.8's DashMediaSource (minified name d_2; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.source.dash.DashMediaSource, and its Factory (e_2), under their minified
// names.
package d.c.a.b.o0.w;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;

import d.c.a.b.o0.k;

public class d_2 extends DashMediaSource implements k {

    d_2(Uri manifestUri, DataSource.Factory manifestDataSourceFactory) {
        super(manifestUri, manifestDataSourceFactory);
    }

    public static class e_2 extends DashMediaSource.Factory {

        public e_2(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
        }

        /** createMediaSource. */
        public d_2 a(Uri manifestUri) {
            return new d_2(manifestUri, manifestDataSourceFactory);
        }
    }
}
