// Stand-in for ExoPlayer 2.8's C (minified name b_2; a renderer; draws and decodes nothing): hands on to the
// stand-in com.google.android.exoplayer2.C.
package d.c.a.b;

import com.google.android.exoplayer2.C;

import java.util.UUID;

public final class b_2 {

    /** C.WIDEVINE_UUID. */
    public static final UUID e = C.WIDEVINE_UUID;

    private b_2() {}
}
