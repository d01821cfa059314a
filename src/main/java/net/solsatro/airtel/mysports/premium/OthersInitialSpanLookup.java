/*
 * Sizes cells for the two-column grid built when the first page of other videos arrives. It reads
 * the fragment's videos field on each call rather than holding a list.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class OthersInitialSpanLookup extends GridLayoutManager.SpanSizeLookup{
    final OthersVideosFragment fragment;

    OthersInitialSpanLookup(OthersVideosFragment othersvideosfragment)
    {
        super();
        fragment = othersvideosfragment;
    }

    // Ads span both columns of the grid.
    @Override
    public int getSpanSize(int i)
    {
        return !fragment.videos.get(i).getVideoType().equals("video_ad") ? 1 : 2;
    }
}
