/*
 * Sizes cells for the grid rebuilt after each further page of other videos. It uses the first-page
 * rule and reads the fragment's videos field on each call.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class OthersMoreSpanLookup extends GridLayoutManager.SpanSizeLookup{
    final OthersVideosFragment fragment;

    OthersMoreSpanLookup(OthersVideosFragment othersvideosfragment)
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
