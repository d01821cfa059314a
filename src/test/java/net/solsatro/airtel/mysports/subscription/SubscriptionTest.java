/*
 * Checks the subscription screen's three layouts, its language switch, its buy, on-demand and
 * unsubscribe buttons, and the web checkout, mostly after signIn. A billing hook set with
 * server.setBilling must be in place before the screen asks, or be followed by a pause and resume
 * so the screen asks again. Layout checks poll through shownLayout(expected), because a network
 * answer that may land after settle goes quiet picks the layout. Checkout result codes are reached
 * either by letting Device load the page or by calling the WebView client's onPageStarted
 * directly.
 */
package net.solsatro.airtel.mysports.subscription;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Subscription screen, its web checkout, against the billing stand-in (unpaid unless a test hands in a paying hook). */
public class SubscriptionTest extends AppTest {

    /** A paying hook, kept among the tests: the subscriber has paid for pack. */
    private static StubServer.Billing paying(String pack) {
        // The msisdn argument is ignored, so whichever number is signed in is reported as holding
        // pack.
        return msisdn -> pack;
    }

    private void openSubscription() {
        device.start(new Intent(device.app(), SubscriptionActivity.class));
        device.settle();
    }

    /**
     * Joins the ids of the candidate layouts that find reports as shown. With one visible the
     * result is just its id, e.g. "subscriptionLL"; with none it is empty; with two it is a joined
     * string that matches no expected value.
     */
    private String shownLayout() {
        StringBuilder shown = new StringBuilder();
        for (String id : new String[]{"subscriptionLL", "unsubscriptionLL", "ondemandTxtLL"}) {
            if (device.find(id) != null) shown.append(id);
        }
        return shown.toString();
    }

    /** The layout shown once it is the expected one, waiting up to 10 s for the network answer that picks it. */
    private String shownLayout(String expected) {
        // Stops after 50 waits of 200 ms (10 000 ms of app clock) and still returns what is shown,
        // so a timeout surfaces as an assertEquals mismatch naming the actual layout.
        for (int i = 0; i < 50 && !shownLayout().equals(expected); i++) device.waitFor(200);
        return shownLayout();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    @Test
    public void unpaidUserSeesThePlans() {
        signIn();
        openSubscription();
        assertEquals("subscriptionLL", shownLayout("subscriptionLL"));
    }

    @Test
    public void paidUserSeesUnsubscribeAfterOnResumeRefreshes() {
        signIn();
        openSubscription();
        assertEquals("subscriptionLL", shownLayout("subscriptionLL"));
        server.setBilling(paying("1"));
        // Changing billing alone shows nothing; the layout only switches once the paused and
        // resumed top activity asks again.
        device.stack.peek().pause().resume();
        device.settle();
        assertEquals("unsubscriptionLL", shownLayout("unsubscriptionLL"));
    }

    @Test
    public void onDemandUserSeesThePeriod() {
        server.setBilling(paying("ondemand"));
        signIn();
        openSubscription();
        assertEquals("ondemandTxtLL", shownLayout("ondemandTxtLL"));
        // Only a substring of the period text is checked, so the rest of its wording may change.
        assertTrue(((TextView) device.find("ondemandStatusTxt")).getText().toString().contains("\u09e7\u09ea"));
    }

    @Test
    public void menuSwitchTogglesEnglishAndBengali() {
        signIn();
        openSubscription();
        Switch language = (Switch) device.find("switch1");
        // setChecked runs the switch's change listener at once, so the labels can be read without
        // settling.
        language.setChecked(true);
        assertEquals("SUBSCRIBE", ((TextView) device.find("OneDaySubs")).getText().toString());
        assertEquals("BN", language.getText().toString());
        language.setChecked(false);
        assertEquals("\u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09be\u0987\u09ac", ((TextView) device.find("OneDaySubs")).getText().toString());
    }

    @Test
    public void withoutMsisdnABuyButtonShowsTheNoMsisdnDialog() {
        server.setSettingForTests("msisdn", "NO_MSISDN"); // off the operator's network the number can't be had
        openSubscription();
        device.tap("OneDaySubs");
        assertEquals("\u099c\u09c7\u09a8\u099f\u09c7\u09b2 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c1\u09a8!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(SubscriptionActivity.class, device.current().getClass());
    }

    @Test
    public void dailyPlanOpensTheWebCheckoutWhoseStandInEndsOnAFailureCode() {
        signIn();
        openSubscription();
        device.find("OneDaySubs").performClick();
        // peek leaves the intent queued, so the settle below can still start the checkout
        // activity.
        Intent checkout = shadowOf(device.current()).peekNextStartedActivity();
        assertEquals(SubscriptionWebviewActivity.class.getName(), checkout.getComponent().getClassName());
        String url = ApiUrls.WEB_SUBSCRIBE_URL + AppUtils.getPref(AppUtils.MSISDN, device.app()) + ApiUrls.PACK_PARAM + "1";
        assertEquals(url, checkout.getStringExtra("url"));

        device.settle(); // the phone loads the page, which ends on billing/result?resultCode=1
        // The failure code sends the user back to HomeActivity with this toast; codes 0 and 5 are
        // covered by checkoutReaches.
        assertTrue(ShadowToast.showedToast("Subscription failed. Please try again later."));
        assertEquals(HomeActivity.class, device.current().getClass());
    }

    @Test
    public void onDemandAsksThenCallsOnDemandUrlWhichRefuses() {
        signIn();
        openSubscription();
        device.tap("ondemandBtn");
        confirm();
        assertEquals("Charging failed: the subscription was not activated", ShadowToast.getTextOfLatestToast());
        // With billing unpaid the charge is refused, so the plans layout stays.
        assertEquals("subscriptionLL", shownLayout("subscriptionLL"));
    }

    @Test
    public void unsubscribeCallsUnsubscribeUrl() {
        server.setBilling(paying("5"));
        signIn();
        openSubscription();
        device.tap("unSubscribed");
        confirm();
        assertEquals("You are unsubscribed", ShadowToast.getTextOfLatestToast());
        assertEquals("subscriptionLL", shownLayout("subscriptionLL"));
        // Unsubscribing must also store "unsubscribed" under SUB_STATUS.
        assertEquals("unsubscribed", AppUtils.getPref(AppUtils.SUB_STATUS, device.app()));
    }

    /** Opens the checkout as the daily plan does, and lets its page reach url (codes the stand-in never gives); returns the toast shown. */
    private String checkoutReaches(String url) {
        signIn();
        String checkout = ApiUrls.WEB_SUBSCRIBE_URL + AppUtils.getPref(AppUtils.MSISDN, device.app()) + ApiUrls.PACK_PARAM + "1";
        // The activity is started without settling, so Device.browse never loads the checkout
        // page, and only the URL passed to onPageStarted below reaches the client.
        device.start(new Intent(device.app(), SubscriptionWebviewActivity.class).putExtra("url", checkout));
        WebView web = (WebView) device.find("webViewSub");
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The client is expected to act as soon as the result page starts, finishing the checkout
        // and starting HomeActivity; getNextStartedActivity then takes that intent off the queue.
        assertTrue(device.current().isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(device.current()).getNextStartedActivity().getComponent().getClassName());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkoutSuccessCode() {
        assertEquals("Subscription successful", checkoutReaches(ApiUrls.BASE_URL + "billing/result?resultCode=0"));
    }

    @Test
    public void checkoutOperatorCode() {
        assertTrue(checkoutReaches(ApiUrls.BASE_URL + "billing/result?resultCode=5").startsWith("Please try from"));
    }
}
