/*
 * Opens NewsDetailsActivity when the headline teaser is tapped, reading the headline, news type,
 * teaser image and body from the JSON item it was built with.
 */
package net.solsatro.airtel.mysports.golf;

import android.content.Intent;
import android.view.View;

import net.solsatro.airtel.mysports.news.NewsDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

class NewsTeaserClickListener
        implements View.OnClickListener {

    final GolfNewsFragment fragment;
    /**
     * JSON of the first news item in a reply, kept as it is and read only when the teaser is
     * tapped.
     */
    final JSONObject item;

    NewsTeaserClickListener(GolfNewsFragment golfNewsFragment, JSONObject jSONObject) {
        this.fragment = golfNewsFragment;
        this.item = jSONObject;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(this.fragment.getActivity(), NewsDetailsActivity.class);
            intent.putExtra("headline", this.item.getString("headline"));
            intent.putExtra("news_type", this.item.getString("news_type"));
            intent.putExtra("image_teaser", this.item.getString("image_teaser"));
            intent.putExtra("body", this.item.getString("body"));
            this.fragment.startActivity(intent);
        }
        catch (JSONException jSONException) {
            // A missing key throws before startActivity, so the tap only prints the trace and
            // opens nothing.
            jSONException.printStackTrace();
        }
    }
}
