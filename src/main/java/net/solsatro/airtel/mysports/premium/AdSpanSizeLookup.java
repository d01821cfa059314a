/*
 * Gives a grid item a span of 2 when the fragment's video at that position has type video_ad, and
 * a span of 1 otherwise.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PremiumFootballFragment adapter;

    AdSpanSizeLookup(PremiumFootballFragment videosAdapter){
        this.adapter=videosAdapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.videos.get(position).getVideoType().equals("video_ad") ? 2 : 1;
    }
}
