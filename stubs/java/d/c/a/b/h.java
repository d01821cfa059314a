// Stand-in for ExoPlayer 2.8's ExoPlaybackException (minified name h; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.ExoPlaybackException with its minified member names.
package d.c.a.b;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

public class h extends ExoPlaybackException {

    /** type. */
    public final int b;

    /** The same error, as handed to y.b_2.q. */
    public h(ExoPlaybackException error) {
        super(error.type, error.getCause());
        b = type;
    }

    /** getSourceException. */
    public IOException e() {
        return getSourceException();
    }

    /** getRendererException. */
    public Exception d() {
        return getRendererException();
    }

    /** getUnexpectedException. */
    public RuntimeException f() {
        return getUnexpectedException();
    }
}
