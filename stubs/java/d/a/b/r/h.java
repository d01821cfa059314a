// Stand-in for Volley (minified name d.a.b.r.h): hands on to the served com.android.volley.toolbox.Volley.
package d.a.b.r;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import d.a.b.i;

public class h {

    /** newRequestQueue */
    public static i a(Context context) {
        return new i(Volley.newRequestQueue(context));
    }
}
