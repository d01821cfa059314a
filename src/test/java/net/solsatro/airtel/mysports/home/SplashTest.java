/*
 * Tests of the launch path through SplashActivity: sign-in, caching of ads and user details, the
 * jump to a live player when a stream is on air, and the retry dialog when the server cannot be
 * reached. device.launch starts the app from its launcher screen, and server.signIns records the
 * fields of each sign-in body.
 */
package net.solsatro.airtel.mysports.home;

import android.widget.TextView;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.SplashActivity;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SplashTest extends HomeAppTest {

    @Test
    public void launchSignsInCachesAdsAndOpensHome() {
        device.launch();
        // The first sign-in sends the device id under user_imei_info, together with mobile and app
        // key fields.
        Map<String, String> signIn = server.signIns().get(0);
        assertEquals("device_id", signIn.get("user_imei_info"));
        assertTrue(signIn.containsKey("user_mobile") && signIn.containsKey("user_app_key"));
        assertFalse(AppUtils.getPref(AppUtils.ACCESS_TOKEN, device.app()).isEmpty());
        assertEquals("8801700000001", AppUtils.getPref(AppUtils.MSISDN, device.app()));
        assertEquals("unsubscribed", AppUtils.getPref(AppUtils.SUB_STATUS, device.app()));
        assertTrue(AppUtils.getPref(AppUtils.ADS_KEY, device.app()).contains("footer-slot-1"));
        assertEquals(HomeActivity.class, device.current().getClass());
    }

    @Test
    public void streamOnAirOpensItsPlayer() {
        // With stream 101 marked on air, launch ends in VideoDetails for that stream instead of
        // HomeActivity.
        server.setOnAirForTests("101", true);
        device.launch();
        assertEquals(VideoDetails.class, device.current().getClass());
        assertEquals("101", extra("live_id"));
        assertEquals("Sports Channel 1", extra("title"));
        assertTrue(extra("streaming_url").endsWith("live/ch1/index.m3u8"));
    }

    @Test
    public void unreachableServerShowsRetryAndRetryTriesAgain() throws Exception {
        // With the server stopped, sign-in fails; the splash stays current and shows a dialog with
        // the connection message.
        server.stop();
        device.launch();
        assertEquals(SplashActivity.class, device.current().getClass());
        assertNotNull(device.shownDialog());
        assertEquals("Check your internet connection and try again.",
                ((TextView) device.find("message")).getText().toString());

        // A new stub server is assigned before Retry, so the second attempt succeeds and reaches
        // HomeActivity.
        server = StubServer.start();
        device.tap("Retry");
        assertEquals(HomeActivity.class, device.current().getClass());
    }
}
