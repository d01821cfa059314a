// Stand-in for ExoPlayer 2.8's DashMediaSource (a renderer; draws and decodes nothing): a DASH source (see
// BaseMediaSource); the manifest is not read.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class DashMediaSource extends BaseMediaSource {

    protected DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory) {
        super(manifestUri, manifestDataSourceFactory);
    }

    public static class Factory {

        protected final DataSource.Factory manifestDataSourceFactory;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(manifestUri, manifestDataSourceFactory);
        }
    }
}
