/*
 * Feeds a ViewPager one page per MediaInfo in the Vector, each page showing an image and a
 * caption, with every page half the pager wide so that two are visible at once. instantiateItem
 * builds the page, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. Tapping an image
 * opens VideoDetails or PremiumActivity, chosen by the same url test that decides how the image is
 * loaded.
 */
package net.solsatro.airtel.mysports;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.MediaInfo;
import net.solsatro.airtel.mysports.premium.PremiumActivity;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

public class LivePagerAdapter extends PagerAdapter {

    /**
     * Looked up once in the constructor; it stays null if that lookup throws NullPointerException,
     * for example with a null context.
     */
    private LayoutInflater inflater = null;
    private Context context;
    private Vector items;

    public LivePagerAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;

        try {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public float getPageWidth(int position) {
        return 0.5f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Inflated with a null root, so the layout root's layout_ attributes are dropped; the
        // pager sizes the page itself from getPageWidth.
        View view = inflater.inflate(R.layout.custom_live_page, null);
        TextView caption = (TextView) view.findViewById(R.id.caption);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);

        // Cast from the raw Vector; an element of another type throws ClassCastException here.
        final MediaInfo item = (MediaInfo) items.elementAt(position);

        // with an empty url the label is loaded as is, otherwise it is a path under the image base url
        if(item.getUrl() == "")
            GlideApp.with(context).s(item.getLabel()).r(GlideApp.with(context)
                    .r(R.drawable.image_holder)).into(imageView);
        else if(item.getUrl() != "")
            GlideApp.with(context).s(ApiUrls.IMAGE_BASE_URL +  item.getLabel()).r(GlideApp.with(context).r(R.drawable.image_holder)).into(imageView);

        // getType is the caption and is also sent as the video title on tap.
        caption.setText(item.getType());
        imageView.setOnClickListener(view1 -> {

            if(NetworkUtils.isNetworkAvailable(context)){
                Intent intent = null;

                // A video item passes tag, type, label, code and name as video_id, title,
                // poster_image, url and video_type, with free_zone fixed at "1".
                if(item.getUrl() != ""){
                    intent = new Intent(context, VideoDetails.class);
                    intent.putExtra("video_id", item.getTag());
                    intent.putExtra("title",item.getType());
                    intent.putExtra("poster_image",item.getLabel());
                    intent.putExtra("url", item.getCode());
                    intent.putExtra("video_type", item.getName());
                    intent.putExtra("free_zone", "1");
                }
                else if(item.getUrl() == ""){
                    intent = new Intent(context, PremiumActivity.class);
                    // Names are compared case-sensitively: "cricket" sends premium type "1" and
                    // "football" sends "0"; any other name opens PremiumActivity without that
                    // extra.
                    if(item.getName().equals("cricket"))
                        intent.putExtra(AppUtils.PREMIUM_TYPE_KEY,"1");
                    else if(item.getName().equals("football"))
                        intent.putExtra(AppUtils.PREMIUM_TYPE_KEY,"0");
                }
                else
                    return;
                context.startActivity(intent);
            }else{
                NetworkUtils.showOfflineDialog(context);

            }

        });

        // The view has to be added here, because destroyItem removes the same object this method
        // returns.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
