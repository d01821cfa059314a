/*
 * Binds LiveMatch rows to one card layout that holds a live card, an upcoming card with a
 * countdown, and an ad image. Each row shows only the part chosen by its game status: "upcoming",
 * "live" or "ad", while any other status hides all three. Team logos load through Glide, with a
 * football or cricket placeholder chosen by sports type. Tapping a live card checks the network
 * and then opens a video screen, a DRM one when the drm field is "yes". Tapping an ad row goes
 * through the public static openAd, which other code can call too.
 */
package net.solsatro.airtel.mysports.live;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import net.solsatro.airtel.mysports.LiveMatch;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class LiveMatchAdapter extends RecyclerView.Adapter<LiveMatchAdapter.MatchViewHolder> {

    public Context context;
    /**
     * A raw vector whose items are cast to LiveMatch in onBindViewHolder, so an element of any
     * other type fails there with ClassCastException.
     */
    public Vector matches;

    public LiveMatchAdapter(Context context, Vector objects) {
        this.context = context;
        // The caller's own vector is stored, not a copy, so later changes to it appear here after
        // a notify call.
        this.matches = objects;

    }

    /**
     * Shows the football blank drawable as a thumbnail until the image at the URL has loaded.
     */
    private void loadFootballImage(String imageUrl, ImageView imageView, Context context) {
        Glide.with(context)
                .load(imageUrl)
                .thumbnail(Glide.with(context).load(R.drawable.football_blank))
                .into(imageView);
    }

    /**
     * Same as loadFootballImage, but the thumbnail is the cricket blank drawable.
     */
    private void loadCricketImage(String imageUrl, ImageView imageView, Context context) {
        Glide.with(context)
                .load(imageUrl)
                .thumbnail(Glide.with(context).load(R.drawable.cricket_blank))
                .into(imageView);
    }

    /**
     * Turns a yyyy-MM-dd date into weekday abbreviation, two-digit day, month abbreviation and
     * four-digit year, using the device locale. Text that fails to parse is returned unchanged.
     */
    private String formatMatchDate(String matchDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        try {
            startDate = inputFormat.parse(matchDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return matchDate;
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat("E dd MMM yyyy");
        return outputFormat.format(startDate);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" in the device time zone and returns the milliseconds from now to
     * that moment. For example, a start exactly 90 minutes ahead gives 5,400,000. The result is
     * negative once the start has passed, and 0 when the text does not parse.
     */
    private long millisUntilStart(String matchDateTime) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = inputFormat.parse(matchDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return date1.getTime() - System.currentTimeMillis();
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public void onBindViewHolder(MatchViewHolder liveMatchViewHolder, int position) {
        LiveMatch liveMatch = (LiveMatch)matches.elementAt(position);

        // RecyclerView will not put this holder back in its pool for rebinding at another
        // position, so it creates new holders instead, and each row keeps its own views, countdown
        // and listeners.
        liveMatchViewHolder.setIsRecyclable(false);

        // Each branch sets all three visibilities, because the same layout carries every kind of
        // row.
        if (liveMatch.getGameStatus().equals("upcoming")) {
            liveMatchViewHolder.liveCardView.setVisibility(View.GONE);
            liveMatchViewHolder.adImage.setVisibility(View.GONE);
            liveMatchViewHolder.nextCardView.setVisibility(View.VISIBLE);


            liveMatchViewHolder.nextTeam1Name.setText(liveMatch.getHomeTeamName());
            liveMatchViewHolder.nextTeam2Name.setText(liveMatch.getAwayTeamName());
            // Only the date appears as text; the countdown below uses both date and time.
            liveMatchViewHolder.nextStartTime.setText(formatMatchDate(liveMatch.getMatchStartDate()));
            liveMatchViewHolder.nextMatchText.setText(liveMatch.getCompName());
            // Date and time are joined with one space to match the pattern in millisUntilStart.
            liveMatchViewHolder.countdownView.start(millisUntilStart(liveMatch.getMatchStartDate() + " " + liveMatch.getMatchStartTime()));

            // Sports types other than exactly "Football" or "Cricket" load no logos, since the
            // comparison is case-sensitive.
            if(liveMatch.getSportsType().equals("Football")){
                loadFootballImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getHomeTeamFlag(), liveMatchViewHolder.nextTeam1Logo, context);
                loadFootballImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getAwayTeamFlag(), liveMatchViewHolder.nextTeam2Logo, context);
            }else if(liveMatch.getSportsType().equals("Cricket")){
                loadCricketImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getHomeTeamFlag(), liveMatchViewHolder.nextTeam1Logo, context);
                loadCricketImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getAwayTeamFlag(), liveMatchViewHolder.nextTeam2Logo, context);
            }
        } else if (liveMatch.getGameStatus().equals("live")) {
            liveMatchViewHolder.nextCardView.setVisibility(View.GONE);
            liveMatchViewHolder.adImage.setVisibility(View.GONE);
            liveMatchViewHolder.liveCardView.setVisibility(View.VISIBLE);

            liveMatchViewHolder.liveTeam1Name.setText(liveMatch.getHomeTeamName());
            liveMatchViewHolder.liveTeam2Name.setText(liveMatch.getAwayTeamName());
            liveMatchViewHolder.liveMatchText.setText(liveMatch.getCompName());


            if(liveMatch.getSportsType().equals("Football")){
                loadFootballImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getHomeTeamFlag(), liveMatchViewHolder.liveTeam1Logo, context);
                loadFootballImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getAwayTeamFlag(), liveMatchViewHolder.liveTeam2Logo, context);
            }else if(liveMatch.getSportsType().equals("Cricket")){
                loadCricketImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getHomeTeamFlag(), liveMatchViewHolder.liveTeam1Logo, context);
                loadCricketImage(ApiUrls.IMAGE_BASE_URL + liveMatch.getAwayTeamFlag(), liveMatchViewHolder.liveTeam2Logo, context);
            }
        }else if (liveMatch.getGameStatus().equals("ad")) {
            liveMatchViewHolder.nextCardView.setVisibility(View.GONE);
            liveMatchViewHolder.liveCardView.setVisibility(View.GONE);
            // Ad rows show only the image, and its tap is handled by openAd below.
            liveMatchViewHolder.adImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(liveMatch.getAdImage(), liveMatchViewHolder.adImage, context);

            Log.e("live ad adapter", String.valueOf(position));

        }else {
            // A status that is not recognised leaves the row blank.
            liveMatchViewHolder.nextCardView.setVisibility(View.GONE);
            liveMatchViewHolder.liveCardView.setVisibility(View.GONE);
            liveMatchViewHolder.adImage.setVisibility(View.GONE);
        }

        // The listener is set for every kind of row, but a card that is GONE gets no touches, so
        // only a visible live card reacts.
        liveMatchViewHolder.liveCardView.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Intent play;
                String freeZone;
                // drm is trimmed before the comparison, so spaces around "yes" still choose the
                // DRM screen. That path sends no live_id or streaming_url_web and always sends
                // free_zone "0", while the other path passes the record's freezone.
                if (liveMatch.getDrm().trim().equals("yes")) {
                    play = new Intent(context, DRMVideoDetails.class);
                    play.putExtra("title", liveMatch.getCompName());
                    play.putExtra("poster", "");
                    play.putExtra("video_type", liveMatch.getSportsType());
                    play.putExtra("streaming_url", liveMatch.getStreamingUrl());

                    freeZone = "0";
                } else {
                    play = new Intent(context, VideoDetails.class);
                    play.putExtra("live_id", liveMatch.getId());
                    play.putExtra("title", liveMatch.getCompName());
                    play.putExtra("poster", "");
                    play.putExtra("video_type", liveMatch.getSportsType());
                    play.putExtra("streaming_url", liveMatch.getStreamingUrl());
                    play.putExtra("streaming_url_web", liveMatch.getStreamingUrlAndroid());

                    freeZone = liveMatch.getFreezone();
                }

                play.putExtra("free_zone", freeZone);
                play.putExtra("live", "live");
                context.startActivity(play);
            } else {
                // Without a network only the offline dialog is shown and no screen opens.
                NetworkUtils.showOfflineDialog(context);
            }
        });

        liveMatchViewHolder.nextCardView.setOnClickListener(v -> {

        });

        // Ad taps go through the static openAd, passing this row's LiveMatch.
        liveMatchViewHolder.adImage.setOnClickListener(v -> openAd(context, liveMatch));

    }

    /** Opens an ad row's page; the celebrity list's ad rows open theirs the same way. */
    public static void openAd(Context context, LiveMatch liveMatch) {
        // Logs the live list slot-1 event, then opens TicketActivity with an empty title. Its
        // slider_url_android is built by adding channel=app and the encoded MSISDN preference as
        // query parameters to the row's sports type value.
        AppUtils.logFirebaseEvent(AppUtils.FB_LIVE_LIST_SLOT_1, context);

        Intent player  = new Intent(context, TicketActivity.class);
        player.putExtra("title", "");
        player.putExtra("slider_url_android", liveMatch.getSportsType() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, context));
        context.startActivity(player);
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same custom_live layout and viewType is ignored, because
        // onBindViewHolder sets the row kind through visibility.
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.custom_live, null);

        return new MatchViewHolder(itemView);
    }

    /**
     * Holds the looked-up views of one custom_live row so that binding does not search for them
     * again.
     */
    class MatchViewHolder extends RecyclerView.ViewHolder {


        private CardView liveCardView, nextCardView;
        private ImageView liveTeam1Logo, liveTeam2Logo, nextTeam1Logo, nextTeam2Logo, adImage;
        private TextView liveMatchText, liveTeam1Name, liveTeam2Name, nextMatchText, nextTeam1Name, nextTeam2Name, nextStartTime;
        private CountdownView countdownView;

        public MatchViewHolder(View v) {
            super(v);
            liveCardView = (CardView) v.findViewById(R.id.livecardview1);
            nextCardView = (CardView) v.findViewById(R.id.nextcardview2);

            LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.linearLayout);

            liveTeam1Logo = (ImageView) v.findViewById(R.id.footballLiveMatchTeam_1_IV);
            liveMatchText = (TextView) v.findViewById(R.id.liveMatchTv);
            liveTeam2Logo = (ImageView) v.findViewById(R.id.footballLiveMatchTeam_2_IV);
            liveTeam1Name = (TextView) v.findViewById(R.id.footballLiveMatchTeam_1_TV);
            nextTeam1Logo = (ImageView) v.findViewById(R.id.footballNextLiveMatchTeam_1_IV);

            liveTeam2Name = (TextView) v.findViewById(R.id.footballLiveMatchTeam_2_TV);
            nextTeam2Logo = (ImageView) v.findViewById(R.id.footballNextLiveMatchTeam_2_IV);
            nextMatchText = (TextView) v.findViewById(R.id.footballNextLiveMatchTV);
            nextTeam1Name = (TextView) v.findViewById(R.id.footballNextLiveMatchTeam_1_TV);

            nextStartTime = (TextView) v.findViewById(R.id.footballNextLiveMatchStartTimeTV);
            nextTeam2Name = (TextView) v.findViewById(R.id.footballNextLiveMatchTeam_2_TV);
            TextView countdownType = (TextView) v.findViewById(R.id.countDownLiveMatchTV);
            countdownView = (CountdownView) v.findViewById(R.id.cv_countdownViewTest5);

            // The ad image is a separate view next to the two cards, and only one of the three is
            // shown per row.
            adImage = (ImageView) v.findViewById(R.id.live_add);
        }
    }
}
