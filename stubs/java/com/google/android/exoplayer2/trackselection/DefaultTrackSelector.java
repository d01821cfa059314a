// Stand-in for ExoPlayer 2.8's DefaultTrackSelector (a renderer; draws and decodes nothing): see
// MappingTrackSelector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    public DefaultTrackSelector() {}

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {}
}
