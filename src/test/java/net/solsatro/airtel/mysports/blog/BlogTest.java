/*
 * Exercises the blog screens against the test server: the My Blog list and Add New Blog form in
 * BlogActivity, the BlogListActivity list, and the BlogDetailsActivity reader. Lists fill from
 * network answers, so await polls for a view instead of trusting one settle. Upload tests fill the
 * form through openUploadForm, then inspect what the server stored via server.blogPosts(). One
 * test fetches the stored image back to compare its bytes with the picked file.
 */
package net.solsatro.airtel.mysports.blog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer's Blog screen (My Blog, Add New Blog), the blog list and the reader, signed in as after the splash. */
public class BlogTest extends AppTest {

    @Before
    public void signIn() {
        super.signIn();
    }

    /** The shown view named key, waiting up to 10 s for the network answer that brings it. */
    private View await(String key) {
        // The loop makes at most 50 waits of 200 ms, 50 × 200 = 10 000 ms, and stops early once
        // the view appears. The final find returns null if it never does.
        for (int i = 0; i < 50 && device.find(key) == null; i++) device.waitFor(200);
        return device.find(key);
    }

    private void openUploadForm(String title, String body) {
        device.start(new Intent(device.app(), BlogActivity.class));
        device.settle();
        // Tapping the tab's text switches the screen to the upload form whose two fields are typed
        // next.
        device.tap("Add New Blog");
        device.type("titleTV", title);
        device.type("descriptionTV", body);
    }

    @Test
    public void myBlogListsOwnPostsPagedAndOpensTheReader() {
        device.start(new Intent(device.app(), BlogActivity.class));
        device.settle();
        assertNotNull(await("My day at the stadium"));
        // Before any scroll the list holds only the signed-in user's first page. Another blogger's
        // post and the second-page post must both be absent.
        assertNull("another blogger's post", device.find("Why Harbour FC will win the league"));
        assertNull("second page", device.find("Five grounds in five days"));
        device.scroll("nestedScrollBlog");
        assertNotNull(await("Five grounds in five days"));

        device.tap("My day at the stadium");
        assertEquals(BlogDetailsActivity.class, device.current().getClass());
        assertEquals("My day at the stadium", text("shortHeadline"));
        assertEquals("The crowd was loud from the first ball.", text("body"));
        // Glide's log tag is scanned for any line starting "Load failed", so a failed image
        // request fails the test even though the screen would not show it.
        assertTrue("the reader loads the post's image from the server",
                ShadowLog.getLogsForTag("Glide").stream().noneMatch(l -> l.msg.startsWith("Load failed")));
    }

    @Test
    public void uploadWithImageAndVideoIsListedInMyBlog() {
        openUploadForm("Hello from the stands", "What a match.");
        device.tap("chooseImageBtn");
        device.tap("chooseVideoBtn");
        // The choose buttons fill the path fields without a real picker, and only the file
        // extensions are checked.
        assertTrue(text("imagePathET").endsWith(".png"));
        assertTrue(text("videoPathET").endsWith(".mp4"));
        device.tap("uploadBtn");

        // A cleared title field shows that the upload's success path ran.
        assertEquals("", text("titleTV"));
        // The test expects the new post as the first entry of the server's stored list.
        Map<String, Object> post = server.blogPosts().get(0);
        assertEquals("Hello from the stands", post.get("blog_title"));
        assertTrue(String.valueOf(post.get("blog_video_url")).endsWith(".mp4"));

        device.start(new Intent(device.app(), BlogActivity.class));
        device.settle();
        assertNotNull(await("Hello from the stands"));
    }

