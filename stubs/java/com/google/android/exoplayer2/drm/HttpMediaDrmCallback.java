// Stand-in for ExoPlayer 2.8's HttpMediaDrmCallback (a renderer; draws and decodes nothing): holds the licence URL
// and the data source factory it would be requested with; requests nothing.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.DataSource;

public class HttpMediaDrmCallback {

    private final String defaultLicenseUrl;
    private final DataSource.Factory dataSourceFactory;

    public HttpMediaDrmCallback(String defaultLicenseUrl, DataSource.Factory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }
}
