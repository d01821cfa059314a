// Stand-in for ExoPlayer 2.8's BaseMediaSource (a renderer; draws and decodes nothing): a media source holding its
// Uri and data source factory, fetching nothing. A Uri without a scheme or with the file scheme names a local file,
// which can be had only if it exists; any other Uri is taken as it is.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        String scheme = uri.getScheme();
        if ((scheme == null || scheme.equals("file"))
                && (uri.getPath() == null || !new File(uri.getPath()).isFile())) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
    }
}
