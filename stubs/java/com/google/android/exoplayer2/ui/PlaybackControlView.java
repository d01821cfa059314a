// Stand-in for ExoPlayer 2.8's PlaybackControlView (a renderer; draws and decodes nothing): a FrameLayout, inflated
// from layouts, that holds the app's own controller views and draws nothing of its own.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }

    public PlaybackControlView(Context context) {
        super(context);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
