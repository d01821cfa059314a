// Stand-in for ExoPlayer 2.8's DefaultHttpDataSourceFactory (a renderer; draws and decodes nothing): see DataSource.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {}
}
