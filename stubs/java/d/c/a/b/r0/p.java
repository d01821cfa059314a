// Stand-in for ExoPlayer 2.8's DefaultHttpDataSourceFactory (minified p; a renderer; draws and decodes nothing):
// the stand-in com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory under its minified name.
package d.c.a.b.r0;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class p extends DefaultHttpDataSourceFactory implements g.a {

    public p(String userAgent) {
        super(userAgent);
    }
}
