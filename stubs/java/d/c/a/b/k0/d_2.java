// Stand-in for ExoPlayer 2.8's DefaultDrmSessionManager (minified name d_2; a renderer; draws and decodes nothing):
// the stand-in com.google.android.exoplayer2.drm.DefaultDrmSessionManager under its minified name.
package d.c.a.b.k0;

import android.os.Handler;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;

import java.util.HashMap;
import java.util.UUID;

public class d_2<T extends FrameworkMediaCrypto> extends DefaultDrmSessionManager<T> {

    public d_2(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener) {
        super(uuid, mediaDrm, callback, optionalKeyRequestParameters, eventHandler, eventListener);
    }
}
