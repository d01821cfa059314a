/*
 * Shows a team's videos as RecyclerView cards, with a title, a poster loaded through GlideApp, a
 * date and a premium badge shown when getFreeZone is "0". A tap first checks the network, and
 * shows NetworkUtils.showOfflineDialog when it is down. Premium items open VideoDetails only when
 * the stored subscription status is "subscribed"; otherwise a dialog offers SubscriptionActivity.
 * Free items open EmbededVideoDetails when the source type is "embed_code" and VideoDetails
 * otherwise. Each tap also logs the video URL.
 */
package net.solsatro.airtel.mysports.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.solsatro.airtel.mysports.NetworkUtils;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;
import net.solsatro.airtel.mysports.glide.VideoItem;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class TeamVideosAdapter extends RecyclerView.Adapter<TeamVideosAdapter.TeamVideoViewHolder> {

    /**
     * Held by reference and only read; the card count follows its current size.
     */
    private List<VideoItem> videos;
    /**
     * Used for Glide, the preference lookup, the dialogs and starting activities.
     * showSubscriptionDialog needs a context that can host a window, such as an Activity.
     */
    private Context context;

    public TeamVideosAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(TeamVideoViewHolder holder, int position) {
        // Declared final so the click lambda can capture this position's video.
        final VideoItem videos1 = videos.get(position);
        holder.titleText.setText(videos1.getTitle());

        // The poster path is relative to ApiUrls.BASE_URL, and R.drawable.image_holder is set on
        // the builder before into is called.
        GlideRequest<Drawable> requestBuilder = GlideApp.with(context)
                .s(ApiUrls.BASE_URL+videos1.getPoster());
        requestBuilder.placeholder(R.drawable.image_holder);
        requestBuilder.into(holder.thumbnail);

        // The date string is shown exactly as the item provides it.
        holder.dateText.setText(videos1.getDate());

        // "0" marks premium content that needs a subscription
        if(videos1.getFreeZone().equals("0")){
            holder.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            holder.premiumBadge.setVisibility(View.GONE);
        }

        holder.videoCard.setOnClickListener(view -> {
            // Network state is checked at tap time. When offline, no screen is opened and only the
            // offline dialog appears.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Intent intent;

                // The same "0" test as the badge, reapplied to the captured item when tapped.
                if (videos1.getFreeZone().equals("0")) {
                    // The subscription status is read from preferences on each tap, so a change
                    // made after binding takes effect without rebinding. Only the exact value
                    // "subscribed" opens the video.
                    String subStatus = AppUtils.getPrefValue(AppUtils.SUB_STATUS, context);
                    if (subStatus.equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("video_id", videos1.getVideoId());
                        intent.putExtra("title", videos1.getTitle());
                        intent.putExtra("poster_image", videos1.getPoster());
                        intent.putExtra("url", videos1.getUrl());
                        intent.putExtra("video_type", videos1.getVideoType());
                        intent.putExtra("free_zone", videos1.getFreeZone());
                        context.startActivity(intent);
                    } else {
                        showSubscriptionDialog();
                    }
                } else {
                    // Only free videos reach this branch. An exact "embed_code" match sends
                    // getEmbedUrl as url and uses the key "poster", while VideoDetails receives
                    // getUrl and the key "poster_image".
                    if(videos1.getSourceType().equals("embed_code")){
                        intent = new Intent(context, EmbededVideoDetails.class);
                        intent.putExtra("video_id", videos1.getVideoId());
                        intent.putExtra("title", videos1.getTitle());
                        intent.putExtra("poster", videos1.getPoster());
                        intent.putExtra("url", videos1.getEmbedUrl());
                        intent.putExtra("video_type", videos1.getVideoType());
                        intent.putExtra("free_zone", videos1.getFreeZone());
                        context.startActivity(intent);
                    } else {
                        // Any source type other than "embed_code" gets the same extras as the
                        // subscribed premium path.
                        intent = new Intent(context, VideoDetails.class);
                        intent.putExtra("video_id", videos1.getVideoId());
                        intent.putExtra("title", videos1.getTitle());
                        intent.putExtra("poster_image", videos1.getPoster());
                        intent.putExtra("url", videos1.getUrl());
                        intent.putExtra("video_type", videos1.getVideoType());
                        intent.putExtra("free_zone", videos1.getFreeZone());
                        context.startActivity(intent);
                    }
                }
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
            // Runs after the branches on every tap, including offline taps and ones that only show
            // the subscription dialog.
            Log.e("TeamVideoUrl", ApiUrls.BASE_URL+videos1.getUrl());
        });
    }

    @Override
    public TeamVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_videos_list_item, parent, false);
        return new TeamVideoViewHolder(view);
    }

    /**
     * The positive button starts SubscriptionActivity. The negative handler is empty, so Cancel
     * only closes the dialog, which AlertDialog does on any button press.
     */
    private void showSubscriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Subscription");
        builder.setMessage("Please Subscribe to Premium for full access!");
        builder.setPositiveButton("OK", (dialog, which) -> {
            Intent intent = new Intent(context, SubscriptionActivity.class);
            context.startActivity(intent);
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {

        });
        builder.show();
    }

    /**
     * Holds the card view, which takes the click, and the poster, badge, title and date views, all
     * looked up once per inflated card.
     */
    public class TeamVideoViewHolder extends RecyclerView.ViewHolder {

        private CardView videoCard;
        private TextView titleText, dateText;
        private ImageView thumbnail, premiumBadge;

        public TeamVideoViewHolder(View view) {
            super(view);
            videoCard = view.findViewById(R.id.teamVideoCardView);
            thumbnail = view.findViewById(R.id.teamVideoIV);
            premiumBadge = view.findViewById(R.id.teamVideoPremiumIV);
            titleText = view.findViewById(R.id.teamVideoTitleTV);
            dateText = view.findViewById(R.id.teamVideoDateTV);
        }
    }
}
