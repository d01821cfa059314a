/*
 * Fills a ListView with BlogPost rows that show the headline, the published time and the teaser
 * image. getView builds a fresh row on each call, using the inflater obtained in the constructor,
 * and loadImage starts the image request with a bundled placeholder.
 */
package net.solsatro.airtel.mysports.blog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import d.b.a.e_2;

import java.util.Vector;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.glide.GlideApp;
import net.solsatro.airtel.mysports.glide.GlideRequest;

/**
 * ListView adapter whose items must hold BlogPost objects, like the blog adapters.
 */
public class NewsListAdapter extends BaseAdapter {

    private Context context = null;
    private Vector items = null;
    private LayoutInflater layoutInflater = null;

    public NewsListAdapter(Context context, Vector items) {
        this.context = context;
        this.items = items;
        try {
            // If context is null, the exception is caught and layoutInflater stays null.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever elements are inserted or removed.
        return position;
    }

    public void loadImage(String Url, ImageView imgview) {

        GlideRequest<Drawable> requestBuilder = GlideApp.with(context)
                .s(Url)
                .r(e_2.t(context).r(R.drawable.image_holder));
        // The loaded image is drawn without any transformation.
        requestBuilder.dontTransform();
        requestBuilder.into(imgview);

    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, which is why the ViewHolder
        // lint warning is suppressed.
        View view = layoutInflater.inflate(R.layout.custom_news_item, null);
        ImageView imageHolder = view.findViewById(R.id.imageView);
        TextView headerHolder = view.findViewById(R.id.textHeader);
        TextView pubDate      =  view.findViewById(R.id.pubdate);
        BlogPost item = (BlogPost) items.elementAt(position);
        // Concatenating with "" turns a null headline into the text null.
        headerHolder.setText("" + item.getHeadline());
        // Posts from the twelve-argument BlogPost constructor have no published time, and setText
        // then shows empty text.
        pubDate.setText(item.getPubDate());

        // The teaser is loaded as stored, without the ApiUrls.imageBaseUrl prefix that the card
        // adapters add.
        loadImage(item.getImageTeaser(),imageHolder);

        return view;
    }


}
