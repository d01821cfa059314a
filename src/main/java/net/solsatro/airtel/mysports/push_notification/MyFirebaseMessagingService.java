/*
 * Receives Firebase Cloud Messaging data messages and, depending on the payload's type, either
 * posts a system notification whose tap opens a matching screen or only stores payload values in
 * SharedPreferences without showing anything. onMessageReceived is the single entry point: it
 * refreshes prefs, picks a branch by the lower-cased, trimmed type, and passes raw payload strings
 * to one of the show…Notification methods. Each of those builds an Intent and wraps it in a
 * one-shot PendingIntent. When an image URL is given it downloads the image through downloadBitmap
 * for a big-picture layout, and otherwise uses big text. It then registers channel my_channel_01
 * on Android O and later and posts under an ID taken from the current time in whole seconds. The
 * sportId and sportName fields persist between messages on one service instance; sportId is
 * written only by the freemium and premium video handlers, yet the match, news and plain video
 * handlers read whatever value was left.
 */
package net.solsatro.airtel.mysports.push_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.SplashActivity;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.cricket.CricketMatchDetailsActivity;
import net.solsatro.airtel.mysports.football.FootballMatchDetailsActivity;
import net.solsatro.airtel.mysports.news.NewsDetailsActivity;
import net.solsatro.airtel.mysports.subscription.SubscriptionActivity;
import net.solsatro.airtel.mysports.ticket.TicketActivity;
import net.solsatro.airtel.mysports.video_details.DRMVideoDetails;
import net.solsatro.airtel.mysports.video_details.VideoDetails;

