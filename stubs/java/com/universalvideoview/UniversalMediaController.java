// Stand-in for UniversalVideoView's UniversalMediaController (not served): a plain view that draws no controls.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UniversalMediaController extends View {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
    }

    public void setOnLoadingView(int layoutId) {
    }

    public void setOnErrorView(int layoutId) {
    }
}
