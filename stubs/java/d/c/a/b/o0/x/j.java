// Stand-in for ExoPlayer 2.8's HlsMediaSource (minified name j; a renderer; draws and decodes nothing): the stand-in
// com.google.android.exoplayer2.source.hls.HlsMediaSource, and its Factory (b_2), under their minified names.
package d.c.a.b.o0.x;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import d.c.a.b.o0.k;

public class j extends HlsMediaSource implements k {

    j(Uri manifestUri, DataSource.Factory dataSourceFactory) {
        super(manifestUri, dataSourceFactory);
    }

    public static class b_2 extends HlsMediaSource.Factory {

        public b_2(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }

        /** createMediaSource. */
        public j a(Uri playlistUri) {
            return new j(playlistUri, dataSourceFactory);
        }
    }
}
