/*
 * Feeds an AdapterView from a Vector of NewsItem. Each position gets a freshly inflated
 * custom_news_item row showing the headline, the publication date, and a teaser image loaded
 * through GlideApp.
 */
package net.solsatro.airtel.mysports.news;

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
import net.solsatro.airtel.mysports.glide.NewsItem;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private Vector<NewsItem> items;
    private LayoutInflater inflater = null;

    public NewsAdapter(Context context, Vector<NewsItem> items) {
        this.context = context;
        this.items = items;

        // If context is null, this call throws, the stack trace is printed and inflater stays
        // null, so getView needs the adapter to be built with a non-null context.
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Starts a GlideApp request for url and passes it through r(...) with an e_2 request for
     * R.drawable.image_holder. It then applies dontTransform and passes imgNews to k.
     */
    public void loadImage(String url, ImageView imgNews) {
        GlideRequest<Drawable> glideRequest = GlideApp.with(context).s(url).r(e_2.t(context).r(R.drawable.image_holder));
        glideRequest.dontTransform();
        glideRequest.k(imgNews);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id is not stable when the Vector changes.
        return i;
    }

    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call inflates a new row, which the ViewHolder lint
        // suppression above covers.
        View view = inflater.inflate(R.layout.custom_news_item, null);
        ImageView imgIcon = view.findViewById(R.id.imageView);
        TextView txtTitle = view.findViewById(R.id.textHeader);
        TextView txtPubDate = view.findViewById(R.id.pubdate);

        NewsItem newsItem = items.elementAt(position);
        // Concatenating with an empty string turns a null headline into the text null rather than
        // passing null to setText.
        txtTitle.setText("" + newsItem.getHeadline());
        txtPubDate.setText(newsItem.getPubDate());

        loadImage(newsItem.getImageTeaser(), imgIcon);

        return view;
    }
}
