// Stand-in for ExoPlayer 2.8's DefaultAllocator (minified name k; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.upstream.DefaultAllocator under its minified name.
package d.c.a.b.r0;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class k extends DefaultAllocator {

    public k(boolean trimOnReset, int individualAllocationSize) {
        super(trimOnReset, individualAllocationSize);
    }
}
