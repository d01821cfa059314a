/*
 * Binds each MatchData item into one large row of eight cards: a featured video card plus five
 * more video cards, and two news cards. Each card takes its image path, caption, premium flag and
 * launch extras from different MatchData getters. onBindViewHolder shows a card's premium badge
 * when its flag getter returns "0", loads images through loadImage and attaches one click listener
 * per card. A video click first needs a network connection. Premium cards then need the SUB_STATUS
 * preference to equal "subscribed", otherwise showSubscriptionDialog appears; free cards open
 * EmbededVideoDetails for an "embed" source, or VideoDetails when the flag is "1". The two news
 * cards open NewsDetailsActivity with no network or subscription check.
 */
package net.solsatro.airtel.mysports.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import logging.Logger;
import net.solsatro.airtel.mysports.MatchData;
import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.LatestNewsViewHolder> {

    /**
     * Used for inflation, Glide loads, dialogs and every startActivity call. The AlertDialog, and
     * startActivity without FLAG_ACTIVITY_NEW_TASK, both need this to be an Activity context.
     */
    public Context context;
    /**
     * Held by reference, not copied, with one row per element. Changes to the list need a notify
     * call on this adapter before RecyclerView shows them.
     */
    public List<MatchData> items;

    public LatestNewsAdapter(Context context, List<MatchData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Starts a Glide load of url into imageView, with R.drawable.image_holder requested as a
     * thumbnail that shows until the full image arrives. Every call site passes the adapter's own
     * context as context1.
     */
    private void loadImage(String url, ImageView imageView, Context context1) {
        Glide.with(context1)
                .load(url)
                .thumbnail(Glide.with(context1).load(R.drawable.image_holder))
                .into(imageView);
    }

    @NonNull
    @Override
    public LatestNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses custom_latest_news_videos and viewType is ignored. The view is inflated
        // without a parent, so the layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_latest_news_videos, null);
        return new LatestNewsViewHolder(view);
    }

    /**
     * OK starts SubscriptionActivity and Cancel only closes the dialog. The method returns before
     * the user answers, so callers must not launch anything after it: cardView1 and cardView2
     * leave intent null, and the other cards return.
     */
    private void showSubscriptionDialog() {
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Subscription");
        dialogBuilder.setMessage("Please Subscribe to Premium for full access!");
        dialogBuilder.setPositiveButton("OK", (dialog, which) -> {
            Intent intent = new Intent(context, SubscriptionActivity.class);
            context.startActivity(intent);
        });
        dialogBuilder.setNegativeButton("Cancel", (dialog, which) -> {
        });
        dialogBuilder.show();
    }

    @Override
    public void onBindViewHolder(@NonNull LatestNewsViewHolder holder, int position) {

        // Every listener below closes over data. Rebinding the holder replaces all the listeners,
        // so a click always uses the item most recently bound to that holder.
        MatchData data = items.get(position);
        // Logs getTag(), which is also the featured title and the title extra sent by cardView1.
        Logger.log("data>>>" + data.getTag());

        // each card shows its own premium flag
        if (data.getCompetitionName().equals("0")) {
            // The six checks use the same flag getters, in the same order, as the listeners of
            // cardView1 to cardView6, so premiumFlag1 belongs to cardView1 and so on. A badge is
            // only ever set to VISIBLE here; when the value is not "0", its visibility is left as
            // it was.
            holder.premiumFlag1.setVisibility(View.VISIBLE);
        }
        if (data.getDrmFlag().equals("0")) {
            holder.premiumFlag2.setVisibility(View.VISIBLE);
        }
        if (data.getFreeZone().equals("0")) {
            holder.premiumFlag3.setVisibility(View.VISIBLE);
        }
        if (data.getStatus().equals("0")) {
            holder.premiumFlag4.setVisibility(View.VISIBLE);
        }
        if (data.getTeamALogo().equals("0")) {
            holder.premiumFlag5.setVisibility(View.VISIBLE);
        }
        if (data.getTeamAName().equals("0")) {
            holder.premiumFlag6.setVisibility(View.VISIBLE);
        }

        // featuredImage and videoImage1 to videoImage5 are the pictures of cardView1 to cardView6,
        // because each card sends the same getter as its poster extra. For example, getCategory()
        // feeds both videoImage1 and cardView2's poster. Only the Glide load adds
        // ApiUrls.BASE_URL; the extras carry the bare path.
        loadImage(ApiUrls.BASE_URL + data.getTitle(), holder.featuredImage, context);
        // Each caption is also the title extra of the matching card: getTag() for cardView1,
        // getLastUpdated() for cardView2, and so on down to getTeamBId() for cardView6.
        holder.featuredVideoTitle.setText(data.getTag());
        loadImage(ApiUrls.BASE_URL + data.getCategory(), holder.videoImage1, context);
        holder.videoTxt1.setText(data.getLastUpdated());
        loadImage(ApiUrls.BASE_URL + data.getStreamingUrl(), holder.videoImage2, context);
        holder.videoTxt2.setText(data.getTeamBScore());
        loadImage(ApiUrls.BASE_URL + data.getStreamingUrlWeb(), holder.videoImage3, context);
        holder.videoDescription3.setText(data.getChannel());
        loadImage(ApiUrls.BASE_URL + data.getLastUpdatedAlias(), holder.videoImage4, context);
        holder.videoDescription4.setText(data.getMatchType());
        loadImage(ApiUrls.BASE_URL + data.getClipUrl(), holder.videoImage5, context);
        holder.videoDescription5.setText(data.getTeamBId());
        // News images go to Glide unchanged, without ApiUrls.BASE_URL, so getLiveId() and
        // getDate() are used as complete image addresses. The same values are sent as image_teaser
        // by cardView7 and cardView8.
        loadImage(data.getLiveId(), holder.newsImage1, context);
        holder.newsTitle1.setText(data.getDescription());


        // getTeamBLogo() is rendered as HTML, so its markup becomes styled text. API level N (24)
        // and later use the two-argument fromHtml in legacy mode; earlier levels only have the
        // one-argument form. cardView7 sends the raw HTML string, not this rendered text, as its
        // body extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.newsDescription1.setText(Html.fromHtml(data.getTeamBLogo(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.newsDescription1.setText(Html.fromHtml(data.getTeamBLogo()));
        }


        loadImage(data.getDate(), holder.newsImage2, context);
        holder.newsTitle2.setText(data.getImageUrl());

        // Same rendering for the second news card, whose body text is getTeamBName().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.newsDescription2.setText(Html.fromHtml(data.getTeamBName(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.newsDescription2.setText(Html.fromHtml(data.getTeamBName()));
        }


        holder.cardView1.setOnClickListener(view -> {

            // An offline click only shows the offline dialog: nothing launches and the
            // subscription check is skipped.
            if (NetworkUtils.isNetworkAvailable(context)) {

                Intent intent = null;

                // A getCompetitionName() of "0" marks this card premium. Subscribers get
                // VideoDetails; everyone else gets the subscription dialog, and intent stays null.
                if (data.getCompetitionName().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else {
                        showSubscriptionDialog();
                    }
                } else {
                    // The embed test runs before the "1" test, so an "embed" source wins for any
                    // flag other than "0". A flag such as "2" with no embed source leaves intent
                    // null, and the click does nothing. Only the two branches shown here set
                    // video_id, so VideoDetails opened through the "1" branch gets no video_id.
                    if (data.getLiveStatusText().equals("embed")) {
                        intent = new Intent(context, EmbededVideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else if (data.getCompetitionName().equals("1")) {
                        intent = new Intent(context, VideoDetails.class);
                    }
                }
                // These extras are shared by every launch path. free_zone carries the flag itself,
                // so the target sees "0" on the premium path and the non-"0" value otherwise. url
                // is getGroupName() without ApiUrls.BASE_URL.
                if (intent != null) {
                    intent.putExtra("title", data.getTag());
                    intent.putExtra("poster", data.getTitle());
                    intent.putExtra("video_type", data.getMatchNumber());
                    intent.putExtra("url", data.getGroupName());
                    intent.putExtra("free_zone", data.getCompetitionName());
                    context.startActivity(intent);
                }
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
            // Runs on every click, online or offline, whether or not anything was launched.
            Log.e("VideoUrl", ApiUrls.BASE_URL + data.getGroupName());
        });

        holder.cardView2.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {

                Intent intent = null;

                // Unlike cardView1, the premium test comes before the embed test, so a
                // getDrmFlag() of "0" always goes through the subscription check, even when
                // getTeamAAbbrev() is "embed".
                if (data.getDrmFlag().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                    } else {
                        showSubscriptionDialog();
                    }
                } else if (data.getTeamAAbbrev().equals("embed")) {
                    intent = new Intent(context, EmbededVideoDetails.class);
                } else if (data.getDrmFlag().equals("1")) {
                    intent = new Intent(context, VideoDetails.class);
                }
                if (intent != null) {
                    // video_id is added for every launched intent here. The poster and title
                    // extras match the bound videoImage1 and videoTxt1.
                    intent.putExtra("video_id", data.getRound());
                    intent.putExtra("title", data.getLastUpdated());
                    intent.putExtra("poster", data.getCategory());
                    intent.putExtra("video_type", data.getVenueCity());
                    intent.putExtra("url", data.getMatchId());
                    intent.putExtra("free_zone", data.getDrmFlag());
                    context.startActivity(intent);
                }

            } else {
                NetworkUtils.showOfflineDialog(context);
            }
            Log.e("VideoUrl", ApiUrls.BASE_URL + data.getGroupName());
        });

        holder.cardView3.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {

                // intent has no initial value, so every branch must either assign it or return,
                // and the compiler's definite-assignment check enforces this before the shared
                // putExtra calls. Returning also skips startActivity after the dialog is shown.
                Intent intent;

                // getFreeZone() is this card's flag and getTeamBAbbrev() its source type. The
                // order is the same as cardView1: premium, then embed, then "1"; any other value
                // returns without launching.
                if (data.getFreeZone().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else {
                        showSubscriptionDialog();
                        return;
                    }
                } else {
                    if (data.getTeamBAbbrev().equals("embed")) {
                        intent = new Intent(context, EmbededVideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else if (data.getFreeZone().equals("1")) {
                        intent = new Intent(context, VideoDetails.class);
                    } else return;
                }
                // These extras match videoImage2 and videoTxt2: the poster is getStreamingUrl()
                // and the title is getTeamBScore().
                intent.putExtra("title", data.getTeamBScore());
                intent.putExtra("poster", data.getStreamingUrl());
                intent.putExtra("video_type", data.getThumbnail());
                intent.putExtra("url", data.getSeriesName());
                intent.putExtra("free_zone", data.getFreeZone());
                context.startActivity(intent);
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
        });

        holder.cardView4.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {

                Intent intent;

                // Same pattern, with getStatus() as the flag. For example, a getStatus() of "1"
                // with a source that is not "embed" opens VideoDetails with no video_id extra.
                if (data.getStatus().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else {
                        showSubscriptionDialog();
                        return;
                    }
                } else {
                    // getStreamId() holds this slot's source type (setSourceType4).
                    if (data.getStreamId().equals("embed")) {
                        intent = new Intent(context, EmbededVideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else if (data.getStatus().equals("1")) {
                        intent = new Intent(context, VideoDetails.class);
                    } else return;
                }
                // These extras match the bound videoImage3 and videoDescription3.
                intent.putExtra("title", data.getChannel());
                intent.putExtra("poster", data.getStreamingUrlWeb());
                intent.putExtra("video_type", data.getPosterUrl());
                intent.putExtra("url", data.getSeason());
                intent.putExtra("free_zone", data.getStatus());
                context.startActivity(intent);
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
        });

        holder.cardView5.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {

                Intent intent;

                // The flag is getTeamALogo() and the source is getSourceType5(). The premium and
                // embed paths add video_id; the "1" path does not.
                if (data.getTeamALogo().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else {
                        showSubscriptionDialog();
                        return;
                    }
                } else {
                    if (data.getSourceType5().equals("embed")) {
                        intent = new Intent(context, EmbededVideoDetails.class);
                        intent.putExtra("video_id", data.getRound());
                    } else if (data.getTeamALogo().equals("1")) {
                        intent = new Intent(context, VideoDetails.class);
                    } else return;
                }
                // These extras match the bound videoImage4 and videoDescription4.
                intent.putExtra("title", data.getMatchType());
                intent.putExtra("poster", data.getLastUpdatedAlias());
                intent.putExtra("video_type", data.getExtraInfo());
                intent.putExtra("url", data.getTeamAScore());
                intent.putExtra("free_zone", data.getTeamALogo());
                context.startActivity(intent);
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
        });

        holder.cardView6.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {

                Intent intent;

                // The flag is getTeamAName() and the source is getResult(). Here video_id is added
                // after the branches, so every launched intent carries it.
                if (data.getTeamAName().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                    } else {
                        showSubscriptionDialog();
                        return;
                    }
                } else {
                    if (data.getResult().equals("embed")) {
                        intent = new Intent(context, EmbededVideoDetails.class);
                    } else if (data.getTeamAName().equals("1")) {
                        intent = new Intent(context, VideoDetails.class);
                    } else return;
                }
                intent.putExtra("video_id", data.getRound());
                intent.putExtra("title", data.getTeamBId());
                intent.putExtra("poster", data.getClipUrl());
                intent.putExtra("video_type", data.getEndTime());
                intent.putExtra("url", data.getTeamAId());
                intent.putExtra("free_zone", data.getTeamAName());
                context.startActivity(intent);
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
        });

        // News cards skip the network and subscription checks used by the video cards. headline,
        // image_teaser and body are the values bound to newsTitle1, newsImage1 and
        // newsDescription1, and getTime() is sent as news_type. body is the raw HTML string.
        holder.cardView7.setOnClickListener(view -> {
            Intent intent = new Intent(context, NewsDetailsActivity.class);
            intent.putExtra("headline", data.getDescription());
            intent.putExtra("news_type", data.getTime());
            intent.putExtra("image_teaser", data.getLiveId());
            intent.putExtra("body", data.getTeamBLogo());
            context.startActivity(intent);
        });

        // Same as cardView7 for the second news slot, with getSportType() as news_type.
        holder.cardView8.setOnClickListener(view -> {
            Intent intent = new Intent(context, NewsDetailsActivity.class);
            intent.putExtra("headline", data.getImageUrl());
            intent.putExtra("news_type", data.getSportType());
            intent.putExtra("image_teaser", data.getDate());
            intent.putExtra("body", data.getTeamBName());
            context.startActivity(intent);
        });


    }

    @Override
    public int getItemCount() {
        // One row per MatchData element, and each row holds all eight cards.
        return items.size();
    }

    /**
     * Looks up every card, image, text and badge view once per inflated row, so binding only sets
     * content. cardView1 to cardView6 are video cards, cardView7 and cardView8 are news cards, and
     * premiumFlag1 to premiumFlag6 are the badges of the six video cards.
     */
    class LatestNewsViewHolder extends RecyclerView.ViewHolder {

        CardView cardView1;
        CardView cardView2;
        CardView cardView3;
        CardView cardView4;
        CardView cardView5;
        CardView cardView6;
        CardView cardView7;
        CardView cardView8;
        private ImageView featuredImage;
        private TextView featuredVideoTitle;
        private ImageView videoImage1;
        private TextView videoTxt1;
        private ImageView videoImage2;
        private TextView videoTxt2;
        private ImageView videoImage3;
        private TextView videoDescription3;
        private ImageView videoImage4;
        private TextView videoDescription4;
        private ImageView videoImage5;
        private TextView videoDescription5;
        private TextView newsTitle1;
        private TextView newsTitle2;
        private TextView newsDescription1;
        private TextView newsDescription2;
        private ImageView newsImage1;
        private ImageView newsImage2;

        private ImageView premiumFlag1;
        private ImageView premiumFlag2;
        private ImageView premiumFlag3;
        private ImageView premiumFlag4;
        private ImageView premiumFlag5;
        private ImageView premiumFlag6;

        public LatestNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            // The id spellings mix cardview and cardView; each must match the id in
            // custom_latest_news_videos exactly as written.
            cardView1 = itemView.findViewById(R.id.cardview1);
            cardView2 = itemView.findViewById(R.id.cardView2);
            cardView3 = itemView.findViewById(R.id.cardView3);
            cardView4 = itemView.findViewById(R.id.cardview4);
            cardView5 = itemView.findViewById(R.id.cardview5);
            cardView6 = itemView.findViewById(R.id.cardview6);
            cardView7 = itemView.findViewById(R.id.cardView7);
            cardView8 = itemView.findViewById(R.id.cardView8);
            featuredImage = itemView.findViewById(R.id.featuredImage);
            featuredVideoTitle = itemView.findViewById(R.id.featuredVideoTitle);
            videoImage1 = itemView.findViewById(R.id.videoImage1);
            videoTxt1 = itemView.findViewById(R.id.videoTxt1);
            videoImage2 = itemView.findViewById(R.id.videoImage2);
            videoTxt2 = itemView.findViewById(R.id.videoTxt2);
            videoImage3 = itemView.findViewById(R.id.videoImage3);
            videoDescription3 = itemView.findViewById(R.id.videoDescription3);
            videoImage4 = itemView.findViewById(R.id.videoImage4);
            videoDescription4 = itemView.findViewById(R.id.videoDescription4);
            videoImage5 = itemView.findViewById(R.id.videoImage5);
            videoDescription5 = itemView.findViewById(R.id.videoDescription5);
            newsTitle1 = itemView.findViewById(R.id.newsTitle1);
            newsTitle2 = itemView.findViewById(R.id.newsTitle2);
            newsImage1 = itemView.findViewById(R.id.newsImage1);
            newsImage2 = itemView.findViewById(R.id.newsImage2);
            newsDescription1 = itemView.findViewById(R.id.newsDescription1);
            newsDescription2 = itemView.findViewById(R.id.newsDescription2);
            premiumFlag1 = itemView.findViewById(R.id.premiumFlag1);
            premiumFlag2 = itemView.findViewById(R.id.premiumFlag2);
            premiumFlag3 = itemView.findViewById(R.id.premiumFlag3);
            premiumFlag4 = itemView.findViewById(R.id.premiumFlag4);
            premiumFlag5 = itemView.findViewById(R.id.premiumFlag5);
            premiumFlag6 = itemView.findViewById(R.id.premiumFlag6);

        }
    }
}
