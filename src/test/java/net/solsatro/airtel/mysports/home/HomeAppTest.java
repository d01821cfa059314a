package net.solsatro.airtel.mysports.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Screens after the splash: signed in and with the ads cached, as SplashActivity leaves them. */
public abstract class HomeAppTest extends AppTest {

    protected void signIn() throws Exception {
        // On a phone the Facebook SDK starts with the process (its init provider); the test app has none.
        com.facebook.FacebookSdk.sdkInitialize(device.app());
        JSONObject token = new JSONObject(http(ApiUrls.BASE_URL + "getLiveToken", null));
        AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, token.getString("access_token"), device.app());
        AppUtils.savePrefSafely(AppUtils.MSISDN, token.getString("msisdn"), device.app());
        AppUtils.savePrefSafely(AppUtils.SUB_STATUS, token.getString("sub_status"), device.app());
        AppUtils.savePrefSafely(AppUtils.ADS_KEY, http(ApiUrls.ADS_URL + token.getString("msisdn"), null), device.app());
    }

    protected void openHome() throws Exception {
        signIn();
        device.start(new Intent(device.app(), HomeActivity.class));
        device.settle();
    }

    /** GET (body null) or POST of a JSON body; answers the response body. */
    protected static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected String text(String id) {
        View v = device.find(id);
        return v == null ? null : String.valueOf(((TextView) v).getText());
    }

    protected String extra(String key) {
        return device.current().getIntent().getStringExtra(key);
    }
}
