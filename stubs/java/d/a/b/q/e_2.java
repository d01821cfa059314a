// Stand-in for StringRequest (minified name d.a.b.q.e_2): the served com.android.volley.toolbox.StringRequest.
package d.a.b.q;

import com.android.volley.toolbox.StringRequest;

import d.a.b.h;
import d.a.b.j;

public class e_2 extends StringRequest implements h<String> {

    public e_2(int method, String url, j.b_2<String> listener, j.a errorListener) {
        super(method, url, listener, errorListener);
    }
}