    @Test
    public void multipartWithOneFileAndTheStringFieldsRoundTrips() throws Exception {
        openUploadForm("Only a picture", "No video this time.");
        device.tap("chooseImageBtn");
        // The picked file's bytes are read before the upload so the copy the server serves back
        // can be compared with them.
        byte[] picked = Files.readAllBytes(Paths.get(text("imagePathET")));
        device.tap("uploadBtn");

        Map<String, Object> post = server.blogPosts().get(0);
        assertEquals("Only a picture", post.get("blog_title"));
        assertEquals("No video this time.", post.get("blog_body"));
        // The test never sets a type, so "Cricket" is the value the form sends for blog_news_type.
        assertEquals("Cricket", post.get("blog_news_type"));
        assertEquals(AppUtils.getPref(AppUtils.MSISDN, device.app()), post.get("blogger_msisdn"));
        // With no video chosen, the video URL field is sent as an empty string rather than left
        // out.
        assertEquals("", post.get("blog_video_url"));
        List<ShadowLog.LogItem> progress = ShadowLog.getLogsForTag("total file size");
        // Each "total file size" log line holds two numbers split by " : ". On the last line both
        // parts must match, for example "2048 : 2048".
        String[] last = progress.get(progress.size() - 1).msg.split(" : ");
        assertEquals("the progress listener heard the whole body", last[1], last[0]);
        // The stored image path is relative. Joined to BASE_URL and downloaded, it must give back
        // exactly the picked bytes.
        try (InputStream in = new URL(ApiUrls.BASE_URL + post.get("blog_featured_image")).openStream()) {
            assertArrayEquals(picked, in.readAllBytes());
        }
    }

    @Test
    public void emptyTitleIsMarkedAndNothingIsSent() {
        int before = server.blogPosts().size();
        openUploadForm("", "A body without a title");
        device.tap("uploadBtn");
        // The title field carries the validation error, and the server's post count stays where it
        // was before the form was opened.
        assertEquals("Input field Missing!", String.valueOf(((EditText) device.find("titleTV")).getError()));
        assertEquals(before, server.blogPosts().size());
    }

    @Test
    public void cancelDropsTheUploadByItsTag() {
        openUploadForm("Cancelled post", "Never mind.");
        device.tap("chooseImageBtn");
        // performClick is called with no settle afterward, so the upload's progress dialog can be
        // reached while it is still showing.
        device.find("uploadBtn").performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        // After cancelling, the title is still filled, unlike after a successful upload, and the
        // latest toast is not the success message.
        assertEquals("Cancelled post", text("titleTV"));
        assertNotEquals("Blog post successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blogListPagesAndOpensTheReader() {
        device.start(new Intent(device.app(), BlogListActivity.class));
        device.settle();
        assertNotNull(await("Why Harbour FC will win the league"));
        // The second page appears only after the list's scroll view is scrolled to its end.
        assertNull(device.find("Five grounds in five days"));
        device.scroll("nestedScrollNews");
        assertNotNull(await("Five grounds in five days"));

        device.tap("Why Harbour FC will win the league");
        assertEquals(BlogDetailsActivity.class, device.current().getClass());
        assertEquals("Their defence has not conceded in five games.", text("body"));
    }

    @Test
    public void readerShowsExtrasAndRelatedPostsOfItsType() {
        // The extras play the part of a list row's tap. news_type "Cricket" decides which related
        // posts the reader lists under the article.
        device.start(new Intent(device.app(), BlogDetailsActivity.class).putExtra("headline", "Learning to bowl spin")
                .putExtra("body", "Grip, wrist and patience.").putExtra("image_teaser", ApiUrls.imageBaseUrl + "images/blog/3.jpg").putExtra("news_type", "Cricket"));
        device.settle();
        assertEquals("Learning to bowl spin", text("shortHeadline"));
        assertNotNull(await("Tigers post 160 in opener"));
        // A related row's date text is found as a shown view.
        assertNotNull(device.find("2026-12-16 10:00"));

        device.tap("Tigers post 160 in opener");
        assertEquals("Tigers post 160 in opener", text("shortHeadline"));
    }

    @Test
    public void readerFetchesThePostByNewsId() {
        // With only NEWS_ID given, the reader must fetch the post itself. Id "2" is the Harbour FC
        // post seen in the list test.
        device.start(new Intent(device.app(), BlogDetailsActivity.class).putExtra(AppUtils.NEWS_ID, "2"));
        device.settle();
        assertEquals("Why Harbour FC will win the league", text("shortHeadline"));
        assertEquals("Their defence has not conceded in five games.", text("body"));
    }
}
