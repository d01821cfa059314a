/*
 * Shows finished cricket matches as RecyclerView rows, with a title, an optional description, two
 * team flags loaded through Glide, team names, a score line per team and a result text.
 * onCreateViewHolder inflates a row and its holder looks up the child views once. onBindViewHolder
 * fills those views from the MatchData at that position. The shape of each score line depends on
 * whether getMatchDate equals "Test". A tap on the row opens CricketMatchDetailsActivity with the
 * item's values and the score text shown in the row.
 */
package net.solsatro.airtel.mysports.adapters;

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

import java.util.List;

import com.bumptech.glide.Glide;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.cricket.CricketMatchDetailsActivity;
import net.solsatro.airtel.mysports.glide.MatchData;

public class CricketRecentMatchesAdapter extends RecyclerView.Adapter<CricketRecentMatchesAdapter.CricketRecentViewHolder> {

    /**
     * Kept by reference, so getItemCount and binding read the caller's list as it is now; the
     * adapter itself never changes it.
     */
    private List<MatchData> matches;
    /**
     * Used for Glide requests and to start activities. The intents carry no new-task flag, so this
     * is expected to be an Activity context.
     */
    private Context context;

    public CricketRecentMatchesAdapter(Context context, List<MatchData> matches) {
        this.context = context;
        this.matches = matches;
    }

    /**
     * Starts a second Glide request for R.drawable.cricket_blank and passes it as the thumbnail,
     * so the blank drawable fills the view while the remote flag at url loads.
     */
    private void loadImage(String url, ImageView imageView, Context context){
        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(R.drawable.cricket_blank))
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CricketRecentMatchesAdapter.CricketRecentViewHolder holder, int position) {
        // Declared final so the click lambda below can capture the item bound at this position.
        final MatchData matches1 = matches.get(position);
        holder.matchName.setText(matches1.getAwayTeam());

        // The literal text "null", not a Java null, is what counts as no description here; such
        // rows show an empty description.
        if(matches1.getHomeScore().equals("null")){
            holder.matchDescription.setText("");
        } else {
            holder.matchDescription.setText(matches1.getHomeScore());
        }

        // flags
        loadImage(ApiUrls.BASE_URL+matches1.getLocation(),holder.team1Flag,context);
        // Each flag path is appended to ApiUrls.BASE_URL with no separator, so it must already fit
        // the end of that base URL.
        loadImage(ApiUrls.BASE_URL+matches1.getCity(), holder.team2Flag,context);

        // team names
        holder.team1Name.setText(matches1.getComment());
        holder.team2Name.setText(matches1.getSummary());

        // match detail
        holder.team1Run.setText(matches1.getRound());
        holder.team2Run.setText(matches1.getGroup());
        holder.resultText.setText(matches1.getFormat());

        // For a "Test" item a team's line can hold two innings joined by " & ". For example,
        // getToss "250", getSeries "10", getRound "180", getReferee "5" and getScore1 "88" give
        // "250/10 & 180/5(88)". An empty getRound falls back to a single innings, and an empty
        // getToss as well leaves the line blank.
        if(matches1.getMatchDate().equals("Test")){

            if(matches1.getRound().equals("")){
                if(matches1.getToss().equals("")){
                    holder.team1Run.setText("");
                } else {
                    holder.team1Run.setText(matches1.getToss()+"/"+matches1.getSeries()+"("+matches1.getVenue()+")");
                }
            } else {
                holder.team1Run.setText(matches1.getToss()+"/"+matches1.getSeries()+" & "+matches1.getRound()+"/"+matches1.getReferee()+"("+matches1.getScore1()+")");
            }

            // Same rule for the second team, with getGroup choosing between one and two innings
            // and getSeriesId being the field whose emptiness blanks the line.
            if(matches1.getGroup().equals("")){
                if(matches1.getSeriesId().equals("")){
                    holder.team2Run.setText("");
                } else {
                    holder.team2Run.setText(matches1.getSeriesId()+"/"+matches1.getTime()+"("+matches1.getStatus()+")");
                }
            } else {
                holder.team2Run.setText(matches1.getSeriesId()+"/"+matches1.getTime()+" & "+matches1.getGroup()+"/"+matches1.getGround()+"("+matches1.getScore2()+")");
            }

        } else {

            // Every other format shows one innings per team, so getRound and getGroup play no part
            // in the score lines here.
            if(matches1.getToss().equals("")){
                holder.team1Run.setText("");
            } else {
                holder.team1Run.setText(matches1.getToss()+"/"+matches1.getSeries()+"("+matches1.getVenue()+")");
            }

            if(matches1.getSeriesId().equals("")){
                holder.team2Run.setText("");
            } else {
                holder.team2Run.setText(matches1.getSeriesId()+"/"+matches1.getTime()+"("+matches1.getStatus()+")");
            }

        }

        // Most extras are raw item values. team1score and team2score are read from the row's text
        // views at tap time, so they carry the formatted strings built above, such as "250/10 &
        // 180/5(88)".
        holder.matchLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, CricketMatchDetailsActivity.class);
            intent.putExtra("game_id", matches1.getAwayScore());
            intent.putExtra("game_type_name", matches1.getMatchDate());
            intent.putExtra("comp_name", matches1.getAwayTeam());
            intent.putExtra("description", matches1.getHomeScore());
            intent.putExtra("result", matches1.getFormat());
            intent.putExtra("flag1",matches1.getLocation());
            intent.putExtra("flag2", matches1.getCity());
            intent.putExtra("team1", matches1.getComment());
            intent.putExtra("team2", matches1.getSummary());
            intent.putExtra("team1score", holder.team1Run.getText().toString());
            intent.putExtra("team2score", holder.team2Run.getText().toString());
            intent.putExtra("team_1_id", matches1.getMatchId());
            intent.putExtra("team_2_id", matches1.getHomeTeam());
            context.startActivity(intent);
        });
    }

    @Override
    public CricketRecentMatchesAdapter.CricketRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's XML params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_cricket_recent_matches_list_item, parent, false);
        return new CricketRecentMatchesAdapter.CricketRecentViewHolder(view);
    }

    /**
     * Built once per inflated row, so rebinding a recycled row reuses these references without
     * calling findViewById again.
     */
    public class CricketRecentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout matchLayout;
        private TextView matchName, matchDescription, team1Name, team1Run, team2Name, team2Run, resultText;
        private ImageView team1Flag,team2Flag;

        public CricketRecentViewHolder(View view) {
            super(view);
            matchLayout = view.findViewById(R.id.teamCricketMatchLL);
            matchName = view.findViewById(R.id.teamCricketMatchNameTV);
            matchDescription = view.findViewById(R.id.teamCricketMatchDescriptionTV);
            team1Flag = view.findViewById(R.id.teamCricketTeam_1_Flag_IV);
            team1Name = view.findViewById(R.id.teamCricketTeam_1_Name_TV);
            team1Run = view.findViewById(R.id.teamCricketTeam_1_Run_TV);
            team2Name = view.findViewById(R.id.teamCricketTeam_2_Name_TV);
            team2Run = view.findViewById(R.id.teamCricketTeam_2_Run_TV);
            team2Flag = view.findViewById(R.id.teamCricketTeam_2_Flag_IV);
            resultText = view.findViewById(R.id.teamCricketTeam_Result_TV);
        }

    }
}
