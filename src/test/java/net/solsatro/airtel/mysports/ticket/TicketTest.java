package net.solsatro.airtel.mysports.ticket;

import android.content.Intent;
import android.webkit.WebView;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.common.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landing page of ad slots, banners, ticket buttons and push quizzes. */
public class TicketTest extends AppTest {

    @Test
    public void adLandingShowsTheTitleAndLoadsTheServersPage() throws Exception {
        JSONObject ad = new JSONObject(get(ApiUrls.ADS_URL + "8801700000001"))
                .getJSONObject("all_adv_events").getJSONArray("home-slot-1").getJSONObject(0);
        // as an ad slot starts it: the ad's callbackAPI with the channel and msisdn appended
        String url = ad.getString("callbackAPI") + "?channel=app&msisdn=8801700000001";
        device.start(new Intent(device.app(), TicketActivity.class).putExtra("title", "Match ticket draw").putExtra("slider_url_android", url));
        device.settle();

        assertEquals("Match ticket draw", device.current().getTitle().toString());
        assertEquals(url, shadowOf((WebView) device.find("ticketWebView")).getLastLoadedUrl());
        assertTrue(url.startsWith(ApiUrls.BASE_URL));
        assertTrue(get(url).contains("<h1>Match ticket draw</h1>"));
    }
}
