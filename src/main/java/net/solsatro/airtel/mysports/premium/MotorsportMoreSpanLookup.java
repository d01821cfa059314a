/*
 * Sizes cells for the grid rebuilt after each further page of motorsport videos. It uses the same
 * rule as the first-page lookup and reads the fragment's videos field on each call.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class MotorsportMoreSpanLookup extends GridLayoutManager.SpanSizeLookup{
    final MotorsportVideosFragment fragment;

    MotorsportMoreSpanLookup(MotorsportVideosFragment motorsportvideosfragment)
    {
        super();
        fragment = motorsportvideosfragment;
    }

    // Ads span both columns of the grid.
    @Override
    public int getSpanSize(int i)
    {
        return !fragment.videos.get(i).getVideoType().equals("video_ad") ? 1 : 2;
    }
}
