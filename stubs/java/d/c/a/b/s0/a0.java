// Stand-in for ExoPlayer 2.8's Util (minified name a0; a renderer; draws and decodes nothing): its members under
// their minified names, handing on to the stand-in com.google.android.exoplayer2.util.Util.
package d.c.a.b.s0;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.util.Util;

public final class a0 {

    private a0() {}

    /** getUserAgent. */
    public static String B(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }

    /** inferContentType. */
    public static int D(Uri uri) {
        return Util.inferContentType(uri);
    }
}
