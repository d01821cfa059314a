// Stand-in for ExoPlayer 2.8's DefaultDashChunkSource (a renderer; draws and decodes nothing): only its Factory,
// which DashMediaSource.Factory takes; no chunk is loaded.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultDashChunkSource {

    public static class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
