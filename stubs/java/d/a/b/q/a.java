// Stand-in for JsonObjectRequest (minified name d.a.b.q.a): the served com.android.volley.toolbox.JsonObjectRequest.
package d.a.b.q;

import com.android.volley.toolbox.JsonObjectRequest;

import d.a.b.h;
import d.a.b.j;

import org.json.JSONObject;

public class a extends JsonObjectRequest implements h<JSONObject> {

    public a(int method, String url, JSONObject jsonRequest, j.b_2<JSONObject> listener, j.a errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
