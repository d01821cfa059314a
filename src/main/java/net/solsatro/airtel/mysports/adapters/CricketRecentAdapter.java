/*
 * Supplies list rows for cricket matches held as MatchData in a Vector. getCount and getItem read
 * the vector directly, and getView inflates custom_cricket_recent_item, copies text getters into
 * its views and starts two team image loads through loadImage. Each side's score line is built
 * from several getters, with a longer two-innings format when getMatchDate returns "Test". The
 * inflater and context from the constructor are shared by every getView and loadImage call.
 */
package net.solsatro.airtel.mysports.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import d.b.a.e_2;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.glide.MatchData;

public class CricketRecentAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    Vector items;

    /**
     * The caller's vector is kept as passed, not copied, so later additions or removals by the
     * caller change what getCount reports. If context is null, the exception is printed and
     * inflater stays null, and getView relies on inflater.
     */
    public CricketRecentAdapter(Context context, Vector arrayList) {
        this.context = context;
        items = arrayList;
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Glide request for url, passing a request built from R.drawable.cricket_blank
     * through e_2.t(context), turns off transformations, and targets ivPost; Glide's into loads
     * asynchronously, so the picture can appear after getView has returned.
     */
    public void loadImage(String url, ImageView ivPost) {
        GlideRequest<Drawable> requestBuilder = GlideApp
                .with(context)
                .s(url)
                .r(e_2.t(context).r(R.drawable.cricket_blank));
        requestBuilder.dontTransform();
        requestBuilder.into(ivPost);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.elementAt(i);
    }

    /**
     * The position doubles as the id, so a row's id shifts when items are inserted or removed
     * ahead of it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused; with a null parent
        // the root's layout params from the XML are not applied.
        final View vi = inflater.inflate(R.layout.custom_cricket_recent_item,
                null);
        ImageView imgTeam1 = (ImageView) vi.findViewById(R.id.cricketTeam1ImageView);
        ImageView imgTeam2 = (ImageView) vi.findViewById(R.id.cricketTeam2ImageView);
        TextView MayQueryView = (TextView) vi.findViewById(R.id.cricket_matchName);
        TextView txtDescription = (TextView) vi.findViewById(R.id.crickt_description);
        TextView txtTeam1Name = (TextView) vi.findViewById(R.id.cricketTeam1Name);
        TextView txtTeam2Name = (TextView) vi.findViewById(R.id.cricketTeam2Name);
        TextView txtTeam1Run = (TextView) vi.findViewById(R.id.cricketTeam1Run);
        TextView txtTeam2Run = (TextView) vi.findViewById(R.id.cricketTeam2Run);
        TextView txtResult = (TextView) vi.findViewById(R.id.cricket_result);

        // Every element must be a MatchData; any other type throws ClassCastException here.
        MatchData item = (MatchData) items.elementAt(i);
        MayQueryView.setText(item.getAwayTeam());
        // equals matches only the whole text "null", which is blanked rather than shown.
        if (item.getHomeScore().equals("null"))
            txtDescription.setText("");
        else
            txtDescription.setText(item.getHomeScore());
        txtTeam1Name.setText(item.getComment());
        txtTeam2Name.setText(item.getSummary());
        txtResult.setText(item.getFormat());
        // Each image URL is ApiUrls.IMAGE_BASE_URL with the item's path appended as is; no
        // separator is added here.
        loadImage(ApiUrls.IMAGE_BASE_URL + item.getLocation(), imgTeam1);
        loadImage(ApiUrls.IMAGE_BASE_URL + item.getCity(), imgTeam2);

        // Team 1 in this format: an empty getRound gives one innings, or a blank line when getToss
        // is empty too; otherwise both innings, e.g. toss 250, series 8, round 120, referee 4,
        // score1 60 give "250/8 & 120/4(60)".
        if (item.getMatchDate().equals("Test")) {
            if (item.getRound().equals(""))
                if (item.getToss().equals(""))
                    txtTeam1Run.setText("");
                else
                    txtTeam1Run.setText(item.getToss() + "/"
                            + item.getSeries() + "(" + item.getVenue() + ")");
            else
                txtTeam1Run.setText(item.getToss() + "/"
                        + item.getSeries() + " & " + item.getRound() + "/"
                        + item.getReferee() + "(" + item.getScore1() + ")");
            // Team 2 tests getGroup first: non-empty gives both innings with getScore2 in
            // brackets, else an empty getSeriesId blanks the line, else one innings such as
            // "180/6(50)" with getStatus in brackets.
            if (!item.getGroup().equals(""))
                txtTeam2Run.setText(item.getSeriesId() + "/" + item.getTime()
                        + " & " + item.getGroup() + "/" + item.getGround() + "(" + item.getScore2() + ")");
            else if (item.getSeriesId().equals(""))
                txtTeam2Run.setText("");
            else
                txtTeam2Run.setText(item.getSeriesId() + "/" + item.getTime() + "("
                        + item.getStatus() + ")");
        } else {
            // Other formats show at most one innings per side, built like the single-innings cases
            // above.
            if (item.getToss().equals(""))
                txtTeam1Run.setText("");
            else
                txtTeam1Run.setText(item.getToss() + "/" + item.getSeries() + "(" + item.getVenue() + ")");
            if (item.getSeriesId().equals(""))
                txtTeam2Run.setText("");
            else
                txtTeam2Run.setText(item.getSeriesId() + "/" + item.getTime() + "("
                        + item.getStatus() + ")");
        }
        return vi;
    }
}
