/*
 * Binds LiveMatch entries from a shared vector to recycled rows. onBindViewHolder reads each
 * entry's status to decide which view to fill, loads banner images through Glide and the ad image
 * through AppUtils, and sets click handlers. A live-card tap checks the network, then starts
 * either DRMVideoDetails or CelebrityLiveVideoActivity depending on the DRM flag, passing the
 * match's fields as intent extras. An ad tap hands the match to LiveMatchAdapter.openAd, and
 * formatDate turns the upcoming start time into a readable label.
 */
package net.solsatro.airtel.mysports.celebrity_live;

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
import net.solsatro.airtel.mysports.live.LiveMatchAdapter;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;

/**
 * Each row holds a live card, an upcoming card and an ad image. Binding shows one of them based on
 * the match status.
 */
public class CelebrityLiveAdapter extends RecyclerView.Adapter<CelebrityLiveAdapter.CelebrityLiveViewHolder> {
    /**
     * Serves row inflation, image loads and startActivity calls for every row.
     */
    public Context context;
    /**
     * Raw Vector read by position; every element must be a LiveMatch because onBindViewHolder
     * casts it, and getItemCount reports its current size.
     */
    public Vector items;

    /**
     * Looks up the row's views once per inflated row so each bind reuses them instead of searching
     * again.
     */
    class CelebrityLiveViewHolder extends RecyclerView.ViewHolder {

        private CardView liveCardView, upcomingCardView;
        private ImageView upcomingBannerImage, liveBannerImage, adImage;
        private TextView upcomingMatchText, upcomingStartTimeText, liveMatchText;

        public CelebrityLiveViewHolder(View itemView) {
            super(itemView);
            liveCardView = itemView.findViewById(R.id.cardview1);
            upcomingCardView = itemView.findViewById(R.id.cardview2);
            LinearLayout linearLayout = itemView.findViewById(R.id.linearLayout);
            upcomingBannerImage = itemView.findViewById(R.id.bannerIV);
            liveBannerImage = itemView.findViewById(R.id.bannerLiveIV);
            liveMatchText = itemView.findViewById(R.id.liveMatchTv);
            upcomingMatchText = itemView.findViewById(R.id.footballNextLiveMatchTV);
            upcomingStartTimeText = itemView.findViewById(R.id.footballNextLiveMatchStartTimeTV);
            TextView countDownLiveMatchText = itemView.findViewById(R.id.countDownLiveMatchTV);
            adImage = itemView.findViewById(R.id.celebrityAdIV);

        }

    }

    /**
     * Keeps the passed vector itself, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    public CelebrityLiveAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Every row uses the same layout, whatever the view type argument; which part is visible is
     * decided later in onBindViewHolder.
     */
    @Override
    public CelebrityLiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater li = LayoutInflater.from(context);
        View itemView = li.inflate(R.layout.custom_celebrity_live_layout, null);
        return new CelebrityLiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CelebrityLiveViewHolder holder, int position) {

        // An element that is not a LiveMatch throws ClassCastException here.
        final LiveMatch match = (LiveMatch) items.elementAt(position);

        // The status check ignores case and surrounding whitespace, so " Live " counts as live.
        // Any other status leaves the cards' and the ad's visibility as the recycled row last had it.
        if (match.getStatus().trim().toLowerCase().equals("upcoming")) {
            holder.liveCardView.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            holder.upcomingCardView.setVisibility(View.VISIBLE);
            // Joins date and clock with a space so the text fits formatDate's input pattern: date,
            // a space, then an HH:mm:ss time.
            String startTime = match.getStartDate() + " " + match.getStartClock();
            holder.upcomingStartTimeText.setText(formatDate(startTime));
            holder.upcomingMatchText.setText(match.getMatchName());

            // Banner paths are relative, so the image base URL is prefixed; the live branch below
            // does the same.
            String url = ApiUrls.IMAGE_BASE_URL + match.getBannerImage();
            ImageView imageView = holder.upcomingBannerImage;
            loadImage(url, imageView, context);

        } else if (match.getStatus().trim().toLowerCase().equals("live")) {
            holder.upcomingCardView.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            holder.liveCardView.setVisibility(View.VISIBLE);
            holder.liveMatchText.setText(match.getMatchName());

            String url = ApiUrls.IMAGE_BASE_URL + match.getBannerImage();
            ImageView imageView = holder.liveBannerImage;
            loadImage(url, imageView, context);
        } else if (match.getStatus().equals("ad")) {
            holder.upcomingCardView.setVisibility(View.GONE);
            holder.liveCardView.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.VISIBLE);
            // The ad image value is passed as it is, without the base URL prefix used for banners.
            AppUtils.loadImage(match.getAdImage(), holder.adImage, context);
        }

        // Listeners are set on every bind, whatever the status, replacing the recycled row's old
        // ones so a tap acts on this position's match.
        holder.adImage.setOnClickListener(v -> LiveMatchAdapter.openAd(context, match));

        holder.liveCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent;
                    String freeZone;
                    //Check if free or DRM
                    if (match.getIsDrm().trim().equals("yes")) {
                        intent = new Intent(context, DRMVideoDetails.class);
                        intent.putExtra("title", match.getTitle());
                        intent.putExtra("poster", "");
                        intent.putExtra("video_type", match.getBannerImage());
                        intent.putExtra("streaming_url", match.getStreamingUrl());
                        // DRM streams always send free_zone "0"; the other branch forwards the
                        // match's own value.
                        freeZone = "0";
                    } else {
                        intent = new Intent(context, CelebrityLiveVideoActivity.class);
                        intent.putExtra("live_id", match.getLiveId());
                        intent.putExtra("title", match.getTitle());
                        intent.putExtra("poster", "");
                        intent.putExtra("video_type", match.getBannerImage());
                        intent.putExtra("streaming_url", match.getStreamingUrl());
                        intent.putExtra("streaming_url_web", match.getStreamingUrlWeb());
                        freeZone = match.getFreeZone();
                    }
                    intent.putExtra("free_zone", freeZone);
                    intent.putExtra("live", "live");
                    context.startActivity(intent);
                } else {
                    // When offline, no activity starts; only the dialog is shown.
                    NetworkUtils.showOfflineDialog(context);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Glide ties the load to the given context and replaces any earlier request on the same
     * ImageView, so a recycled row does not keep a stale banner.
     */
    private void loadImage(String url, ImageView imageView, Context context) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Parses the joined text with the input pattern and re-renders it with weekday, day, month
     * name, year and 12-hour time, so a clock of 18:30:00 reads 06:30 PM in an English locale;
     * both formats use the default locale and time zone. Text whose start does not match, such as
     * a clock without seconds, raises ParseException and is returned unchanged.
     */
    private String formatDate(String dateString) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "E dd MMM yyyy hh:mm aa";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        str = outputFormat.format(date);
        return str;
    }
}
