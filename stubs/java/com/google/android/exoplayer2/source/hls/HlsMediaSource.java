// Stand-in for ExoPlayer 2.8's HlsMediaSource (a renderer; draws and decodes nothing): an HLS source (see
// BaseMediaSource); the playlist is not read.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource extends BaseMediaSource {

    protected HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory) {
        super(manifestUri, dataSourceFactory);
    }

    public static class Factory {

        protected final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri, dataSourceFactory);
        }
    }
}
