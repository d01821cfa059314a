// Stand-in for ExoPlayer 2.8's TrackSelectionView (a renderer; draws and decodes nothing): a FrameLayout that lists
// no tracks (the stand-in player maps none) and holds its options; getDialog puts it in an AlertDialog.
package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class TrackSelectionView extends FrameLayout {

    private boolean showDisableOption;
    private boolean allowAdaptiveSelections;

    public TrackSelectionView(Context context) {
        super(context);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A dialog titled title, showing the returned view, with OK and Cancel buttons that close it. */
    public static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity, CharSequence title,
            DefaultTrackSelector trackSelector, int rendererIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TrackSelectionView selectionView = new TrackSelectionView(builder.getContext());
        AlertDialog dialog = builder.setTitle(title)
                .setView(selectionView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return Pair.create(dialog, selectionView);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }
}
