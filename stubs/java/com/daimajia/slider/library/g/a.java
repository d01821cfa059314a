// Stand-in for the daimajia slider's BaseSliderView (minified name com.daimajia.slider.library.g.a): extends the served
// com.daimajia.slider.library.SliderTypes.BaseSliderView; getView hands on to the minified override.
package com.daimajia.slider.library.g;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public abstract class a extends BaseSliderView {

    protected a(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return i();
    }

    /** getView */
    public abstract View i();

    /** getContext */
    public Context e() {
        return getContext();
    }

    /** getDescription */
    public String f() {
        return getDescription();
    }

    /** bindEventAndShow */
    protected void b(View v, ImageView targetImageView) {
        bindEventAndShow(v, targetImageView);
    }
}
