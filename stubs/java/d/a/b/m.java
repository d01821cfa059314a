// Stand-in for VolleyLog (minified name d.a.b.m): hands on to the served com.android.volley.VolleyLog.
package d.a.b;

import com.android.volley.VolleyLog;

public class m {

    /** e(format, args) */
    public static void c(String format, Object... args) {
        VolleyLog.e(format, args);
    }
}
