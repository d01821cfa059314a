/*
 * Checks the News tab that each sport screen shows. openNewsTab signs in, starts one screen and
 * taps its News tab. The first item then fills the teaser headline and the rest fill news_list.
 * The tests open the reader from the teaser or from a row and page by scrolling until no loading
 * image remains. They ask again for a page whose request failed, show stored news while the server
 * is stopped, and check the list ad: it opens its landing page, is absent for a subscriber and is
 * hidden when its slot is empty.
 */
package net.solsatro.airtel.mysports.news;

import android.app.Activity;
import android.content.Intent;

import net.solsatro.airtel.mysports.basketball.BasketballActivity;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.golf.GolfActivity;
import net.solsatro.airtel.mysports.motorsport.MotorsportActivity;
import net.solsatro.airtel.mysports.others.OthersActivity;
import net.solsatro.airtel.mysports.tennis.TennisActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The News tabs of the Tennis, Basketball, Motorsport, Golf and Others screens. */
public class SportNewsTabsTest extends NewsAppTest {

    private void openNewsTab(Class<? extends Activity> screen) throws Exception {
        signIn();
        device.start(new Intent(device.app(), screen));
        device.settle();
        device.tap("News");
    }

    /**
     * Asserts that the tap reached the reader before reading the headline extra, so a tap that
     * opened something else fails here instead of yielding a wrong headline.
     */
    private String openedHeadline() {
        assertEquals(NewsDetailsActivity.class, device.current().getClass());
        return device.current().getIntent().getStringExtra("headline");
    }

    @Test
    public void tennisShowsTheFirstItemAsHeadlineAndTheRestAsListAndOpensTheReader() throws Exception {
        openNewsTab(TennisActivity.class);
        assertEquals("Local star reaches final", text("shortHeadline"));
        // The list holds only the items after the first, so the teaser headline is not repeated in
        // it.
        assertEquals(Arrays.asList("Doubles pair win title", "Top seed withdraws", "Wildcard stuns champion"), rows("news_list"));

        device.tap("image_teaser");
        assertEquals("Local star reaches final", openedHeadline());
        // back returns to the tab, so the next row is tapped on the same list.
        device.back();
        device.tap("Top seed withdraws");
        assertEquals("Top seed withdraws", openedHeadline());
    }

    @Test
    public void tennisPagesOnToTheLastPage() throws Exception {
        openNewsTab(TennisActivity.class);
        // Each scroll of scrollView can ask for one more page. After two scrolls the list holds
        // five rows and the loading image is gone, which shows the tab knows it has reached the
        // last page.
        device.scroll("scrollView");
        device.scroll("scrollView");
        assertEquals(Arrays.asList("Doubles pair win title", "Top seed withdraws", "Wildcard stuns champion",
                "Junior event draws record entry", "Clay season schedule out"), rows("news_list"));
        assertNull("no further page to wait for", device.find("more_loading_image"));

        device.tap("Clay season schedule out");
        assertEquals("Clay season schedule out", openedHeadline());
    }

    @Test
    public void golfTeaserAndRowsOpenTheReaderOnTheFirstAndLaterPages() throws Exception {
        openNewsTab(GolfActivity.class);
        assertEquals("Eagle on the 18th", text("shortHeadline"));
        device.tap("image_teaser");
        assertEquals("Eagle on the 18th", openedHeadline());
        device.back();
        device.tap("Course record falls");
        assertEquals("Course record falls", openedHeadline());
        // The reader gets the tab's sport, Golf, as its news_type extra.
        assertEquals("Golf", device.current().getIntent().getStringExtra("news_type"));
        device.back();

        // A row from the second page opens the reader as well, with the body that came with that
        // row.
        device.scroll("scrollView");
        device.tap("Ryder squad named");
        assertEquals("Ryder squad named", openedHeadline());
        assertEquals("Ryder squad named. Full report of the day.", device.current().getIntent().getStringExtra("body"));
    }

