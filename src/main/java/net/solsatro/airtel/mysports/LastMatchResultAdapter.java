/*
 * Binds finished football matches from a shared Vector into RecyclerView rows, one row per element
 * in list order. onCreateViewHolder inflates the row and the holder looks up its views once;
 * onBindViewHolder then fills them from the FootballMatch at that position, loads both flags
 * through Glide, and makes the row open FootballMatchDetailsActivity with the match's ids, names,
 * date, flags and scores. The Vector is kept by reference, not copied, so a caller that changes it
 * must call one of RecyclerView's notify methods to keep getItemCount and the rows in step.
 */
package net.solsatro.airtel.mysports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.football.FootballMatchDetailsActivity;
import net.solsatro.airtel.mysports.glide.FootballMatch;

public class LastMatchResultAdapter extends  RecyclerView.Adapter<LastMatchResultAdapter.LastMatchViewHolder> {
    /**
     * Serves both the Glide requests and startActivity, so it should be an Activity context;
     * starting an activity from another kind of context needs FLAG_ACTIVITY_NEW_TASK, which is not
     * set here.
     */
    Context context;
    private Vector<FootballMatch> items;

    public LastMatchResultAdapter(Vector<FootballMatch> items,Context context) {
        this.items = items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LastMatchViewHolder viewHolder, int position) {
       // Final so the click listener below captures the match bound now; when the row is reused,
       // the next bind installs a new listener with the new match.
       final FootballMatch item = items.elementAt(position);
        loadImage( ApiUrls.IMAGE_BASE_URL+item.getFlag1(),viewHolder.flag1View,context);
        loadImage( ApiUrls.IMAGE_BASE_URL+item.getFlag2(),viewHolder.flag2View,context);
       viewHolder.competitionNameView.setText(item.getCompetitionName());
       viewHolder.team1NameView.setText(item.getTeam1Name());
       viewHolder.team2NameView.setText(item.getTeam2Name());
       viewHolder.resultView.setText(item.getScore1());
       // Scores "2" and "1" show as "2 - 1"; this text replaces the one set on the line above.
       viewHolder.resultView.setText(item.getScore1() + " - " + item.getScore2());

       viewHolder.container.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                // Offline taps show the alert instead of opening the details screen.
                if(NetworkUtils.isNetworkAvailable(context))
                {
                    Intent intent = new Intent(context, FootballMatchDetailsActivity.class);

                    intent.putExtra("opta_competition_id",item.getCompetitionId());
                    intent.putExtra("opta_season_id",item.getSeasonId());
                    intent.putExtra("team1_id",item.getTeam1Id());
                    intent.putExtra("team2_id",item.getTeam2Id());
                    intent.putExtra("opta_match_id",item.getMatchId());

                    intent.putExtra("competition_name",item.getCompetitionName());
                    intent.putExtra("team1",item.getTeam1Name());
                    intent.putExtra("team2",item.getTeam2Name());
                    intent.putExtra("match_date",item.getMatchDate());
                    // Flag values go out as stored, without the IMAGE_BASE_URL prefix that the
                    // bind adds before loading them.
                    intent.putExtra("flag1",item.getFlag1());
                    intent.putExtra("flag2",item.getFlag2());
                    intent.putExtra("score1",item.getScore1());
                    intent.putExtra("score2",item.getScore2());

                    context.startActivity(intent);
                }
                else
                    NetworkUtils.showOfflineDialog(context);
           }
       });
    }

    @Override
    public LastMatchViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the root's layout_ sizes apply.
        View view = layoutInflater.inflate(R.layout.custom_ftb_last_match_result, parent, false);
        LastMatchViewHolder viewHolder = new LastMatchViewHolder(view);
        return viewHolder;
    }
     public class LastMatchViewHolder extends RecyclerView.ViewHolder {
        TextView competitionNameView, resultView,team1NameView,team2NameView;
        ImageView flag1View, flag2View;
        LinearLayout container;
        public LastMatchViewHolder(View v) {
            super(v);
            competitionNameView=v.findViewById(R.id.comp_name);
            flag1View = v.findViewById(R.id.flag1);
            flag2View = v.findViewById(R.id.flag2);
            resultView=v.findViewById(R.id.result);
            team1NameView=v.findViewById(R.id.team1);
            team2NameView=v.findViewById(R.id.team2);
            // This LinearLayout is the click target for the whole row.
            container = v.findViewById(R.id.footballLastMatchResultLL);
        }
    }
    private void loadImage(String url, ImageView imageView,Context context ) {
        // The football blank drawable is requested as a thumbnail, so it shows while the flag url
        // is still loading.
        Glide.with(context).load(url).thumbnail(Glide.with(context).load(R.drawable.football_blank)).into(imageView);
    }
}
