/*
 * Supplies column spans for the basketball grid rebuilt after each next page, reading the
 * fragment's videos list live at each lookup.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class NextPageSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final PremiumBasketballFragment fragment;

    NextPageSpanLookup(PremiumBasketballFragment fragment)
    {
        this.fragment = fragment;
    }

    // ad items take the whole row of the two-column grid
    @Override
    public int getSpanSize(int position) {
        // Because videos is read live, appended items are covered as long as the list and the
        // adapter's list stay the same object.
        if (fragment.videos.get(position).getType().equals("video_ad")) {
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