    @Test
    public void basketballListsItsOwnNewsPagedAndOpensTheTeaser() throws Exception {
        openNewsTab(BasketballActivity.class);
        assertEquals("Buzzer beater seals win", text("shortHeadline"));
        assertEquals(Arrays.asList("Rookie scores 30", "Coach extends contract", "Arena sells out for derby"), rows("news_list"));
        device.scroll("scrollView");
        // Basketball's second page holds a single row, so the list grows from three rows to four.
        assertEquals(Arrays.asList("Rookie scores 30", "Coach extends contract", "Arena sells out for derby", "Playoff seeding set"), rows("news_list"));
        device.tap("image_teaser");
        assertEquals("Buzzer beater seals win", openedHeadline());
    }

    @Test
    public void basketballAsksForAPageAgainAfterThePageFailed() throws Exception {
        openNewsTab(BasketballActivity.class);
        // With the server stopped, the next page's request fails. A fresh server is then started,
        // and since it has no sign-in, the test signs in again.
        server.stop();
        device.scroll("scrollView"); // the next page's request fails
        server = StubServer.start();
        signIn(); // the new server knows no earlier sign-in
        // Scrolling back to the top and down again must ask for the same page once more. Ending
        // with exactly four rows shows that the failed page was not counted as loaded and was not
        // added twice.
        device.find("scrollView").scrollTo(0, 0);
        device.settle();
        device.scroll("scrollView");
        assertEquals(Arrays.asList("Rookie scores 30", "Coach extends contract", "Arena sells out for derby", "Playoff seeding set"), rows("news_list"));
    }

    @Test
    public void motorsportOpensARow() throws Exception {
        openNewsTab(MotorsportActivity.class);
        assertEquals("Pole position for veteran", text("shortHeadline"));
        device.tap("Rookie takes first podium");
        assertEquals("Rookie takes first podium", openedHeadline());
    }

    @Test
    public void othersShowsItsCacheWhenTheServerIsGone() throws Exception {
        openNewsTab(OthersActivity.class);
        assertEquals("Kabaddi league opens", text("shortHeadline"));
        // The first visit, made while the server is up, stores the tab's news. The second visit,
        // made after the server stops, must show the same teaser and rows from that store.
        device.back();
        server.stop();

        device.start(new Intent(device.app(), OthersActivity.class));
        device.settle();
        device.tap("News");
        assertEquals("Kabaddi league opens", text("shortHeadline"));
        // Others has two list rows besides its teaser.
        assertEquals(Arrays.asList("Chess champion defends title", "Archery team wins gold"), rows("news_list"));
        device.tap("image_teaser");
        assertEquals("Kabaddi league opens", openedHeadline());
    }

    @Test
    public void theListAdOpensItsPageWithTheUser() throws Exception {
        openNewsTab(TennisActivity.class);
        device.tap("newsAds");
        assertEquals(TicketActivity.class, device.current().getClass());
        // The landing URL holds the slot's ad id, the app channel and the signed-in msisdn.
        assertEquals("http://127.0.0.1:" + server.port() + "/ads/landing/a9?channel=app&msisdn=8801700000001",
                device.current().getIntent().getStringExtra("slider_url_android"));
    }

    @Test
    public void aSubscriberSeesNoListAd() throws Exception {
        // The billing stub answers 1 for any msisdn, which the sign-in stores as the subscribed
        // status. The Tennis tab then shows no list ad.
        server.setBilling(msisdn -> "1");
        signIn();
        assertEquals("subscribed", AppUtils.getPref(AppUtils.SUB_STATUS, device.app()));
        openNewsTab(TennisActivity.class);
        assertNull(device.find("newsAds"));
    }

    @Test
    public void anEmptyAdSlotHidesTheAdInsteadOfPickingFromNothing() throws Exception {
        signIn();
        // Empties the news-list-slot-1 array under all_adv_events in the stored ads JSON and saves
        // it back. Both screens must then hide their ad and still load their headline.
        JSONObject ads = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, device.app()));
        ads.getJSONObject("all_adv_events").put("news-list-slot-1", new JSONArray());
        AppUtils.savePrefSafely(AppUtils.ADS_KEY, ads.toString(), device.app());
        // Tennis and Others are each opened with the same emptied slot.
        for (Class<? extends Activity> screen : Arrays.asList(TennisActivity.class, OthersActivity.class)) {
            device.start(new Intent(device.app(), screen));
            device.settle();
            device.tap("News");
            assertNull(device.find("newsAds"));
            assertTrue(text("shortHeadline").length() > 0);
        }
    }
}
