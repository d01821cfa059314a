/*
 * Opens the article details screen from the lead story's teaser image. It reads the four extras
 * straight from the JSON object captured when the listener was built.
 */
package net.solsatro.airtel.mysports.tennis;

import android.content.Intent;
import android.view.View;

import net.solsatro.airtel.mysports.news.NewsDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

class HeadlineClickListener implements View.OnClickListener {

    final JSONObject headlineJson;
    final TennisNewsFragment fragment;

    HeadlineClickListener(TennisNewsFragment tennisNewsFragment, JSONObject jsonObject) {
        fragment = tennisNewsFragment;
        headlineJson = jsonObject;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(fragment.getActivity(), NewsDetailsActivity.class);
            // getString throws when a key is absent, so any missing field skips the launch and
            // only prints the stack trace.
            intent.putExtra("headline", headlineJson.getString("headline"));
            intent.putExtra("news_type", headlineJson.getString("news_type"));
            intent.putExtra("image_teaser", headlineJson.getString("image_teaser"));
            intent.putExtra("body", headlineJson.getString("body"));
            fragment.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
