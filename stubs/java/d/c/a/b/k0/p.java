// Stand-in for ExoPlayer 2.8's UnsupportedDrmException (minified name p; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.drm.UnsupportedDrmException as l.n throws it.
package d.c.a.b.k0;

import com.google.android.exoplayer2.drm.UnsupportedDrmException;

public class p extends UnsupportedDrmException {

    /** The same exception, with the same reason. */
    public p(UnsupportedDrmException e) {
        super(e.reason, e);
    }
}
