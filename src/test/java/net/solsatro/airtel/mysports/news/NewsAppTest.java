package net.solsatro.airtel.mysports.news;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** News screens are entered after the splash screen has signed in and cached the ads; this does the same. */
public abstract class NewsAppTest extends AppTest {

    protected void signIn() throws Exception {
        // On a phone the Facebook SDK starts with the process (its init provider); the test app has none.
        com.facebook.FacebookSdk.sdkInitialize(device.app());
        JSONObject token = new JSONObject(get(ApiUrls.BASE_URL + "getLiveToken"));
        AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, token.getString("access_token"), device.app());
        AppUtils.savePrefSafely(AppUtils.MSISDN, token.getString("msisdn"), device.app());
        AppUtils.savePrefSafely(AppUtils.SUB_STATUS, token.getString("sub_status"), device.app());
        AppUtils.savePrefSafely(AppUtils.ADS_KEY, get(ApiUrls.ADS_URL + token.getString("msisdn")), device.app());
    }

    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected String text(String id) {
        View v = device.find(id);
        return v == null ? null : String.valueOf(((TextView) v).getText());
    }

    /** Headlines of the rows of a shown news list (news/NewsAdapter rows). */
    protected List<String> rows(String listId) {
        ListView list = (ListView) device.find(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(String.valueOf(((TextView) row.findViewById(net.solsatro.airtel.mysports.R.id.textHeader)).getText()));
        }
        return out;
    }
}
