// Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory (a renderer; draws and decodes nothing): see DataSource.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {}
}
