/*
 * Shows live and upcoming matches of any sport as RecyclerView rows, each row holding two cards,
 * and the item's status makes one of them visible. onBindViewHolder reads the LiveMatch at the
 * position, fills the card for that status, picks a football or cricket placeholder for the team
 * logos by sport type, and starts a countdown to the start time of upcoming items. formatDate and
 * timeUntilMillis turn the feed's date strings into a display date and a millisecond delay.
 * Tapping upcomingCard opens a video screen, and the item's DRM flag decides which one.
 */
package net.solsatro.airtel.mysports;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class LiveMatchAdapter extends RecyclerView.Adapter<LiveMatchAdapter.LiveMatchViewHolder> {

    // Declaring Variables
    public Context context;
    /**
     * Raw Vector: onBindViewHolder casts each element to LiveMatch, so an element of any other
     * type throws ClassCastException when its row binds.
     */
    public Vector items;

    // Creating a constructor
    public LiveMatchAdapter(Context context, Vector items) {

        this.context = context;
        this.items = items;

    }

    /**
     * Parses a yyyy-MM-dd string and renders it as weekday abbreviation, two-digit day, month
     * abbreviation and four-digit year in the default locale. Text that does not parse is returned
     * unchanged, so the row still shows something. DateFormat.parse reads from the start and may
     * ignore trailing text, so a date followed by a time also parses.
     */
    private String formatDate(String date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dd = null;
        try {
            dd = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("E dd MMM yyyy");
        String strDate = simpleDateFormat2.format(dd);

        return strDate;
    }

    /**
     * Returns the milliseconds from now until a yyyy-MM-dd HH:mm:ss moment read in the default
     * time zone. A moment already past gives a negative value, and text that does not parse gives
     * 0. Example: a start one hour ahead gives about 3,600,000.
     */
    private long timeUntilMillis(String until) {

        //HH converts hour in 24 hours format (0-23)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(until);
            d2 = new Date(System.currentTimeMillis());

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        //in milliseconds
        long diff = d1.getTime() - d2.getTime();

        return diff;
    }

    /**
     * Holds both cards of a row; onBindViewHolder shows one and hides the other according to the
     * item's status.
     */
    class LiveMatchViewHolder extends RecyclerView.ViewHolder {

        /**
         * Go by the code, not the names: onBindViewHolder makes upcomingCard visible for live
         * items and liveCard visible for upcoming items.
         */
        private CardView upcomingCard;
        private CardView liveCard;

        private ImageView liveTeam1Flag;
        private TextView liveBadge;

        private ImageView liveTeam2Flag;

        private TextView liveTeam1Name;
        private ImageView nextTeam1Flag;

        private TextView liveTeam2Name;
        private ImageView nextTeam2Flag;

        private TextView nextBadge;

        private TextView nextTeam1Name;
        private TextView nextStartTime;
        /**
         * Counts down from the millisecond value passed to start in onBindViewHolder.
         */
        private CountdownView countdown;
        private TextView nextTeam2Name;


        public LiveMatchViewHolder(View itemView) {
            super(itemView);

            upcomingCard = (CardView) itemView.findViewById(R.id.cardview1);
            liveCard = (CardView) itemView.findViewById(R.id.cardview2);

            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);

            liveTeam1Flag = (ImageView) itemView.findViewById(R.id.footballLiveMatchTeam_1_IV);
            liveBadge = (TextView) itemView.findViewById(R.id.liveMatchTv);
            liveTeam2Flag = (ImageView) itemView.findViewById(R.id.footballLiveMatchTeam_2_IV);
            liveTeam1Name = (TextView) itemView.findViewById(R.id.footballLiveMatchTeam_1_TV);

            nextTeam1Flag = (ImageView) itemView.findViewById(R.id.footballNextLiveMatchTeam_1_IV);
            liveTeam2Name = (TextView) itemView.findViewById(R.id.footballLiveMatchTeam_2_TV);

            nextTeam2Flag = (ImageView) itemView.findViewById(R.id.footballNextLiveMatchTeam_2_IV);
            nextBadge = (TextView) itemView.findViewById(R.id.footballNextLiveMatchTV);

            nextTeam1Name = (TextView) itemView.findViewById(R.id.footballNextLiveMatchTeam_1_TV);
            nextStartTime = (TextView) itemView.findViewById(R.id.footballNextLiveMatchStartTimeTV);

            nextTeam2Name = (TextView) itemView.findViewById(R.id.footballNextLiveMatchTeam_2_TV);
            TextView countDownTextView = (TextView) itemView.findViewById(R.id.countDownLiveMatchTV);
            countdown = (CountdownView) itemView.findViewById(R.id.cv_countdownViewTest5);

        }

    }

    // load cricket images
    private void loadCricketImage(String url, ImageView imageView, Context context) {

        // Same request shape as loadFootballImage; only the blank drawable differs, so the sport
        // decides which placeholder shows while the logo url loads.
        Glide.with(context).load(url).thumbnail(Glide.with(context).load(R.drawable.cricket_blank)).into(imageView);
    }

    // load football images
    private void loadFootballImage(String url, ImageView imageView, Context context) {

        Glide.with(context).load(url).thumbnail(Glide.with(context).load(R.drawable.football_blank)).into(imageView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LiveMatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent without attaching, so the width and height set on the root of
        // custom_live_layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_live_layout, viewGroup, false);
        LiveMatchViewHolder holder = new LiveMatchViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveMatchViewHolder holder, int position) {

        // Status is trimmed and lower-cased before matching, so " LIVE " counts as live; any other
        // status changes neither card and fills no views, leaving whatever a reused holder showed
        // before.
        final LiveMatch match = (LiveMatch) items.elementAt(position);

        if (match.getStatus().trim().toLowerCase().equals("upcoming")) {

            holder.upcomingCard.setVisibility(View.GONE);
            holder.liveCard.setVisibility(View.VISIBLE);

            holder.nextTeam1Name.setText(match.getTeam1Name());
            holder.nextTeam2Name.setText(match.getTeam2Name());

            // formatDate uses only the date; the clock is added for the countdown below.
            holder.nextStartTime.setText(formatDate(match.getStartTime()));

            holder.nextBadge.setText(match.getCompetitionName());

            // Date and clock are joined with a space into the yyyy-MM-dd HH:mm:ss text that
            // timeUntilMillis expects; if that text does not parse, the countdown starts at 0.
            holder.countdown.start(timeUntilMillis(match.getStartTime() + " " + match.getStartClock()));

            // Sport type is matched exactly and is case-sensitive; any value other than Football
            // or Cricket loads no logos, here or in the live branch.
            if (match.getSportType().equals("Football")) {

                loadFootballImage(ApiUrls.IMAGE_BASE_URL + match.getTeam1Logo(), holder.nextTeam1Flag, context);
                loadFootballImage(ApiUrls.IMAGE_BASE_URL + match.getTeam2Logo(), holder.nextTeam2Flag, context);
            } else if (match.getSportType().equals("Cricket")) {

                loadCricketImage(ApiUrls.IMAGE_BASE_URL + match.getTeam1Logo(), holder.nextTeam1Flag, context);
                loadCricketImage(ApiUrls.IMAGE_BASE_URL + match.getTeam2Logo(), holder.nextTeam2Flag, context);
            }


        } else if (match.getStatus().trim().toLowerCase().equals("live")) {

            holder.liveCard.setVisibility(View.GONE);
            holder.upcomingCard.setVisibility(View.VISIBLE);

            holder.liveTeam1Name.setText(match.getTeam1Name());
            holder.liveTeam2Name.setText(match.getTeam2Name());

            holder.liveBadge.setText(match.getCompetitionName());

            if (match.getSportType().equals("Football")) {

                loadFootballImage(ApiUrls.IMAGE_BASE_URL + match.getTeam1Logo(), holder.liveTeam1Flag, context);
                loadFootballImage(ApiUrls.IMAGE_BASE_URL + match.getTeam2Logo(), holder.liveTeam2Flag, context);
            } else if (match.getSportType().equals("Cricket")) {

                loadCricketImage(ApiUrls.IMAGE_BASE_URL + match.getTeam1Logo(), holder.liveTeam1Flag, context);
                loadCricketImage(ApiUrls.IMAGE_BASE_URL + match.getTeam2Logo(), holder.liveTeam2Flag, context);
            }

        }

        // Set on upcomingCard whatever the status. setOnClickListener replaces the listener from
        // an earlier bind of this holder, so a tap always uses the match captured here.
        holder.upcomingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = null;
                    // The flag is trimmed but case-sensitive, so only "yes" selects
                    // DRMVideoDetails. That path sends no live_id and no web url and always sends
                    // free_zone "0"; the other path passes the match's own free zone.
                    if (match.getDrmFlag().trim().equals("yes")) {
                        intent = new Intent(context, DRMVideoDetails.class);
                        intent.putExtra("title", match.getTitle());
                        intent.putExtra("poster", "");
                        intent.putExtra("video_type", match.getSportType());
                        intent.putExtra("streaming_url", match.getStreamingUrl());
                        intent.putExtra("free_zone", "0");
                    } else {
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("live_id", match.getLiveId());
                        intent.putExtra("title", match.getTitle());
                        intent.putExtra("poster", "");
                        intent.putExtra("video_type", match.getSportType());
                        intent.putExtra("streaming_url", match.getStreamingUrl());
                        intent.putExtra("streaming_url_web", match.getStreamingUrlWeb());
                        intent.putExtra("free_zone", match.getFreeZone());
                    }

                    // Both targets get the same live marker before the activity starts.
                    intent.putExtra("live", "live");
                    context.startActivity(intent);
                } else
                    NetworkUtils.showOfflineDialog(context);

            }
        });

        // The empty listener makes liveCard clickable, but its taps do nothing.
        holder.liveCard.setOnClickListener(view -> {

        });

    }

}
