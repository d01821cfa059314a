/*
 * Binds a list of VideoItem objects one per row, where each row shows either a video card or an ad
 * image, depending on whether getVideoType() equals "video_ad". A video card shows a poster from
 * ApiUrls.BASE_URL plus the poster path, a title, and a premium badge when the free zone is "0".
 * Tapping a video card needs a network connection; premium items then need the SUB_STATUS
 * preference to be "subscribed" before VideoDetails or EmbededVideoDetails opens. Tapping an ad
 * logs an analytics event and opens TicketActivity on the item's URL.
 */
package net.solsatro.airtel.mysports.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class PremiumBasketballAdapter extends RecyclerView.Adapter<PremiumBasketballAdapter.PremiumBasketballViewHolder> {

    private List<VideoItem> items;
    private Context context;

    public PremiumBasketballAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public PremiumBasketballViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout without a parent; the two row kinds differ only in
        // which child is visible.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_premium_basketball, null);
        return new PremiumBasketballViewHolder(view);
    }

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
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumBasketballViewHolder holder, int position) {

        VideoItem item = items.get(position);


        // Both children exist in every row, so each branch sets both visibilities. Without this, a
        // recycled ad row would keep its card hidden.
        if (!item.getVideoType().equals("video_ad")) {
            holder.adImage.setVisibility(View.GONE);
            holder.card.setVisibility(View.VISIBLE);


            // Video posters are relative paths prefixed with ApiUrls.BASE_URL and use image_holder
            // as the placeholder. Ad posters below are loaded as given.
            GlideRequest<Drawable> glideRequest = GlideApp.with(context)
                    .s(ApiUrls.BASE_URL + item.getPoster());
            glideRequest.placeholder(R.drawable.image_holder);
            glideRequest.into(holder.image);

            Log.e("image_url", ApiUrls.BASE_URL + item.getPoster());

            holder.title.setText(item.getTitle());

            // The badge is set in both directions, so a recycled row never keeps a badge from an
            // earlier item.
            if (item.getFreeZone().equals("0")) {
                holder.premiumFlag.setVisibility(View.VISIBLE);
            } else {
                holder.premiumFlag.setVisibility(View.GONE);
            }
        } else {
            holder.adImage.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.GONE);
            GlideApp.with(context).s(item.getPoster()).into(holder.adImage);
        }

        // Both listeners are attached on every bind, but a view set to GONE receives no clicks, so
        // only the visible child reacts.
        holder.card.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {

                Intent intent = null;
                String url = null;

                // url depends on the path: getUrl() for VideoDetails and getEmbedUrl() for
                // EmbededVideoDetails. Any free zone other than "0" counts as free; for example,
                // "2" with a source that is not "embed" still opens VideoDetails.
                if (item.getFreeZone().equals("0")) {
                    if (AppUtils.getPrefValue(AppUtils.SUB_STATUS, context).equals("subscribed")) {
                        intent = new Intent(context, VideoDetails.class);
                        url = item.getUrl();
                    } else {
                        showSubscriptionDialog();
                    }
                } else {
                    if (item.getSourceType().equals("embed")) {
                        intent = new Intent(context, EmbededVideoDetails.class);
                        url = item.getEmbedUrl();
                    } else {
                        intent = new Intent(context, VideoDetails.class);
                        url = item.getUrl();
                    }
                }
                // intent is null only when the subscription dialog was shown.
                if (intent != null) {
                    intent.putExtra("video_id", item.getVideoId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("poster", item.getPoster());
                    intent.putExtra("video_type", item.getVideoType());
                    intent.putExtra("url", url);
                    intent.putExtra("free_zone", item.getFreeZone());
                    context.startActivity(intent);
                }
            } else {
                NetworkUtils.showOfflineDialog(context);
            }
            // Logged on every tap, even when offline or when the dialog is shown.
            Log.e("VideoUrl", ApiUrls.BASE_URL + item.getUrl());
        });

        holder.adImage.setOnClickListener(view -> {
            // The event is logged before the URL check, so it is recorded even when nothing opens.
            AppUtils.logFirebaseEvent(AppUtils.FB_VIDEO_LIST_SLOT_1, context);

            if (!item.getUrl().isEmpty()) {
                Intent intent = new Intent(context, TicketActivity.class);
                intent.putExtra("title", "");
                // The query is appended with a leading ?, so getUrl() is expected to have no query
                // string of its own. For example, a URL ending in /promo becomes
                // /promo?channel=app&msisdn= followed by the encoded MSISDN preference.
                String final_url = item.getUrl() + "?channel=app&msisdn=" + AppUtils.getEncodedPref(AppUtils.MSISDN, context);
                intent.putExtra("slider_url_android", final_url);
                context.startActivity(intent);
            }
        });
    }

    class PremiumBasketballViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image, premiumFlag;
        CardView card;
        ImageView adImage;

        private PremiumBasketballViewHolder(@NonNull View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            title = itemView.findViewById(R.id.premiumBasketBallTitle);
            image = itemView.findViewById(R.id.premiumBasketBallImage);
            premiumFlag = itemView.findViewById(R.id.premiumFlag);
            card = itemView.findViewById(R.id.premium_basketball_card_view);
            adImage = itemView.findViewById(R.id.video_ad);
        }
    }
}
