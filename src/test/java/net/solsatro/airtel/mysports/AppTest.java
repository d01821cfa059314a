package net.solsatro.airtel.mysports;

import net.solsatro.airtel.mysports.host.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.TextView;

import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Base of the job tests: the stand-in API server on the base setting's port, and the device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Device device;

    @Before
    public void startServerAndDevice() throws Exception {
        server = StubServer.start();
        device = new Device();
    }

    /** Signs in and caches the ads, as SplashActivity leaves them: token, msisdn, sub status and ADS. */
    protected void signIn() {
        try {
                JSONObject token = new JSONObject(get(ApiUrls.BASE_URL + "getLiveToken"));
            AppUtils.savePrefSafely(AppUtils.ACCESS_TOKEN, token.getString("access_token"), device.app());
            AppUtils.savePrefSafely(AppUtils.MSISDN, token.getString("msisdn"), device.app());
            AppUtils.savePrefSafely(AppUtils.SUB_STATUS, token.getString("sub_status"), device.app());
            AppUtils.savePrefSafely(AppUtils.ADS_KEY, get(ApiUrls.ADS_URL + token.getString("msisdn")), device.app());
        } catch (Exception e) {
            throw new IllegalStateException("sign-in at the stand-in server failed", e);
        }
    }

    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the shown view with that id name, or null when none is shown. */
    protected String text(String id) {
        View v = device.find(id);
        return v == null ? null : String.valueOf(((TextView) v).getText());
    }

    /** The request queues' worker threads that are running. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @After
    public void stopServer() {
        try {
            // Answers still on their way are handled within this test, not delivered into the next one.
            device.settle();
        } finally {
            server.stop();
        }
    }
}
