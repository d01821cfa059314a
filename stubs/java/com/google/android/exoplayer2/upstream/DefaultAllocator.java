// Stand-in for ExoPlayer 2.8's DefaultAllocator (a renderer; draws and decodes nothing): allocates nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {}
}
