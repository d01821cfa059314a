// Stand-in for ExoPlayer 2.8's ExtractorMediaSource (minified name i; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.source.ExtractorMediaSource, and its Factory (b_2), under their minified
// names.
package d.c.a.b.o0;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class i extends ExtractorMediaSource implements k {

    i(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static class b_2 extends ExtractorMediaSource.Factory {

        public b_2(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }

        /** createMediaSource. */
        public i a(Uri uri) {
            return new i(uri, dataSourceFactory);
        }
    }
}
