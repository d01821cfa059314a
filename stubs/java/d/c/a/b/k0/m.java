// Stand-in for ExoPlayer 2.8's HttpMediaDrmCallback (minified name m; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.drm.HttpMediaDrmCallback under its minified name.
package d.c.a.b.k0;

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.DataSource;

public class m extends HttpMediaDrmCallback {

    public m(String defaultLicenseUrl, DataSource.Factory dataSourceFactory) {
        super(defaultLicenseUrl, dataSourceFactory);
    }
}
