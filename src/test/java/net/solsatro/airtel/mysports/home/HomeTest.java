/*
 * Robolectric tests of the home screen after sign-in. They open HomeActivity with openHome, read
 * the slider, pagers and recycler views, and scroll the nested scroll view to load the lower
 * sections and further feed pages. They also check which screen and Intent extras a tap produces.
 * items counts entries for either a ViewPager or a RecyclerView by id name, and slides counts the
 * slider's real slides. One test calls the stub server directly over HTTP to follow the feed's
 * page links.
 */
package net.solsatro.airtel.mysports.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.cricket.CricketActivity;
import net.solsatro.airtel.mysports.cricket.CricketMatchDetailsActivity;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.EmbededVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeAppTest {

    /**
     * Covers both kinds of list the home screen uses; a view of any other type throws
     * ClassCastException on the cast.
     */
    private int items(String listId) {
        View v = device.find(listId);
        return v instanceof ViewPager ? ((ViewPager) v).getAdapter().getCount() : ((RecyclerView) v).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheServersRecords() throws Exception {
        openHome();
        SliderLayout slider = (SliderLayout) device.find("slider");
        List<String> slides = new ArrayList<>();
        // Moves the slider through its first five positions without animation and records
        // "type:title" for each slide. Quiz slides carry a title and news slides a headline, so
        // the key is chosen by which one the bundle holds.
        for (int i = 0; i < 5; i++) {
            slider.setCurrentPosition(i, false);
            Bundle slide = slider.getCurrentSlider().getBundle();
            slides.add(slide.getString("type") + ":" + slide.getString(slide.containsKey("title") ? "title" : "headline"));
        }
        assertEquals(Arrays.asList("quiz:Tri Series live", "quiz:Football weekend"), slides.subList(0, 2));
        // Only the kind of slide 3 is fixed, since its headline comes from the news feed.
        assertTrue(slides.get(2).startsWith("news:"));
        assertEquals(3, items("pager"));
        assertEquals("Top Videos", text("videoSliderText"));
        assertEquals(4, items("liveMatchRecyclerView"));
        assertEquals(2, items("celebrityLiveMatchRecyclerView"));
        assertEquals("Eagles won by 5 wickets", text("cricketLastMatch_1_Result_TV"));
        assertEquals("Lions", text("cricketNextMatch_1_Team_1_NameTV"));

        // The lower sections appear only after a scroll, so the featured videos, badges and feed
        // are read after it.
        device.scroll("nestedScroll");
        assertEquals("Harbour FC goals 1", text("featuredVideoTitle"));
        assertEquals("Tigers v Lions highlights 1", text("featuredVideoTitleCricket"));
        // Slot suffixes count from zero: videoDescription5 shows the sixth video, titled "...
        // goals 6".
        assertEquals("Harbour FC goals 6", text("videoDescription5"));
        assertEquals("Tigers v Lions highlights 6", text("videoDescription5Cricket"));
        // premium badges: card 1 is free, card 2 premium; on the feed card slot 1 is free, slot 2 premium
        Activity home = device.current();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE), Arrays.asList(home.findViewById(R.id.ctPremiumFlag1).getVisibility(),
                home.findViewById(R.id.ctPremiumFlag2).getVisibility(), home.findViewById(R.id.ftPremiumFlag1).getVisibility(), home.findViewById(R.id.ftPremiumFlag2).getVisibility()));
        // Child 0 is the first feed card, and its slot badges follow the same order: free, then
        // premium.
        View feedCard = ((RecyclerView) device.find("rv_others_news_videos")).getChildAt(0);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(feedCard.findViewById(R.id.premiumFlag1).getVisibility(), feedCard.findViewById(R.id.premiumFlag2).getVisibility()));
        assertEquals(2, items("ftbLastMatchRecyclerView"));
        assertTrue(text("newsTitle1").length() > 0 && text("newsTitle1Cricket").length() > 0);
        assertEquals(1, items("rv_others_news_videos"));
    }

    private int slides() {
        // The slider's adapter repeats its list to loop without end, so getCount is not the number
        // of slides; getRealCount is.
        ViewPagerEx pager = device.find("slider").findViewById(R.id.daimajia_slider_viewpager);
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    @Test
    public void aLaterOpeningShowsTheCachedThenTheFreshSlidesOnce() throws Exception {
        openHome();
        int first = slides();
        // A second HomeActivity starts with the slides cached by the first. After the fresh reply
        // arrives the count must match the first run's, so cached and fresh slides are not both
        // added.
        device.start(new Intent(device.app(), HomeActivity.class));
        device.settle();
        assertEquals(first, slides());
    }

    @Test
    public void othersFeedPagesOn() throws Exception {
        openHome();
        device.scroll("nestedScroll");
        assertEquals(1, items("rv_others_news_videos"));
        // Each scroll to the end loads one more feed page: one card, then two, with two
        // after-launch requests logged.
        device.scroll("nestedScroll");
        assertEquals(2, items("rv_others_news_videos"));
        assertEquals(2, server.requested().stream().filter("api/home/after-launch"::equals).count());

        device.tap("Kabaddi raid 3"); // the second card's fifth slot, an embedded clip
        assertEquals(EmbededVideoDetails.class, device.current().getClass());
        // The embed screen loads the clip's iframe HTML through loadData, which is read back from
        // the WebView shadow.
        assertEquals("<iframe src=\"embed/others-3\"></iframe>", shadowOf((WebView) device.find("embedWebView")).getLastLoadData().data);
    }

    @Test
    public void feedPagesLinkOnAndTheLastSaysNull() throws Exception {
        signIn();
        // The feed endpoint takes the signed-in access token as a JSON body, posted by http.
        String token = "{\"access_token\":\"" + AppUtils.getPref(AppUtils.ACCESS_TOKEN, device.app()) + "\"}";
        String url = ApiUrls.homeAfterLaunchUrl;
        int pages = 0;
        // Follows nextPage_url until it reads "null"; org.json's getString turns a JSON null into
        // that text. Page n must link to page n + 1, for example page 1 to "after-launch?page=2",
        // and there are four pages in all.
        while (!url.equals("null")) {
            JSONObject page = new JSONObject(http(url, token));
            assertEquals(6, page.getJSONArray("others_home_video").length());
            assertEquals(2, page.getJSONArray("others_home_news").length());
            url = page.getString("nextPage_url");
            pages++;
            assertTrue(url.equals("null") || url.endsWith("after-launch?page=" + (pages + 1)));
        }
        assertEquals(4, pages);
    }

    @Test
    public void adSlotsShowAndOpenTheAdPage() throws Exception {
        openHome();
        assertEquals(View.VISIBLE, device.find("video_layout").getVisibility());
        // The first ad card opens TicketActivity with the ad's landing URL, which has channel and
        // subscriber query parameters appended.
        device.tap("adsCV1");
        assertEquals(TicketActivity.class, device.current().getClass());
        assertEquals(ApiUrls.BASE_URL + "ads/landing/a2?channel=app&msisdn=8801700000001", extra("slider_url_android"));
    }

    @Test
    public void emptyVideoAdSlotHidesThePlayer() throws Exception {
        signIn();
        // Empties the home-slot-video-3 entry of the cached ads before HomeActivity starts, so the
        // screen reads the emptied slot from preferences.
        JSONObject ads = new JSONObject(AppUtils.getPref(AppUtils.ADS_KEY, device.app()));
        ads.getJSONObject("all_adv_events").put("home-slot-video-3", new JSONArray());
        AppUtils.savePrefSafely(AppUtils.ADS_KEY, ads.toString(), device.app());
        device.start(new Intent(device.app(), HomeActivity.class));
        device.settle();
        assertEquals(View.GONE, device.current().findViewById(R.id.video_layout).getVisibility());
    }

    @Test
    public void sportTabOpensItsScreen() throws Exception {
        openHome();
        device.tap("CRICKET");
        assertEquals(CricketActivity.class, device.current().getClass());
        device.back();
        // The Bangla news tab is found by its label text, written here as escapes.
        device.tap("\u09ac\u09be\u0982\u09b2\u09be \u09b8\u0982\u09ac\u09be\u09a6");
        assertEquals(net.solsatro.airtel.mysports.bangla_news.BanglaNewsActivity.class, device.current().getClass());
    }

    @Test
    public void cardsOpenTheScreensTheyName() throws Exception {
        openHome();
        // The live card opens the stream player for stream 101.
        device.tap("liveMatchTv");
        assertEquals(VideoDetails.class, device.current().getClass());
        assertEquals("101", extra("live_id"));
        device.back();
        device.tap("cricketLastMatchResultLL");
        assertEquals(CricketMatchDetailsActivity.class, device.current().getClass());
        device.back();
        device.scroll("nestedScroll");
        device.tap("footballNewsCV_1");
        assertEquals(NewsDetailsActivity.class, device.current().getClass());
    }
}
