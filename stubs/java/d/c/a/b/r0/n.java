// Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory (minified name n; a renderer; draws and decodes nothing):
// the stand-in com.google.android.exoplayer2.upstream.DefaultDataSourceFactory under its minified name.
package d.c.a.b.r0;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class n extends DefaultDataSourceFactory implements g.a {

    public n(Context context, String userAgent, DefaultBandwidthMeter listener) {
        super(context, userAgent, listener);
    }
}
