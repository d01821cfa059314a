package net.solsatro.airtel.mysports.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** A device signed in as the splash screen leaves it: access token, msisdn and the cached ads. */
public abstract class LiveAppTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // On a phone the Facebook SDK starts with the process (its init provider); the test app has none.
        com.facebook.FacebookSdk.sdkInitialize(device.app());
        SubscriptionApi.fetchLiveToken(device.app());
        try (InputStream in = new URL(ApiUrls.ADS_URL).openStream()) {
            AppUtils.savePref(AppUtils.ADS_KEY, new String(in.readAllBytes(), StandardCharsets.UTF_8), device.app());
        }
        device.settle();
    }

    /** Taps the clickable view holding the shown text and answers the Intent it started (not followed). */
    protected Intent tapAndCatch(String text) {
        View v = device.find(text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected long views(String prefix) {
        return server.viewLogs().entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).mapToInt(e -> e.getValue()).sum();
    }
}
