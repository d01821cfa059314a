// Stand-in for the support library's ContextCompat (minified name b.b.f.a.a): hands on to the served
// android.support.v4.content.ContextCompat.
package b.b.f.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class a {

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** getDrawable */
    public static Drawable e(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
