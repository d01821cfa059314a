// Stand-in for Glide's RequestBuilder (minified name d.b.a.k): extends the served com.bumptech.glide.RequestBuilder.
package d.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.ViewTarget;

public class k<TranscodeType> extends RequestBuilder<TranscodeType> {

    protected k(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /** apply(RequestOptions) */
    public k<TranscodeType> a(d.b.a.t.e_2 requestOptions) {
        return (k<TranscodeType>) apply(requestOptions);
    }

    /** into(ImageView) */
    public ViewTarget<ImageView, TranscodeType> k(ImageView view) {
        return into(view);
    }

    /** load(Integer) */
    public k<TranscodeType> m(Integer resourceId) {
        return (k<TranscodeType>) load(resourceId);
    }

    /** load(Object) */
    public k<TranscodeType> n(Object model) {
        return (k<TranscodeType>) load(model);
    }

    /** load(String) */
    public k<TranscodeType> o(String string) {
        return (k<TranscodeType>) load(string);
    }

    /** thumbnail(RequestBuilder) */
    public k<TranscodeType> r(k<TranscodeType> thumbnailRequest) {
        return (k<TranscodeType>) thumbnail(thumbnailRequest);
    }
}
