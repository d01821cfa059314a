/*
 * Handles taps on list rows after a further page has been appended. It starts the details screen
 * with the tapped NewsItem's headline, news type, teaser image and body as extras.
 */
package net.solsatro.airtel.mysports.tennis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.solsatro.airtel.mysports.glide.NewsItem;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;

class NewsListClickListener implements AdapterView.OnItemClickListener {

    final TennisNewsFragment fragment;

    NewsListClickListener(TennisNewsFragment tennisNewsFragment) {
        fragment = tennisNewsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is an index into the adapter, which is built over the whole vector, so rows
        // from later pages resolve as well.
        NewsItem item = (NewsItem) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(fragment.getActivity(), NewsDetailsActivity.class);
        intent.putExtra("headline", item.getHeadline());
        intent.putExtra("news_type", item.getNewsType());
        intent.putExtra("image_teaser", item.getImageTeaser());
        intent.putExtra("body", item.getBody());
        fragment.startActivity(intent);
    }
}
