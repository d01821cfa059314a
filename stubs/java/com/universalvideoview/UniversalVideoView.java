// Stand-in for UniversalVideoView (not served): a plain video view that decodes and draws nothing. It keeps the
// playback state and tells the callbacks of buffering, start, pause and scale changes; once a path is set and
// start() was called, playback "ends" at once (completion is posted on the main looper).
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class UniversalVideoView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean startRequested;
    private boolean playing;
    private int position;
    private long playingSince;
    private VideoViewCallback callback;
    private MediaPlayer.OnCompletionListener completionListener;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        playing = false;
        position = 0;
        if (startRequested) play();
    }

    public void start() {
        startRequested = true;
        if (uri != null && !playing) play();
    }

    public void pause() {
        startRequested = false;
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        if (callback != null) callback.onPause(null);
    }

    public void seekTo(int msec) {
        position = msec;
        playingSince = SystemClock.uptimeMillis();
    }

    public int getCurrentPosition() {
        return playing ? position + (int) (SystemClock.uptimeMillis() - playingSince) : position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setFullscreen(boolean fullscreen) {
        if (callback != null) callback.onScaleChange(fullscreen);
    }

    private void play() {
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (callback != null) {
            callback.onBufferingStart(null);
            callback.onBufferingEnd(null);
            callback.onStart(null);
        }
        Uri playingUri = uri;
        handler.post(() -> {
            if (!playing || uri != playingUri) return;
            position = getCurrentPosition();
            playing = false;
            startRequested = false;
            if (completionListener != null) completionListener.onCompletion(null);
        });
    }

    /** The MediaPlayer passed to each callback is null: the stand-in has none. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
