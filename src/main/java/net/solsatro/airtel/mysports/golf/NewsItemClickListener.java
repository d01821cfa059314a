/*
 * Opens NewsDetailsActivity for a tapped golf news row, passing the row's headline, news type,
 * teaser image and body as extras.
 */
package net.solsatro.airtel.mysports.golf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.solsatro.airtel.mysports.glide.NewsItem;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;

class NewsItemClickListener
        implements AdapterView.OnItemClickListener {

    /**
     * Provides both the context for the intent and the startActivity call.
     */
    final GolfNewsFragment fragment;

    NewsItemClickListener(GolfNewsFragment golfNewsFragment) {
        this.fragment = golfNewsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        // The cast relies on the list's adapter holding NewsItem objects, which is what
        // GolfNewsFragment gives its NewsAdapter.
        NewsItem item = (NewsItem) adapterView.getItemAtPosition(n);
        Intent intent = new Intent(this.fragment.getActivity(), NewsDetailsActivity.class);
        intent.putExtra("headline", item.getHeadline());
        intent.putExtra("news_type", item.getNewsType());
        intent.putExtra("image_teaser", item.getImageTeaser());
        intent.putExtra("body", item.getBody());
        this.fragment.startActivity(intent);
    }
}
