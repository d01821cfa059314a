// Stand-in for ExoPlayer 2.8's PlayerView (a renderer; draws and decodes nothing): a FrameLayout, inflated from
// layouts, holding the player, the playback preparer and the controller visibility listener; it adds no views of
// its own and draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;
    private PlaybackPreparer playbackPreparer;
    private PlaybackControlView.VisibilityListener controllerVisibilityListener;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }
}
