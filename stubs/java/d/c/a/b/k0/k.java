// Stand-in for ExoPlayer 2.8's FrameworkMediaCrypto (minified name k; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.drm.FrameworkMediaCrypto under its minified name.
package d.c.a.b.k0;

import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public class k extends FrameworkMediaCrypto {}
