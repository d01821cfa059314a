/*
 * Applies the same sizing after the golf fragment loads further pages: "video_ad" entries of its
 * videos list span two columns, others one.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PremiumGolfFragment fragment;

    LoadMoreSpanSizeLookup(PremiumGolfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.videos.get(position).getVideoType().equals( "video_ad")) return 2;
        else return 1;
    }
}
