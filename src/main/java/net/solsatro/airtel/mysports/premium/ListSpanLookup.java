/*
 * Supplies column spans for the cricket fragment's two-column grid by checking, per position,
 * whether that fragment's videoList entry is an ad.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

import net.solsatro.airtel.mysports.glide.VideoItem;

class ListSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final PremiumCricketFragment list;

    ListSpanLookup(PremiumCricketFragment list)
    {
        this.list=list;
    }

    // ad items take the whole row of the two-column grid
    @Override
    public int getSpanSize(int position) {
        // The cast requires every videoList element to be a VideoItem, and position must index
        // within the list as it is when layout runs.
        if (((VideoItem) list.videoList.get(position)).getType().equals("video_ad")) {
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
