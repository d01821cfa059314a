/*
 * Sizes cells for the two-column grid built when the first page of motorsport videos arrives. It
 * reads the fragment's videos field afresh on each call instead of keeping its own copy of the
 * list.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class MotorsportInitialSpanLookup extends GridLayoutManager.SpanSizeLookup{
    final MotorsportVideosFragment fragment;

    MotorsportInitialSpanLookup(MotorsportVideosFragment motorsportvideosfragment)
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
