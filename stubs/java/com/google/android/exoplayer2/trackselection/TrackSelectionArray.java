// Stand-in for ExoPlayer 2.8's TrackSelectionArray (a renderer; draws and decodes nothing): the parameter type of
// Player.EventListener.onTracksChanged, which the stand-in player never reports.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {}
