/*
 * Tests of leaving the home screen: the drawer's entries, the bottom bar's four screens, the
 * footer ad's landing URL, and the fresh token each screen gets on start. Each test signs in
 * first; the URL check compares against the full landing URL built from BASE_URL.
 */
package net.solsatro.airtel.mysports.home;

import android.content.Intent;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.golf.GolfActivity;
import net.solsatro.airtel.mysports.live.LiveActivity;
import net.solsatro.airtel.mysports.premium.PremiumActivity;
import net.solsatro.airtel.mysports.score.ScoreActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NavigationTest extends HomeAppTest {

    @Test
    public void drawerListsAndOpensItsDestinations() throws Exception {
        openHome();
        device.openDrawer();
        // Each label is looked up by its text, and a missing entry fails with its own name as the
        // message.
        for (String item : new String[]{"Football", "Cricket", "Tennis", "Basketball", "Motorsport", "Golf", "Others", "Blog", "Subscription"}) {
            assertNotNull(item, device.find(item));
        }
        device.tap("Golf");
        assertEquals(GolfActivity.class, device.current().getClass());
    }

    @Test
    public void bottomBarSwitchesHomeLiveVideosAndScore() throws Exception {
        openHome();
        // Taps the bottom bar items in turn; each tap starts its screen, and the last returns to
        // HomeActivity.
        device.tap("navigation_live");
        assertEquals(LiveActivity.class, device.current().getClass());
        device.tap("navigation_premium");
        assertEquals(PremiumActivity.class, device.current().getClass());
        device.tap("navigation_score");
        assertEquals(ScoreActivity.class, device.current().getClass());
        device.tap("navigation_home");
        assertEquals(HomeActivity.class, device.current().getClass());
    }

    @Test
    public void footerAdOpensTicketWithTheAdsUrl() throws Exception {
        openHome();
        device.tap("footer_ad");
        assertEquals(TicketActivity.class, device.current().getClass());
        assertEquals(ApiUrls.BASE_URL + "ads/landing/a1?channel=app&msisdn=8801700000001", extra("slider_url_android"));
    }

    @Test
    public void eachScreenRefreshesTheTokenSilently() throws Exception {
        // After one sign-in, starting ScoreActivity must send a second sign-in and store a new,
        // non-empty token in place of the old one.
        signIn();
        String old = AppUtils.getPref(AppUtils.ACCESS_TOKEN, device.app());
        device.start(new Intent(device.app(), ScoreActivity.class));
        device.settle();
        assertEquals(2, server.signIns().size());
        assertNotEquals(old, AppUtils.getPref(AppUtils.ACCESS_TOKEN, device.app()));
        assertTrue(AppUtils.getPref(AppUtils.ACCESS_TOKEN, device.app()).length() > 0);
    }
}
