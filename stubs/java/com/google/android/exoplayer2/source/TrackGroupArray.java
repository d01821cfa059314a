// Stand-in for ExoPlayer 2.8's TrackGroupArray (a renderer; draws and decodes nothing): the parameter type of
// Player.EventListener.onTracksChanged, which the stand-in player never reports.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {}
