package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONObject;
import org.junit.Before;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Video screens start signed in, as after the splash: access token, msisdn, sub status and ads stored. */
public abstract class VideosTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // On a phone the Facebook SDK starts with the process (its init provider); the test app has none.
        com.facebook.FacebookSdk.sdkInitialize(device.app());
        JSONObject token = new JSONObject(get(ApiUrls.BASE_URL + "getLiveToken?user_app_key=1&user_mobile=&user_imei_info="));
        AppUtils.savePref(AppUtils.ACCESS_TOKEN, token.getString("access_token"), device.app());
        AppUtils.savePref(AppUtils.MSISDN, token.getString("msisdn"), device.app());
        AppUtils.savePref(AppUtils.SUB_STATUS, token.getString("sub_status"), device.app());
        AppUtils.savePref(AppUtils.ADS_KEY, get(ApiUrls.ADS_URL + token.getString("msisdn")), device.app());
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The RecyclerView found under the view with the given id name. */
    protected RecyclerView list(String idName) {
        return (RecyclerView) device.find(idName);
    }

    protected boolean shown(String key) {
        View v = device.find(key);
        return v != null;
    }
}
