/*
 * Gives each position of the cricket fragment's grid its column span, reading that fragment's
 * videoList on every layout pass.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

import net.solsatro.airtel.mysports.glide.VideoItem;

class ListNextSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final PremiumCricketFragment list;

    ListNextSpanLookup(PremiumCricketFragment list)
    {
        this.list=list;
    }

    // ad items take the whole row of the two-column grid
    @Override
    public int getSpanSize(int position) {
        // Each videoList element is cast to VideoItem, so any other element type throws
        // ClassCastException; position must be a valid index.
        if (((VideoItem) list.videoList.get(position)).getType().equals("video_ad")) {
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
