/*
 * Tells a two-column GridLayoutManager how many columns each basketball list position fills,
 * reading the item type from the fragment's videos list at lookup time.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class BasketballSpanLookup extends GridLayoutManager.SpanSizeLookup {

    final PremiumBasketballFragment fragment;

    BasketballSpanLookup(PremiumBasketballFragment fragment)
    {
        this.fragment = fragment;
    }

    // ad items take the whole row of the two-column grid
    @Override
    public int getSpanSize(int position) {
        // The list is read on every call, so position must be a valid index into the current
        // videos list; the type match is exact and case-sensitive.
        if (fragment.videos.get(position).getType().equals("video_ad")) {
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
