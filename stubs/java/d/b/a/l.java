// Stand-in for Glide's RequestManager (minified name d.b.a.l): extends the served com.bumptech.glide.RequestManager;
// as(Class) and setRequestOptions hand on to the minified overrides, so the builders it makes are d.b.a.k.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class l extends RequestManager {

    public l(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return l(resourceClass);
    }

    /** as(Class) */
    public <ResourceType> k<ResourceType> l(Class<ResourceType> resourceClass) {
        return new k<>(glide, this, resourceClass, context);
    }

    /** asBitmap */
    public k<Bitmap> m() {
        return (k<Bitmap>) asBitmap();
    }

    /** asDrawable */
    public k<Drawable> n() {
        return (k<Drawable>) asDrawable();
    }

    /** load(Integer) */
    public k<Drawable> r(Integer resourceId) {
        return (k<Drawable>) load(resourceId);
    }

    /** load(String) */
    public k<Drawable> s(String string) {
        return (k<Drawable>) load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        v((d.b.a.t.e_2) new d.b.a.t.e_2().apply(requestOptions));
    }

    /** setRequestOptions */
    protected void v(d.b.a.t.e_2 requestOptions) {
        super.setRequestOptions(requestOptions);
    }
}
