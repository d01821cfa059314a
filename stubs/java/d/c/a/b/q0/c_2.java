// Stand-in for ExoPlayer 2.8's DefaultTrackSelector (minified name c_2; a renderer; draws and decodes nothing): the
// stand-in com.google.android.exoplayer2.trackselection.DefaultTrackSelector with its minified member name.
package d.c.a.b.q0;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class c_2 extends DefaultTrackSelector {

    public c_2() {}

    public c_2(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        super(adaptiveTrackSelectionFactory);
    }

    /** getCurrentMappedTrackInfo (null while no tracks are mapped, which with the stand-in player is always). */
    public e_2.a f() {
        return (e_2.a) getCurrentMappedTrackInfo();
    }
}
