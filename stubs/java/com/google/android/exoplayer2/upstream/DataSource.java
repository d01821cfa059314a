// Stand-in for ExoPlayer 2.8's DataSource (a renderer; draws and decodes nothing): the stand-in media sources hold
// a DataSource.Factory and read nothing through it.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {}
}
