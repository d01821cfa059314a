// Stand-in for Glide's Glide (minified name d.b.a.e_2): hands on to the served com.bumptech.glide.Glide. The request
// managers it returns are the app's GlideRequests (a d.b.a.l), made by the generated request-manager factory.
package d.b.a;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class e_2 {

    /** with(Context) */
    public static l t(Context context) {
        return (l) Glide.with(context);
    }

    /** with(FragmentActivity) */
    public static l u(FragmentActivity activity) {
        return (l) Glide.with(activity);
    }
}
