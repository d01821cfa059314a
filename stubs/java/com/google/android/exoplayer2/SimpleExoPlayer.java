// Stand-in for ExoPlayer 2.8's SimpleExoPlayer (a renderer; draws and decodes nothing): takes the media source and
// reports, posted on the main looper, the states a player goes through: after prepare STATE_BUFFERING, then
// STATE_READY, or onPlayerError when the media source cannot be had. Window and position are plain numbers that
// only seekTo and prepare change.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;

    protected SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {}

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** Reports STATE_BUFFERING, then STATE_READY, or onPlayerError (TYPE_SOURCE) if the source cannot be had. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            setPlaybackState(STATE_BUFFERING);
            handler.post(() -> {
                try {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                } catch (IOException e) {
                    playbackState = STATE_IDLE;
                    ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                    return;
                }
                setPlaybackState(STATE_READY);
            });
        });
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Kept and handed to the listeners with the next state reported. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    /** Stops: drops what is still to be reported and the listeners. */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
