// Stand-in for ExoPlayer 2.8's MappingTrackSelector (minified name e_2; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.trackselection.MappingTrackSelector, and its MappedTrackInfo (a) with its
// minified member names, under their minified names.
package d.c.a.b.q0;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public abstract class e_2 extends MappingTrackSelector {

    public abstract static class a extends MappingTrackSelector.MappedTrackInfo {

        /** getRendererType. */
        public int e(int rendererIndex) {
            return getRendererType(rendererIndex);
        }

        /** getTypeSupport. */
        public int h(int trackType) {
            return getTypeSupport(trackType);
        }
    }
}
