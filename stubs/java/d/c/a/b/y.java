// Stand-in for ExoPlayer 2.8's Player (minified name y; a renderer; draws and decodes nothing): the stand-in
// com.google.android.exoplayer2.Player, and its EventListener (b_2) with the minified callback names. The stand-in
// player reports onPlayerStateChanged and onPlayerError; b_2 hands these on to h and q.
package d.c.a.b;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public interface y extends Player {

    interface b_2 extends Player.EventListener {

        /** onTimelineChanged. */
        void n(g0 timeline, Object manifest, int reason);

        /** onTracksChanged. */
        void C(d.c.a.b.o0.s trackGroups, d.c.a.b.q0.g trackSelections);

        /** onLoadingChanged. */
        void G(boolean isLoading);

        /** onPlayerStateChanged. */
        void h(boolean playWhenReady, int playbackState);

        /** onRepeatModeChanged. */
        void e(int repeatMode);

        /** onPositionDiscontinuity. */
        void l(int reason);

        /** onPlaybackParametersChanged. */
        void f(w playbackParameters);

        /** onShuffleModeEnabledChanged. */
        void j(boolean shuffleModeEnabled);

        /** onPlayerError. */
        void q(d.c.a.b.h error);

        /** onSeekProcessed. */
        void r();

        @Override
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            h(playWhenReady, playbackState);
        }

        @Override
        default void onPlayerError(ExoPlaybackException error) {
            q(new d.c.a.b.h(error));
        }
    }
}
