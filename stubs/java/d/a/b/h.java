// Stand-in for Volley's Request (minified name d.a.b.h): the minified request classes implement it,
// and M/N hand on to the served com.android.volley.Request they extend.
package d.a.b;

import com.android.volley.Request;

public interface h<T> {

    /** setShouldCache */
    default Request<?> M(boolean shouldCache) {
        return ((Request<?>) this).setShouldCache(shouldCache);
    }

    /** setTag */
    default Request<?> N(Object tag) {
        return ((Request<?>) this).setTag(tag);
    }
}
