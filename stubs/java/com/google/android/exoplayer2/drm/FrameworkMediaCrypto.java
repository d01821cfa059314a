// Stand-in for ExoPlayer 2.8's FrameworkMediaCrypto (a renderer; draws and decodes nothing): the type argument of
// DefaultDrmSessionManager.
package com.google.android.exoplayer2.drm;

public class FrameworkMediaCrypto {}
