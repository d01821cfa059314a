// Stand-in for ExoPlayer 2.8's MappingTrackSelector (a renderer; draws and decodes nothing): the stand-in player
// decodes nothing, so no tracks are ever mapped and getCurrentMappedTrackInfo answers null, as a real selector
// does before tracks are known.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector {

    public MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    public abstract static class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        public abstract int getRendererType(int rendererIndex);

        public abstract int getTypeSupport(int trackType);

        /** @deprecated Use getTypeSupport. */
        @Deprecated
        public int getTrackTypeRendererSupport(int trackType) {
            return getTypeSupport(trackType);
        }
    }
}