/**
 * Each message is handled to completion inside onMessageReceived, including any image download,
 * before its notification is posted, so a slow image server delays the notification itself.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Sport label written only by showNewsNotification, and only when the category is one of six
     * known values; an unmatched category leaves the value from an earlier news message, which is
     * the empty string on a fresh instance.
     */
    String sportName = "";
    /**
     * Sport code as text, "0" for cricket through "5" for golf, written only by the freemium and
     * premium video handlers. The match, news and plain video handlers read it without setting it,
     * so they pass on the code from the last video message this instance handled, or the empty
     * string if there was none.
     */
    String sportId = "";
    /**
     * Default SharedPreferences handle, fetched again at the start of every message; the ticket,
     * home campaign, force update, ad request, live page impression and cache clear branches write
     * through it.
     */
    SharedPreferences prefs;


    /**
     * Public no-argument constructor, which the platform needs in order to instantiate the service
     * itself; it sets no state, so the fields start at their declared values.
     */
    public MyFirebaseMessagingService() {
    }

    /**
     * Dispatches one incoming message. The type value is lower-cased and trimmed, so " Event "
     * matches event, and each else-if looks it up again from the map. Types that match no branch
     * are ignored after the logging. Handlers read their keys straight from the data map, so a key
     * the sender left out reaches them as null.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Assigned before any branch runs so that the preference-writing branches below always
        // have a non-null handle, even on the first message this instance receives.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Log.e("MyFirebaseMsgService", "FROM:" + remoteMessage.getFrom());

        // Only data payloads are handled here; a message with no data entries is logged by sender
        // and then dropped without any notification or preference change.
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMsgService", "Message data: " + remoteMessage.getData());

            // If the payload has no type key, get returns null and toLowerCase throws a
            // NullPointerException out of this method, so every sender must set type.
            if (remoteMessage.getData().get("type").toLowerCase().trim().equals("event")) {
                // Event notifications need only title, message and big_image; their tap always
                // leads to SplashActivity, whatever the payload says.
                showEventNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("big_image"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("url_open")) {
                // The url value decides the tap target: a non-empty url is opened with
                // ACTION_VIEW, an empty one falls back to SplashActivity.
                showUrlNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("url"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("app_update_old")) {

                // current_version_code is parsed as a decimal int, so a missing or non-numeric
                // value throws NumberFormatException and aborts the message. The notification
                // appears only when the value is greater than 80: "81" shows it, while "80" or
                // "12" posts nothing.
                if (Integer.parseInt(remoteMessage.getData().get("current_version_code")) > 80) {
                    showAppUpdateNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("big_image"));
                }

            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("live_stream")) {
                // live_stream forwards nine payload fields; drm selects the DRM player or the
                // plain player, and free_zone is forwarded only to the plain one.
                showLiveStreamNotification(remoteMessage.getData().get("live_id"), remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("category"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("streaming_url"), remoteMessage.getData().get("streaming_url_web"), remoteMessage.getData().get("drm"), remoteMessage.getData().get("free_zone"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("premium_video")) {
                // premium_video passes the payload's url as the playback address; the handler
                // always marks the video with free_zone "0", ignoring any free_zone key in the
                // payload.
                showPremiumVideoNotification(remoteMessage.getData().get("video_id"), remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("category"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("url"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("match")) {
                // game_id goes on unchanged; the handler files it under the cricket game key or
                // the football match key depending on category.
                showMatchNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("category"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("game_id"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("news")) {
                // news_id selects the article and category supplies the sport label; both are
                // forwarded as raw strings.
                showNewsNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("category"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("news_id"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("freemium_video")) {
                // freemium_video carries the same keys as premium_video; the difference is that
                // its handler marks the video with free_zone "1".
                showFreemiumVideoNotification(remoteMessage.getData().get("video_id"), remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("category"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("url"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("ticket")) {

                // ticket posts nothing and only stores four values. Each put is its own edit and
                // apply, so the writes are applied one after another rather than as one batch, and
                // a key missing from the payload passes null, which SharedPreferences treats as
                // removing that entry.
                prefs.edit().putString(AppUtils.TICKET_TITLE, remoteMessage.getData().get("title")).apply();
                prefs.edit().putString(AppUtils.TICKET_BANNER, remoteMessage.getData().get("banner")).apply();
                prefs.edit().putString(AppUtils.TICKET_URL, remoteMessage.getData().get("url")).apply();
                prefs.edit().putString(AppUtils.TICKET_STATUS, remoteMessage.getData().get("status")).apply();

            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("home_campaign")) {

                // Seven campaign values, a status plus a title, image and url for each of two
                // slots, are stored with the same one-edit-per-value pattern; no notification is
                // posted for this type.
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_STATUS, remoteMessage.getData().get("status")).apply();
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_ONE_TITLE, remoteMessage.getData().get("one_title")).apply();
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_TWO_TITLE, remoteMessage.getData().get("two_title")).apply();
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_ONE_IMAGE_KEY, remoteMessage.getData().get("one_image")).apply();
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_TWO_IMAGE_KEY, remoteMessage.getData().get("two_image")).apply();
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_ONE_URL, remoteMessage.getData().get("one_url")).apply();
                prefs.edit().putString(AppUtils.HOME_CAMPAIGN_TWO_URL_KEY, remoteMessage.getData().get("two_url")).apply();

            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("subscribe")) {
                // subscribe needs only title, message and big_image; the tap target is fixed to
                // SubscriptionActivity.
                showSubscribeNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("big_image"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("force_update")) {

                // Stores the advertised version code as text under new_version_code; nothing in
                // this class compares it with the installed version or posts a notification for
                // it.
                prefs.edit().putString("new_version_code", remoteMessage.getData().get("new_version_code")).apply();

            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("video")) {

                // video reads video_url rather than url, and its big_image becomes the poster;
                // free_zone decides whether the stored subscription status is consulted.
                showVideoNotification(remoteMessage.getData().get("video_id"), remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("category"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("video_url"), remoteMessage.getData().get("free_zone"));

            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("ad_request")) {
                // Only the update value is saved, under AD_REQUEST_UPDATE; nothing is displayed.
                prefs.edit().putString("AD_REQUEST_UPDATE", remoteMessage.getData().get("update")).apply();
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("quiz")) {
                // quiz messages are built by the ticket notification method, so their tap opens
                // TicketActivity with the stored phone number appended to url.
                showTicketNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("big_image"), remoteMessage.getData().get("url"));
            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("live_page_impression")) {
                // Stores the update value under the live page impression key and posts nothing.
                prefs.edit().putString(AppUtils.LIVE_PAGE_IMPRESSION, remoteMessage.getData().get("update")).apply();

            } else if (remoteMessage.getData().get("type").toLowerCase().trim().equals("cache_clear")) {

                // Runs when AppUtils.getPref reports no cache_clear value or the payload's clear
                // is "1" after lower-casing and trimming. Because || short-circuits, clear is read
                // only when a stored value exists, and in that case a missing clear key throws a
                // NullPointerException.
                if (AppUtils.getPref("cache_clear", MyFirebaseMessagingService.this).isEmpty() || remoteMessage.getData().get("clear").toLowerCase().trim().equals("1")) {
                    // Both the MSISDN and the subscription status are blanked, the first through
                    // savePref and the second through storePref.
                    AppUtils.savePref(AppUtils.MSISDN, "", MyFirebaseMessagingService.this);
                    AppUtils.storePref(AppUtils.SUB_STATUS, "", MyFirebaseMessagingService.this);
                    // Records the payload's clear value directly in the default preferences under
                    // cache_clear, after the two resets above.
                    prefs.edit().putString("cache_clear", remoteMessage.getData().get("clear")).apply();
                }

            }

        }
    }


    /**
     * Fetches url over HttpURLConnection and decodes the body into a Bitmap, blocking the caller
     * until the transfer ends. It returns null when the URL is malformed, when connecting or
     * reading throws an IOException (HttpURLConnection reports HTTP error statuses this way from
     * getInputStream), or when BitmapFactory cannot decode the bytes.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // A malformed string makes the URL constructor throw MalformedURLException, a subclass
            // of IOException, so it lands in the catch below and yields null.
            URL urll = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urll.openConnection();
            // The nested try blocks release resources innermost first: the input stream is closed
            // before the connection is disconnected, and both happen even when decoding throws.
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // decodeStream returns null instead of throwing when the bytes are not an
                    // image, and that null is returned to the caller unchanged.
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
            // Reached only after both finally blocks have run, so the returned bitmap no longer
            // depends on the open connection.
            return bitmap;

        } catch (IOException e) {
            // Only IOException is caught; any runtime exception from the network or decoding
            // propagates out to onMessageReceived.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a notification that opens SplashActivity. A non-empty bigImage is downloaded and shown
     * in BigPictureStyle without the accent color. An empty bigImage gives a BigTextStyle with the
     * full message and the accent color. bigImage must not be null, since isEmpty is called on it
     * directly.
     */
    public void showEventNotification(String title, String message, String bigImage) {

        int notifyID;
        NotificationCompat.Builder b;
        Notification noti;
        NotificationManager notificationManager;

        // Selects the picture layout; the download below happens only on this path.
        if (!bigImage.isEmpty()) {
            Intent intent = new Intent(this, SplashActivity.class);
            Date date = new Date();
            // Whole seconds since the epoch, reduced modulo Integer.MAX_VALUE so the long fits an
            // int before the cast: a clock reading of 5,000,123 ms gives 5000. Two messages
            // arriving within the same second get the same request code.
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            // setFlags replaces any flags already on the intent. CLEAR_TOP means that if
            // SplashActivity is already in the task, the activities above it are finished and the
            // intent is delivered to the existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent once; after the first tap it cannot
            // fire again.
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            // The default notification sound URI is looked up per message; on Android O and later
            // the channel's own sound setting governs instead.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION);
            // Downloaded synchronously before the builder exists; a failed download leaves bmp
            // null, and that null is handed to bigPicture unchanged.
            Bitmap bmp = downloadBitmap(bigImage);
            // The channel ID here must match the one created below for Android O and later. The
            // large icon is the launcher icon decoded from resources, and the downloaded banner
            // appears only in the expanded style. Priority 1 is NotificationCompat.PRIORITY_HIGH,
            // which applies before Android O; from O on, the channel's importance replaces it.
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setPriority(1)
                    .setContentText(message)
                    .setContentText(message)
            ;

            // BigPictureStyle shows the downloaded bitmap when the notification is expanded;
            // collapsed, only the title and content text are visible.
            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            // Auto-cancel dismisses the notification once the user taps it, which fits the
            // one-shot PendingIntent that cannot fire twice.
            b.setAutoCancel(true);
            b.setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            // The manager is looked up again in each branch; the single notify at the end of the
            // method uses whichever branch assigned it.
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O. Calling createNotificationChannel on every
            // message with the same ID does not change an existing channel's importance, so the
            // IMPORTANCE_DEFAULT given at first creation stays in force.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            // Uses the same seconds formula as the request code, so a second event message within
            // the same second replaces this notification instead of adding a new one.
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            // build() takes a snapshot of the builder's settings into the Notification that the
            // final notify call posts.
            noti = b.build();

        } else if (!bigImage.isEmpty()) {
            Intent intent = new Intent(this, SplashActivity.class);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setPriority(1)
                    .setContentText(message)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();


        } else {
            // Text-only path with no network fetch; unlike the picture path above, it sets the
            // accent color on the notification.
            Intent intent = new Intent(this, SplashActivity.class);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Only the launcher icon, color and title are set on the builder here; the style and
            // remaining options are added in separate statements below.
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            // BigTextStyle lets the expanded notification show the whole message, while
            // setContentText supplies the single collapsed line.
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setPriority(1)
                    .setContentText(message)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        }


        // Every branch assigns notifyID and noti before this point, which the compiler's
        // definite-assignment check requires because notifyID has no initial value.
        notificationManager.notify(notifyID, noti);


    }

    /**
     * Four cases come from whether bigImage and url are empty. With a url, the tap sends
     * ACTION_VIEW for that address to whichever app handles it; without one, it opens
     * SplashActivity. With an image, the banner is shown in BigPictureStyle, otherwise
     * BigTextStyle. Both strings must be non-null. Priority 2 is NotificationCompat.PRIORITY_MAX,
     * one step above the priority 1 used by most handlers here.
     */
    public void showUrlNotification(String title, String message, String bigImage, String url) {


        NotificationManager notificationManager;
        NotificationCompat.Builder b;
        // Starts at 1 but is overwritten by the time-based ID in every branch below.
        int notifyID = 1;
        Notification noti;

        // Image and url both present: the link opens on tap and the banner is shown expanded.
        if (!bigImage.isEmpty() && !url.isEmpty()) {
            // Uri.parse takes the string as given without validating it, so whichever app is
            // registered for that URI scheme receives the tap.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            // For an ACTION_VIEW intent CLEAR_TOP concerns the receiving app's activity, not this
            // app's screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The banner download depends only on bigImage; url plays no part in fetching it.
            Bitmap bmp = downloadBitmap(bigImage);

            // Unlike showEventNotification, the picture layout here also sets the accent color.
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title)
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true);
            b.setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        } else if (!bigImage.isEmpty() && url.isEmpty()) {
            // An explicit component intent inside this app replaces the ACTION_VIEW used when a
            // url is given.
            Intent intent = new Intent(this, SplashActivity.class);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap bmp = downloadBitmap(bigImage);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(getResources().getColor(R.color.accent))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true);
            b.setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else if (bigImage.isEmpty() && !url.isEmpty()) {
            // Built the same way as in the first branch, so the link string reaches the browser or
            // other handler exactly as received.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            // BigTextStyle is the only style set on this path, so the expanded view shows the full
            // message text.
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(getResources().getColor(R.color.accent))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        }


        // A single notify call serves whichever of the four branches ran; each assigns both
        // notifyID and noti.
        notificationManager.notify(notifyID, noti);

    }

    public void showAppUpdateNotification(String title, String message, String bigImage) {

        NotificationManager notificationManager;
        int notifyID = 1;
        Notification noti;

        // Picture path: the download below blocks until the banner arrives or fails.
        if (!bigImage.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap bmp = downloadBitmap(bigImage);

            // Here the builder is declared inside each branch, so only the Notification it
            // produces leaves the block, through noti.
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title)
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true);
            b.setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            // Looked up per branch, as in the other handlers; notify at the end uses the assigned
            // manager.
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else if (bigImage.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Builder creation, style and options are split across statements, but all are applied
            // before build() reads them.
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(getResources().getColor(R.color.accent))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setPriority(2)
                    .setContentText(message)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        }

        // Posts whichever notification the branch above built, under its seconds-based ID.
        notificationManager.notify(notifyID, noti);

    }


    /**
     * Posts a notification for a free video that opens VideoDetails with free_zone fixed to "1"
     * and notification "1". category is first mapped into the shared sportId field and is also
     * passed unchanged as video_type. category and bigImage must be non-null.
     */
    public void showFreemiumVideoNotification(String videoId, String title, String message, String category, String bigImage, String url) {


        NotificationManager notificationManager;
        NotificationCompat.Builder b;
        int notifyID = 1;
        Notification noti;

        // Exact, case-sensitive comparison after trimming: "cricket" gives "0", "football" "1" and
        // so on up to "golf" "5". Any other category, such as "Cricket", leaves sportId as an
        // earlier message set it.
        if (category.trim().equals("cricket")) {
            sportId = "0";
        } else if (category.trim().equals("football")) {
            sportId = "1";
        } else if (category.trim().equals("basketball")) {
            sportId = "2";
        } else if (category.trim().equals("tennis")) {
            sportId = "3";
        } else if (category.trim().equals("motorsport")) {
            sportId = "4";
        } else if (category.trim().equals("golf")) {
            sportId = "5";
        }


        // Picture path; the VideoDetails extras below are the same on both paths.
        if (!bigImage.isEmpty()) {
            // The screen receives the payload's id and texts, the mapped sport code under
            // SPORT_ID, the raw category as video_type and url as the playback address.
            Intent intent = new Intent(this, VideoDetails.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra(AppUtils.SPORT_ID, sportId);
            intent.putExtra("video_type", category);
            intent.putExtra("free_zone", "1");
            intent.putExtra("notification", "1");
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bitmap bmp = downloadBitmap(bigImage);
            Date date = new Date();
            // Unlike every other request code in this class this one skips the division by 1000: a
            // clock reading of 5,000,123 ms gives 5000123 rather than 5000.
            int requestID = (int) (date.getTime() % Integer.MAX_VALUE);
            // Every VideoDetails notification uses an Intent that differs only in extras, so the
            // request code alone separates their PendingIntents. The request code here is taken in
            // milliseconds, so video messages within the same second each get their own
            // PendingIntent carrying their own video_id and url.
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The collapsed notification shows title and message; the banner appears only when
            // expanded, through the style set below.
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            // Priority 1 is set after the style; the order of these builder calls does not matter
            // because build reads them all together.
            b.setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            // The notification ID is still whole seconds, so two freemium messages within one
            // second share an ID even though their request codes differ, and the later one
            // replaces the earlier on screen.
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        } else if (bigImage.isEmpty()) {
            // Without an image the same extras go to VideoDetails, but no download runs.
            Intent intent = new Intent(this, VideoDetails.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra(AppUtils.SPORT_ID, sportId);
            intent.putExtra("video_type", category);
            intent.putExtra("free_zone", "1");
            intent.putExtra("notification", "1");
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            // On this path the request code is back to whole seconds, so it can coincide with
            // other notifications created in the same second.
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("category", sportId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b
                    .setContentText(message)
                    .setPriority(1)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notificationIntent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        }

        // Posts the notification assigned in the branch above under its seconds-based ID.
        notificationManager.notify(notifyID, noti);

    }

    /**
     * Posts a live-stream notification whose tap target depends on drm. DRMVideoDetails gets the
     * stream URL, poster and free_zone "0". VideoDetails also gets live_id, the web URL, the
     * payload's freeZone and a back_home marker. Each branch calls notify itself instead of
     * sharing one call at the end, and bigImage and drm must be non-null.
     */
    public void showLiveStreamNotification(String liveId, String title, String message, String category, String bigImage, String streamingUrl, String streamingUrlWeb, String drm, String freeZone) {
        NotificationManager n_manager;
        NotificationCompat.Builder n_builder;

        // Picture path: the intent is fully prepared before the banner download begins.
        if (!bigImage.isEmpty()) {
            Intent intent;
            // Case-sensitive. Only "yes" selects DRMVideoDetails; "Yes", "YES" or "" go to
            // VideoDetails. drm must not be null.
            if (drm.equals("yes")) {
                // The DRM screen is not given live_id, streaming_url_web or back_home, and its
                // free_zone is forced to "0" whatever the payload carries.
                intent = new Intent(this, DRMVideoDetails.class);
                intent.putExtra("title", title);
                intent.putExtra("streaming_channel_name", title);
                // The poster extra holds the banner URL itself, not the downloaded bitmap, so the
                // player screen fetches it separately if it needs it.
                intent.putExtra("streaming_poster_image", bigImage);
                intent.putExtra("video_type", category);
                intent.putExtra("streaming_url", streamingUrl);
                intent.putExtra("live", "live");
                intent.putExtra("free_zone", "0");
                intent.putExtra("notification", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // The plain player path forwards the payload's freeZone unchanged, so any value,
                // null included, reaches VideoDetails.
                intent = new Intent(this, VideoDetails.class);
                intent.putExtra("live_id",liveId);
                intent.putExtra("title", title);
                intent.putExtra("streaming_channel_name", title);
                intent.putExtra("streaming_poster_image", bigImage);
                intent.putExtra("video_type", category);
                intent.putExtra("streaming_url_web", streamingUrlWeb);
                intent.putExtra("streaming_url", streamingUrl);
                intent.putExtra("live", "live");
                // Unlike the DRM path, free_zone here comes straight from the payload rather than
                // being fixed.
                intent.putExtra("free_zone", freeZone);
                intent.putExtra("back_home", "back_home");
                intent.putExtra("notification", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // Downloaded after the intent is built; a null result still goes to bigPicture below.
            Bitmap bmp = downloadBitmap(bigImage);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            n_builder = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            n_builder.setStyle(mBigPictureStyle);
            // Auto-cancel, priority 1 and the default sound are set together with the one-shot
            // content intent.
            n_builder.setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            // The manager is fetched inside this branch because this branch also posts the
            // notification.
            n_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                n_manager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            // Seconds-based ID as elsewhere; because notify is called here, nothing runs after the
            // if chain for this path.
            int notification_id = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);
            n_manager.notify(notification_id, n_builder.build());

        } else if (bigImage.isEmpty()) {

            // No-image path: the target is chosen the same way, and streaming_poster_image carries
            // the empty bigImage string.
            Intent intent;
            if (drm.equals("yes")) {
                intent = new Intent(this, DRMVideoDetails.class);
                intent.putExtra("title", title);
                intent.putExtra("streaming_channel_name", title);
                intent.putExtra("streaming_poster_image", bigImage);
                intent.putExtra("video_type", category);
                intent.putExtra("streaming_url", streamingUrl);
                intent.putExtra("live", "live");
                intent.putExtra("free_zone", "0");
            } else {
                intent = new Intent(this, VideoDetails.class);
                intent.putExtra("live_id",liveId);
                intent.putExtra("title", title);
                intent.putExtra("streaming_channel_name", title);
                intent.putExtra("streaming_poster_image", bigImage);
                intent.putExtra("video_type", category);
                intent.putExtra("streaming_url_web", streamingUrlWeb);
                intent.putExtra("streaming_url", streamingUrl);
                intent.putExtra("live", "live");
                intent.putExtra("free_zone", freeZone);
                intent.putExtra("back_home", "back_home");
            }
            // Set once after the if/else so both targets carry the notification marker and
            // CLEAR_TOP; the image path sets them inside each arm instead.
            intent.putExtra("notification", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            n_builder = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            n_builder.setStyle(mBigTextStyle);
            // Content text, auto-cancel, priority, sound and tap target are chained in one
            // statement after the style.
            n_builder.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            // Manager lookup and channel creation repeat per branch, since this branch also posts
            // its own notification.
            n_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                n_manager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            int notification_id = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);
            // Posted inside the branch; the method then simply returns.
            n_manager.notify(notification_id, n_builder.build());
        } else {

            Intent intent = new Intent(this, SplashActivity.class);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            n_builder = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            n_builder.setStyle(mBigTextStyle);
            n_builder.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            n_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                n_manager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            int notification_id = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);
            n_manager.notify(notification_id, n_builder.build());

        }

    }


    /**
     * Posts a match notification only for the trimmed, case-sensitive categories cricket and
     * football; any other category returns with nothing posted. Cricket opens
     * CricketMatchDetailsActivity with gameId under GAME_ID. Football opens
     * FootballMatchDetailsActivity with it under OPTA_MATCH_ID, and both set their list and
     * details tab extras to "1". bigImage must be non-null.
     */
    public void showMatchNotification(String title, String message, String category, String bigImage, String gameId) {


        NotificationManager num_manager;
        NotificationCompat.Builder b;
        int notifyID = 1;
        Notification noti;

        // "Cricket" or "CRICKET" fails this test, unlike type in onMessageReceived, which is
        // lower-cased first.
        if (category.trim().equals("cricket")) {

            if (!bigImage.isEmpty()) {
                Intent intent = new Intent(this, CricketMatchDetailsActivity.class);
                intent.putExtra("message", message);
                intent.putExtra(AppUtils.GAME_ID, gameId);
                // Both tab extras are passed as the string "1" rather than an int.
                intent.putExtra(AppUtils.CRICKET_MATCHES_TAB, "1");
                intent.putExtra(AppUtils.CRICKET_MATCHES_DETAILS_TAB, "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The banner is fetched after the intent is built and before the PendingIntent
                // wraps it.
                Bitmap bmp = downloadBitmap(bigImage);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentText(message)
                ;

                // BigTextStyle is set here and then replaced by BigPictureStyle on the same
                // builder, because a builder holds one style; the expanded view shows the banner,
                // not the full message text.
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);
                NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
                mBigPictureStyle.bigPicture(bmp);
                // This second setStyle is the one that takes effect for the picture path.
                b.setStyle(mBigPictureStyle);
                b.setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                num_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    num_manager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                // Seconds-based ID, so two match messages in the same second replace each other.
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();

            } else if (bigImage.isEmpty()) {

                Intent intent = new Intent(this, CricketMatchDetailsActivity.class);
                intent.putExtra("message", message);
                intent.putExtra(AppUtils.GAME_ID, gameId);
                intent.putExtra(AppUtils.CRICKET_MATCHES_TAB, "1");
                intent.putExtra(AppUtils.CRICKET_MATCHES_DETAILS_TAB, "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(title);
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);

                b.setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                num_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    num_manager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();

            } else {

                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("category", sportId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(title);
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);

                b.setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                num_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    num_manager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();
            }


            // notify sits inside the cricket block and the football block has its own, so an
            // unmatched category reaches neither call.
            num_manager.notify(notifyID, noti);

        } else if (category.trim().equals("football")) {

            // Football picture path; unlike the cricket one, it sets only BigPictureStyle.
            if (!bigImage.isEmpty()) {
                Intent intent = new Intent(this, FootballMatchDetailsActivity.class);
                intent.putExtra("message", message);
                // The same gameId payload field is filed under OPTA_MATCH_ID here instead of
                // GAME_ID.
                intent.putExtra(AppUtils.OPTA_MATCH_ID, gameId);
                intent.putExtra(AppUtils.FOOTBALL_MATCHES_TAB, "1");
                intent.putExtra(AppUtils.FOOTBALL_MATCHES_DETAILS_TAB, "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bitmap bmp = downloadBitmap(bigImage);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentText(message)
                ;

                // The only style on this path; the expanded view shows the downloaded banner.
                NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
                mBigPictureStyle.bigPicture(bmp);
                b.setStyle(mBigPictureStyle);
                b.setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                num_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    num_manager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                // Built for the football block's own notify call below.
                noti = b.build();
            } else if (bigImage.isEmpty()) {
                Intent intent = new Intent(this, FootballMatchDetailsActivity.class);
                intent.putExtra("message", message);
                intent.putExtra(AppUtils.OPTA_MATCH_ID, gameId);
                intent.putExtra(AppUtils.FOOTBALL_MATCHES_TAB, "1");
                intent.putExtra(AppUtils.FOOTBALL_MATCHES_DETAILS_TAB, "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(title);
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);

                b.setContentText(message)

                        .setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                num_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    num_manager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();
            } else {

                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("category", sportId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(title);
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);

                b.setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                num_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    num_manager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();
            }

            // Posts the football notification; control then leaves the method.
            num_manager.notify(notifyID, noti);
        }

    }


    /**
     * Posts a news notification that opens NewsDetailsActivity with newsId under NEWS_ID and the
     * sport label under NEWS_TYPE. The label is the sportName field, which this method sets from
     * category before building anything. category and bigImage must be non-null.
     */
    public void showNewsNotification(String title, String message, String category, String bigImage, String newsId) {

        // The six recognised values map to themselves, so for them sportName is just the trimmed
        // category. Any other value, such as "Tennis", leaves sportName from an earlier news
        // message, or empty on a fresh instance.
        if (category.trim().equals("cricket")) {
            sportName = "cricket";
        } else if (category.trim().equals("football")) {
            sportName = "football";
        } else if (category.trim().equals("basketball")) {
            sportName = "basketball";
        } else if (category.trim().equals("tennis")) {
            sportName = "tennis";
        } else if (category.trim().equals("motorsport")) {
            sportName = "motorsport";
        } else if (category.trim().equals("golf")) {
            sportName = "golf";
        }

        NotificationManager notificationManager;
        NotificationCompat.Builder b;
        int notifyID = 1;
        Notification noti;

        // Picture path; the label and id extras match those of the text path below.
        if (!bigImage.isEmpty()) {
            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("message", message);
            intent.putExtra(AppUtils.NEWS_ID, newsId);
            // NEWS_TYPE carries the label chosen above, not the raw category.
            intent.putExtra(AppUtils.NEWS_TYPE, sportName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bitmap bmp = downloadBitmap(bigImage);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.accent));
            // As in the cricket match case, this BigTextStyle is replaced by the BigPictureStyle
            // set a few lines below.
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);
            b.setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            // The picture style takes effect, so the expanded notification shows the banner rather
            // than the full message.
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else if (bigImage.isEmpty()) {
            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("message", message);
            intent.putExtra(AppUtils.NEWS_ID, newsId);
            intent.putExtra(AppUtils.NEWS_TYPE, sportName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);

            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        } else {

            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("message", message);
            intent.putExtra("category", sportId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);

            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        }


        // Posts the notification assigned in the branch above.
        notificationManager.notify(notifyID, noti);

    }


    /**
     * Follows the freemium handler's flow but marks the video with free_zone "0", and both of its
     * request codes use whole seconds. category is mapped into sportId and also passed raw as
     * video_type. category and bigImage must be non-null.
     */
    public void showPremiumVideoNotification(String videoId, String title, String message, String category, String bigImage, String url) {


        NotificationManager notificationManager;
        NotificationCompat.Builder b;
        int notifyID = 1;
        Notification noti;

        // Same mapping as the freemium handler, writing the same shared field; an unrecognised
        // category keeps the last code set by either handler.
        if (category.trim().equals("cricket")) {
            sportId = "0";
        } else if (category.trim().equals("football")) {
            sportId = "1";
        } else if (category.trim().equals("basketball")) {
            sportId = "2";
        } else if (category.trim().equals("tennis")) {
            sportId = "3";
        } else if (category.trim().equals("motorsport")) {
            sportId = "4";
        } else if (category.trim().equals("golf")) {
            sportId = "5";
        }

        // Picture path; the download blocks before the PendingIntent is created.
        if (!bigImage.isEmpty()) {
            Intent intent = new Intent(this, VideoDetails.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra(AppUtils.SPORT_ID, sportId);
            intent.putExtra("video_type", category);
            // Fixed "0" regardless of the payload, so VideoDetails always sees this as a non-free
            // video.
            intent.putExtra("free_zone", "0");
            intent.putExtra("notification", "1");
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A failed download yields null, which is passed to bigPicture as is.
            Bitmap bmp = downloadBitmap(bigImage);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            // Seconds-based notification ID, matching the request code computed above on this
            // path.
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        } else if (bigImage.isEmpty()) {

            // Text path with the same extras as the picture path and no download.
            Intent intent = new Intent(this, VideoDetails.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra(AppUtils.SPORT_ID, sportId);
            intent.putExtra("video_type", category);
            intent.putExtra("free_zone", "0");
            intent.putExtra("notification", "1");
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();


        } else {

            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("category", sportId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();

        }

        // Posts whichever notification the branch above built.
        notificationManager.notify(notifyID, noti);

    }


    /**
     * Used for quiz messages. It opens TicketActivity with the title and a slider_url_android
     * built from url plus the encoded MSISDN preference. bigImage chooses picture or text style
     * and must be non-null. The message text appears in the notification but is not passed to the
     * activity.
     */
    public void showTicketNotification(String title, String message, String bigImage, String url) {


        NotificationManager notificationManager;
        int notifyID = 1;
        Notification noti;

        // Picture path; the slider URL is built the same way on both paths.
        if (!bigImage.isEmpty()) {

            Intent intent = new Intent(this, TicketActivity.class);
            intent.putExtra("title", title);
            // Concatenated with no separator: url "p?m=" and an encoded value "abc" give
            // "p?m=abc". A null url becomes the text "null" at the front, since Java string
            // concatenation turns null into that word.
            intent.putExtra("slider_url_android", url + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The download waits until the intent is complete, and a null result goes to
            // bigPicture unchanged.
            Bitmap bmp = downloadBitmap(bigImage);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION);
            RemoteViews mRemoteView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_small);

            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            // The banner style is the only style set, so the expanded view shows the image rather
            // than the full message.
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true)
                    .setPriority(1);

            b.setSound(defaultSoundUri);
            b.setContentIntent(n_intent);

            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        } else {
            // Text path: same TicketActivity target and slider URL, with the message in
            // BigTextStyle.
            Intent intent = new Intent(this, TicketActivity.class);
            intent.putExtra("title", title);
            // Built identically to the picture path so both taps open the same page.
            intent.putExtra("slider_url_android", url + AppUtils.getEncodedPref(AppUtils.MSISDN, this));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

            Date d = new Date();
            notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

            noti = b.build();
        }

        // Both branches assign notifyID and noti, so one notify call covers them.
        notificationManager.notify(notifyID, noti);

    }


    /**
     * Opens SubscriptionActivity with no extras; bigImage, which must be non-null, chooses picture
     * or text style. Unlike the other handlers, the notification ID is computed once after the
     * if/else.
     */
    public void showSubscribeNotification(String title, String message, String bigImage) {
        NotificationCompat.Builder b;
        NotificationManager notificationManager;

        if (!bigImage.isEmpty()) {

            // Picture path; the target activity gets only the CLEAR_TOP flag.
            Intent intent = new Intent(this, SubscriptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The download runs before the request code is taken, so a slow fetch shifts the
            // request code later.
            Bitmap bmp = downloadBitmap(bigImage);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            RemoteViews mRemoteView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_small);

            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentText(message)
            ;

            NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBigPictureStyle.bigPicture(bmp);
            b.setStyle(mBigPictureStyle);
            b.setAutoCancel(true)
                    .setPriority(1);

            b.setSound(defaultSoundUri);
            b.setContentIntent(n_intent);

            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

        } else {
            Intent intent = new Intent(this, SubscriptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Date date = new Date();
            int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
            PendingIntent n_intent = PendingIntent.getActivity(
                    this
                    , requestID
                    /* Request code */
                    ,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher))
                    .setColor(getResources().getColor(R.color.accent))
                    .setContentTitle(title);
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(message);
            b.setStyle(mBigTextStyle);

            b.setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setSound(defaultSoundUri)
                    .setContentIntent(n_intent);


            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }

        }

        // Computed after the branch, so the ID reflects the time after any banner download rather
        // than before it.
        Date d = new Date();
        int notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

        // Builds from whichever branch's builder was assigned, since b is declared before the
        // if/else.
        notificationManager.notify(notifyID, b.build());

    }


    /**
     * Picks the tap target from free_zone and the stored subscription status. "1" opens
     * VideoDetails. "0" opens VideoDetails when SUB_STATUS reads exactly "subscribed" and
     * SubscriptionActivity otherwise. With a poster, any other free_zone returns without posting;
     * without one it opens HomeActivity. poster and free_zone must be non-null.
     */
    public void showVideoNotification(String videoId, String title, String message, String video_type, String poster, String url, String free_zone) {
        NotificationManager notificationManager;
        NotificationCompat.Builder b;
        int notifyID;
        Notification noti;

        // Poster present: every notification built in this block uses BigPictureStyle with the
        // downloaded poster.
        if (!poster.isEmpty()) {

            // Exact, case-sensitive comparison with no trimming, so " 1" or "01" matches neither
            // of the first two branches.
            if (free_zone.equals("1")) {
                Intent intent = new Intent(this, VideoDetails.class);
                intent.putExtra("video_id", videoId);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("video_type", video_type);
                // The poster URL is forwarded as text in addition to being downloaded for the
                // notification image.
                intent.putExtra("poster", poster);
                intent.putExtra("url", url);
                intent.putExtra("free_zone", free_zone);
                // This method reads sportId without setting it, so the extra carries the code from
                // the last freemium or premium message handled by this instance, or empty.
                intent.putExtra(AppUtils.SPORT_ID, sportId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Downloaded only after the intent is complete; a null result still reaches
                // bigPicture.
                Bitmap bmp = downloadBitmap(poster);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentText(message)
                ;

                NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
                mBigPictureStyle.bigPicture(bmp);
                b.setStyle(mBigPictureStyle);
                b.setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();


            } else if (free_zone.equals("0")) {
                // Subscription status is checked when the message arrives; a later change does not
                // alter where an already posted notification leads, since the target is fixed in
                // the PendingIntent.
                if (AppUtils.getPref(AppUtils.SUB_STATUS, this).equals("subscribed")) {
                    // Subscribed users go straight to the player with the same extras as free
                    // videos, including free_zone "0".
                    Intent intent = new Intent(this, VideoDetails.class);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    intent.putExtra("video_type", video_type);
                    intent.putExtra("poster", poster);
                    intent.putExtra("url", url);
                    intent.putExtra("free_zone", free_zone);
                    intent.putExtra(AppUtils.SPORT_ID, sportId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bitmap bmp = downloadBitmap(poster);
                    Date date = new Date();
                    int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                    PendingIntent n_intent = PendingIntent.getActivity(
                            this
                            , requestID
                            /* Request code */
                            ,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    b = new NotificationCompat.Builder(this, "my_channel_01")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentTitle(title)
                            .setColor(getResources().getColor(R.color.accent))
                            .setContentText(message)
                    ;

                    NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
                    mBigPictureStyle.bigPicture(bmp);
                    b.setStyle(mBigPictureStyle);
                    b.setAutoCancel(true)
                            .setPriority(1)
                            .setSound(defaultSoundUri)
                            .setContentIntent(n_intent);


                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(
                                "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    Date d = new Date();
                    notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                    noti = b.build();


                } else {
                    // Non-subscribers are sent to the subscription screen carrying all the video
                    // extras.
                    Intent intent = new Intent(this, SubscriptionActivity.class);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    intent.putExtra("video_type", video_type);
                    intent.putExtra("poster", poster);
                    intent.putExtra("url", url);
                    intent.putExtra("free_zone", free_zone);
                    intent.putExtra(AppUtils.SPORT_ID, sportId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The poster is downloaded on every path inside this block, including the
                    // subscription fallback.
                    Bitmap bmp = downloadBitmap(poster);
                    Date date = new Date();
                    int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                    PendingIntent n_intent = PendingIntent.getActivity(
                            this
                            , requestID
                            /* Request code */
                            ,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    b = new NotificationCompat.Builder(this, "my_channel_01")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentTitle(title)
                            .setColor(getResources().getColor(R.color.accent))
                            .setContentText(message)
                    ;

                    NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
                    mBigPictureStyle.bigPicture(bmp);
                    b.setStyle(mBigPictureStyle);
                    b.setAutoCancel(true)
                            .setPriority(1)
                            .setSound(defaultSoundUri)
                            .setContentIntent(n_intent);


                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(
                                "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    Date d = new Date();
                    notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                    noti = b.build();


                }
            } else {
                // With a poster and an unrecognised free_zone, returning here skips the notify at
                // the end, so no notification appears.
                return;
            }

        } else if (poster.isEmpty()) {
            // Without a poster the intents omit SPORT_ID, unlike the poster paths, and use
            // BigTextStyle.
            if (free_zone.equals("1")) {
                Intent intent = new Intent(this, VideoDetails.class);
                intent.putExtra("video_id", videoId);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("video_type", video_type);
                // The empty poster string is still forwarded under the poster key.
                intent.putExtra("poster", poster);
                intent.putExtra("url", url);
                intent.putExtra("free_zone", free_zone);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(title);
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);

                b.setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();


            } else if (free_zone.equals("0")) {
                // Same subscription check as in the poster block, using exact equality with
                // "subscribed".
                if (AppUtils.getPref(AppUtils.SUB_STATUS, this).equals("subscribed")) {
                    Intent intent = new Intent(this, VideoDetails.class);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    intent.putExtra("video_type", video_type);
                    intent.putExtra("poster", poster);
                    intent.putExtra("url", url);
                    intent.putExtra("free_zone", free_zone);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Date date = new Date();
                    int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                    PendingIntent n_intent = PendingIntent.getActivity(
                            this
                            , requestID
                            /* Request code */
                            ,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    b = new NotificationCompat.Builder(this, "my_channel_01")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ic_launcher))
                            .setColor(getResources().getColor(R.color.accent))
                            .setContentTitle(title);
                    NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                    mBigTextStyle.bigText(message);
                    b.setStyle(mBigTextStyle);

                    b.setContentText(message)
                            .setAutoCancel(true)
                            .setPriority(1)
                            .setSound(defaultSoundUri)
                            .setContentIntent(n_intent);


                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(
                                "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    Date d = new Date();
                    notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                    noti = b.build();


                } else {
                    // Non-subscribers without a poster also land on SubscriptionActivity with the
                    // video extras.
                    Intent intent = new Intent(this, SubscriptionActivity.class);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    intent.putExtra("video_type", video_type);
                    intent.putExtra("poster", poster);
                    intent.putExtra("url", url);
                    intent.putExtra("free_zone", free_zone);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Date date = new Date();
                    int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                    PendingIntent n_intent = PendingIntent.getActivity(
                            this
                            , requestID
                            /* Request code */
                            ,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    b = new NotificationCompat.Builder(this, "my_channel_01")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ic_launcher))
                            .setColor(getResources().getColor(R.color.accent))
                            .setContentTitle(title);
                    NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                    mBigTextStyle.bigText(message);
                    b.setStyle(mBigTextStyle);

                    b.setContentText(message)
                            .setAutoCancel(true)
                            .setPriority(1)
                            .setSound(defaultSoundUri)
                            .setContentIntent(n_intent);


                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(
                                "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    Date d = new Date();
                    notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                    noti = b.build();


                }
            } else {

                // An unrecognised free_zone without a poster still posts a notification, opening
                // HomeActivity with the message and sportId under category.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("category", sportId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Date date = new Date();
                int requestID = (int) (date.getTime() / 1000L % Integer.MAX_VALUE);
                PendingIntent n_intent = PendingIntent.getActivity(
                        this
                        , requestID
                        /* Request code */
                        ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                b = new NotificationCompat.Builder(this, "my_channel_01")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(title);
                NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
                mBigTextStyle.bigText(message);
                b.setStyle(mBigTextStyle);

                b.setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(1)
                        .setSound(defaultSoundUri)
                        .setContentIntent(n_intent);


                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            "my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(mChannel);
                }

                Date d = new Date();
                notifyID = (int) (d.getTime() / 1000L % Integer.MAX_VALUE);

                noti = b.build();

            }

        } else {
            return;
        }

        // Reached from every branch that built a notification; the early returns bypass it.
        notificationManager.notify(notifyID, noti);

    }

}
