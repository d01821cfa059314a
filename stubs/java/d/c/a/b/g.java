// Stand-in for ExoPlayer 2.8's DefaultRenderersFactory (minified name g; a renderer; draws and decodes nothing):
// the stand-in com.google.android.exoplayer2.DefaultRenderersFactory under its minified name.
package d.c.a.b;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public class g extends DefaultRenderersFactory {

    public g(Context context) {
        super(context);
    }

    public g(Context context, DefaultDrmSessionManager<? extends FrameworkMediaCrypto> drmSessionManager) {
        super(context, drmSessionManager);
    }
}
