/*
 * Opens NewsDetailsActivity for a tapped news row. The fragment passed in supplies the context and
 * starts the activity, and four string values of the row's NewsItem are copied into the intent's
 * extras.
 */
package net.solsatro.airtel.mysports.golf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.solsatro.airtel.mysports.glide.NewsItem;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;

class NewsItemClickListener2 implements AdapterView.OnItemClickListener {

    final GolfNewsFragment fragment;

    NewsItemClickListener2(GolfNewsFragment golfNewsFragment) {
        this.fragment = golfNewsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter behind the list must hold NewsItem objects, or this cast throws
        // ClassCastException.
        NewsItem newsItem = (NewsItem) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(this.fragment.getActivity(), NewsDetailsActivity.class);
        intent.putExtra("headline", newsItem.getHeadline());
        intent.putExtra("news_type", newsItem.getNewsType());
        intent.putExtra("image_teaser", newsItem.getImageTeaser());
        intent.putExtra("body", newsItem.getBody());
        this.fragment.startActivity(intent);
    }

}
