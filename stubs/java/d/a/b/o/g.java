// Stand-in for VolleyError (minified name d.a.b.o.g): wraps the served com.android.volley.VolleyError, keeping its message.
package d.a.b.o;

import com.android.volley.VolleyError;

public class g extends VolleyError {

    public g(VolleyError error) {
        super(error.getMessage(), error);
    }
}
