// Stand-in for ExoPlayer 2.8's Timeline (a renderer; draws and decodes nothing): the parameter type of
// Player.EventListener.onTimelineChanged, which the stand-in player never reports.
package com.google.android.exoplayer2;

public abstract class Timeline {}
