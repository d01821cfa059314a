// Stand-in for Volley's RequestQueue (minified name d.a.b.i): hands on to the served com.android.volley.RequestQueue.
package d.a.b;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class i {
    private final RequestQueue queue;

    public i(RequestQueue queue) {
        this.queue = queue;
    }

    /** add */
    @SuppressWarnings("unchecked")
    public <T> Request<T> a(h<T> request) {
        return queue.add((Request<T>) request);
    }

    /** cancelAll(Object tag) */
    public void c(Object tag) {
        queue.cancelAll(tag);
    }

    /** getCache */
    public Cache e() {
        return queue.getCache();
    }
}
