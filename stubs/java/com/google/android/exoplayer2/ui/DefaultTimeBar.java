// Stand-in for ExoPlayer 2.8's DefaultTimeBar (a renderer; draws and decodes nothing): a View, inflated from
// layouts, that draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DefaultTimeBar extends View {

    public DefaultTimeBar(Context context) {
        super(context);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
