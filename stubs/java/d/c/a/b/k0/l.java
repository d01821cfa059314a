// Stand-in for ExoPlayer 2.8's FrameworkMediaDrm (minified name l; a renderer; draws and decodes nothing): its
// newInstance under the minified name n, handing on to the stand-in
// com.google.android.exoplayer2.drm.FrameworkMediaDrm.
package d.c.a.b.k0;

import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.UUID;

public final class l {

    private l() {}

    /** newInstance. */
    public static FrameworkMediaDrm n(UUID uuid) throws p {
        try {
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            throw new p(e);
        }
    }
}
