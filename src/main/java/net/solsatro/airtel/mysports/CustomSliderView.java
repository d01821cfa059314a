/*
 * Slider item view that inflates custom_slider_layout and fills its description text but hides the
 * description row. It then lets the slider base class bind the image and events to the inflated
 * view.
 */
package net.solsatro.airtel.mysports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class CustomSliderView extends BaseSliderView {
    public CustomSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_slider_layout, (ViewGroup)null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView)v.findViewById(R.id.description);
        LinearLayout descriptionLayout = (LinearLayout)v.findViewById(R.id.description_layout);
        description.setText(this.getDescription());
        // The text is still set, but with its row gone only the image is visible.
        descriptionLayout.setVisibility(View.GONE);
        // The inflated view and its image view go to the base class, which loads the image and
        // wires clicks.
        this.bindEventAndShow(v, target);
        return v;
    }
}
