/*
 * Sizes cells in the golf fragment's two-column grid: an entry of its videos list typed "video_ad"
 * spans both columns, any other spans one.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class FirstLoadSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PremiumGolfFragment fragment;

    FirstLoadSpanSizeLookup(PremiumGolfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.videos.get(position).getVideoType().equals( "video_ad")) return 2;
        else return 1;
    }
}
