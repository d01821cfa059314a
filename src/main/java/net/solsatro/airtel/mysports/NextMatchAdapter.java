/*
 * Lists upcoming football matches from a Vector of FootballMatch as RecyclerView rows, one per
 * element. Each bind loads both flags through Glide, sets the competition and team names, and
 * renders the item's score1 text as HTML in the date view. A row tap does not open the single
 * match: it stores "1" under the football details tab preference and starts FootballActivity, or
 * shows the offline alert when there is no network.
 */
package net.solsatro.airtel.mysports;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.football.FootballActivity;
import net.solsatro.airtel.mysports.glide.FootballMatch;

public class NextMatchAdapter extends  RecyclerView.Adapter<NextMatchAdapter.NextMatchViewHolder> {
    Context context;
    private Vector<FootballMatch> items;

    public NextMatchAdapter(Vector<FootballMatch> items, Context context) {
        this.items = items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NextMatchViewHolder viewHolder, int position) {
       final FootballMatch item = items.elementAt(position);
        loadImage( ApiUrls.IMAGE_BASE_URL+item.getFlag1(),viewHolder.flag1View,context);
        loadImage( ApiUrls.IMAGE_BASE_URL+item.getFlag2(),viewHolder.flag2View,context);
       viewHolder.competitionNameView.setText(item.getCompetitionName());
       viewHolder.team1NameView.setText(item.getTeam1Name());
       viewHolder.team2NameView.setText(item.getTeam2Name());
       // the text may contain HTML markup
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           viewHolder.dateView.setText(Html.fromHtml(item.getScore1(), Html.FROM_HTML_MODE_LEGACY));
       } else {
           viewHolder.dateView.setText(Html.fromHtml(item.getScore1()));
       }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(context))
                {
                    // Saved before startActivity, so the value is already stored when
                    // FootballActivity is created.
                    AppUtils.savePrefSafely(AppUtils.FOOTBALL_MATCHES_DETAILS_TAB,"1",context);
                    Intent intent = new Intent(context, FootballActivity.class);

                    context.startActivity(intent);
                }
                else
                    NetworkUtils.showOfflineDialog(context);
            }
        });
    }

    @Override
    public NextMatchViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = layoutInflater.inflate(R.layout.custom_ftb_next_match, parent, false);
        NextMatchViewHolder viewHolder = new NextMatchViewHolder(view);
        return viewHolder;
    }
     public class NextMatchViewHolder extends RecyclerView.ViewHolder {
        TextView competitionNameView, dateView,team1NameView,team2NameView;
        ImageView flag1View, flag2View;
        LinearLayout container;
        public NextMatchViewHolder(View v) {
            super(v);
            competitionNameView=v.findViewById(R.id.comp_name);
            flag1View = v.findViewById(R.id.flag1);
            flag2View = v.findViewById(R.id.flag2);
            dateView=v.findViewById(R.id.date);
            team1NameView=v.findViewById(R.id.team1);
            team2NameView=v.findViewById(R.id.team2);
            // Uses the same container id as the last-result row; that LinearLayout takes the row's
            // clicks.
            container = v.findViewById(R.id.footballLastMatchResultLL);
        }
    }
    private void loadImage(String url, ImageView imageView,Context context ) {
        // The football blank drawable is the thumbnail request and shows while the flag url loads.
        Glide.with(context).load(url).thumbnail(Glide.with(context).load(R.drawable.football_blank)).into(imageView);
    }
}
