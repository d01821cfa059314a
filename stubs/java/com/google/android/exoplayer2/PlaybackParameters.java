// Stand-in for ExoPlayer 2.8's PlaybackParameters (a renderer; draws and decodes nothing): the parameter type of
// Player.EventListener.onPlaybackParametersChanged, which the stand-in player never reports.
package com.google.android.exoplayer2;

public class PlaybackParameters {}
