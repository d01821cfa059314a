// Stand-in for Volley's Response (minified name d.a.b.j): its listener types, handing on to the served
// com.android.volley.Response listeners; c_2 stands in for VolleyPlus's ProgressListener (not served).
package d.a.b;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import d.a.b.o.g;

public class j {

    /** Response.ErrorListener: a = onErrorResponse */
    public interface a extends Response.ErrorListener {
        void a(g error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(new g(error));
        }
    }

    /** Response.Listener: a = onResponse */
    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** Response.ProgressListener: a = onProgress */
    public interface c_2 {
        void a(long transferredBytes, long totalSize);
    }
}
