/*
 * Same rule as VideoAdSpanSizeLookup, installed by loadNextPage: video_ad cells in the fragment's
 * live videoList fill both columns, and all others fill one.
 */
package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.GridLayoutManager;

class VideoAdSpanSizeLookupPaged extends GridLayoutManager.SpanSizeLookup {
    final PremiumTennisFragment fragment;

    VideoAdSpanSizeLookupPaged(PremiumTennisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if(fragment.videoList.get(position).getVideoType().equals("video_ad")){
            return 2;
        }
        return 1;
    }
}
