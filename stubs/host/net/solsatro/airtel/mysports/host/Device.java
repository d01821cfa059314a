// Stand-in for the device: it drives the app's own activities under Robolectric the way a phone would
// (starts what the app starts, runs the main looper in step with the clock, taps, types, scrolls,
// delivers push messages, answers gallery picks, loads this machine's pages into WebViews, draws the
// screen to PNG). It holds no app logic and draws nothing of its own.
package net.solsatro.airtel.mysports.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<Intent> external = new ArrayList<>();
    private int shots;
    private MediaRows mediaStore;
    private final Map<WebView, String> browsed = new WeakHashMap<>();

    public Device() {
        // Frames fire only as the clock moves, so endless animations (progress spinners) can't hold the looper.
        ShadowChoreographer.setPaused(true);
        // The process start runs the content providers the manifest declares; Robolectric starts none.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "net.solsatro.airtel.mysports.FacebookInitProvider");
    }

    public Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the phone's home screen does. */
    public void launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        settle();
    }

    public void start(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls = null;
        if (component == null) {
            component = intent.resolveActivity(app().getPackageManager());
        }
        try {
            if (component != null) {
                cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            cls = null;
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && current() != null) {
            grantPermissions();
            return;
        }
        if (Intent.ACTION_PICK.equals(intent.getAction()) && current() != null && intent.getData() != null
                && MediaStore.AUTHORITY.equals(intent.getData().getAuthority())) {
            pickMedia(intent);
            return;
        }
        if (cls == null) {
            external.add(intent);
            System.out.println("[device] intent handled outside the app: " + intent);
            return;
        }
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Answers the app's permission request as a user who allows it. */
    private void grantPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Unlike the system prompt, where the user may refuse, every requested permission is
        // granted here: results stays all 0, the value of PackageManager.PERMISSION_GRANTED.
        int[] results = new int[request.requestedPermissions.length];
        System.out.println("[device] permission allowed: " + String.join(", ", request.requestedPermissions));
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Answers a pick from the media store as a user who picks a picture (or a video) from the gallery: the file
     * is put on the card and in the media store (one row with its DATA path), and its row is the result.
     */
    private void pickMedia(Intent pick) {
        // Unlike a gallery, where the user chooses, the same file name is written on every pick,
        // so a second pick overwrites the file while adding a new row id.
        boolean video = pick.getData().getPath().contains("/video/");
        File file = new File(Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES),
                video ? "VID_0001.mp4" : "IMG_0001.png");
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), video ? "\0\0\0\030ftypmp42 a small video".getBytes(StandardCharsets.ISO_8859_1)
                    : Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEklEQVR42mPYSyJgGNUwKDQAAMd/PwAioj+NAAAAAElFTkSuQmCC"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (mediaStore == null) {
            mediaStore = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        }
        Uri row = ContentUris.withAppendedId(pick.getData(), mediaStore.rows.size() + 1);
        mediaStore.rows.put(row, file.getPath());
        System.out.println("[device] picked from the gallery: " + file);
        shadowOf(current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
    }

    /** The phone's media store: the rows of the files put on the card, answering their DATA column. */
    public static class MediaRows extends ContentProvider {
        final Map<Uri, String> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Unlike the platform media store, query ignores projection, selection and sort order,
            // always answers just the DATA column, and has no row for a Uri that was never picked.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (rows.containsKey(uri)) {
                cursor.addRow(new Object[]{rows.get(uri)});
            }
            return cursor;
        }

        /**
         * getType, insert, delete and update do nothing in this stub: they return null or 0, where
         * the platform media provider reports MIME types and adds, removes and changes rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs the main looper, moving the app's clock on, until nothing new has happened for 3 s of the app's
     * clock and 0.7 s of real time (network answers arrive in real time).
     */
    public void settle() {
        settle(3000, 60000);
    }

    public void settle(long quietMs, long maxMs) {
        long clockStart = SystemClock.uptimeMillis();
        long clockQuiet = clockStart;
        long realQuiet = System.currentTimeMillis();
        while (SystemClock.uptimeMillis() - clockStart < maxMs) {
            boolean changed = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
                changed = true;
            }
            changed |= browse();
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().start().resume();
                }
                changed = true;
            }
            if (changed) {
                clockQuiet = SystemClock.uptimeMillis();
                realQuiet = System.currentTimeMillis();
            }
            if (SystemClock.uptimeMillis() - clockQuiet >= quietMs && System.currentTimeMillis() - realQuiet > 700) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The phone's web engine for pages of this machine (loopback) that a WebView of the current screen was told to
     * load: tells the view's client each URL the page starts on, fetches the page and follows its refresh to the
     * next URL, as a browser would. Returns whether a new page was loaded.
     */
    private boolean browse() {
        Activity activity = current();
        WebView web = activity == null ? null : findType(activity.getWindow().getDecorView(), WebView.class);
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        // Unlike a phone's WebView, only loopback http pages are fetched, each URL once per view
        // and at most 5 pages in a chain; any other URL is never loaded and gets no client
        // callbacks.
        if (url == null || url.equals(browsed.get(web)) || !url.matches("http://(127\\.0\\.0\\.1|localhost)[:/].*")) {
            return false;
        }
        browsed.put(web, url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (int hops = 0; url != null && hops < 5 && !activity.isFinishing(); hops++) {
            System.out.println("[device] web page: " + url);
            if (client != null) {
                client.onPageStarted(web, url, null);
            }
            String page;
            try (InputStream in = new URL(url).openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A failed fetch ends the walk with no onPageFinished or onReceivedError, where a
                // real WebView reports the load error to its client.
                return true;
            }
            if (client != null && !activity.isFinishing()) {
                client.onPageFinished(web, url);
            }
            // Only meta-refresh redirects are followed and no script in the page runs, unlike a
            // browser.
            Matcher refresh = Pattern.compile("http-equiv=\"refresh\" content=\"\\d+; *url=([^\"]+)\"").matcher(page);
            url = refresh.find() ? URI.create(url).resolve(refresh.group(1).replace("&amp;", "&")).toString() : null;
        }
        return true;
    }

    /** Lets the app's clock run for ms milliseconds (timers, delayed posts, network). */
    public void waitFor(long ms) {
        settle(ms, ms);
    }

    /** The newest dialog shown over the current activity (a paused activity's dialogs are not on screen). */
    public Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && c == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View screen() {
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = current();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Finds a shown view by its id name or its visible text. */
    public View find(String key) {
        View root = screen();
        View found = root == null ? null : find(root, key);
        Activity activity = current();
        if (found == null && activity != null && root != activity.getWindow().getDecorView()) {
            found = find(activity.getWindow().getDecorView(), key);
        }
        return found;
    }

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v))) {
            return v;
        }
        if (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void tap(String key) {
        View v = find(key);
        if (v == null) {
            MenuItem item = menuItem(key);
            if (item == null) {
                throw new IllegalArgumentException("nothing to tap named " + key);
            }
            current().onOptionsItemSelected(item);
        } else {
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AbsListView)) {
                target = (View) target.getParent();
            }
            if (target instanceof AbsListView || !target.isClickable() && !(target.getParent() instanceof AbsListView)) {
                target = v;
            }
            if (target.getParent() instanceof AbsListView && !target.hasOnClickListeners()) {
                AbsListView list = (AbsListView) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
            } else {
                target.performClick();
            }
        }
        settle();
    }

    private MenuItem menuItem(String key) {
        Activity activity = current();
        if (activity == null) {
            return null;
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu == null) {
            return null;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String name = null;
            try {
                name = activity.getResources().getResourceEntryName(item.getItemId());
            } catch (Exception ignored) {
            }
            if (key.equals(name) || key.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                return item;
            }
        }
        return null;
    }

    public void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("no field named " + key);
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** Scrolls the named list or scroll view (or the first one shown) to its end. */
    public void scroll(String key) {
        View v = key == null || key.isEmpty() ? firstScrollable(screen()) : find(key);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            rv.scrollToPosition(Math.max(0, n - 1));
            rv.scrollBy(0, 100000);
        } else if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            list.setSelection(list.getCount() - 1);
        } else if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            v.scrollTo(0, ((ViewGroup) v).getChildAt(0).getHeight());
            // On a phone the next frame tells the window's scroll-changed listeners (ViewRootImpl.draw, no surface here).
            try {
                java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
                dispatch.setAccessible(true);
                dispatch.invoke(v.getViewTreeObserver());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            throw new IllegalArgumentException("nothing to scroll named " + key);
        }
        settle();
    }

    private View firstScrollable(View v) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof android.support.v4.widget.NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstScrollable(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void openDrawer() {
        DrawerLayout drawer = findType(current().getWindow().getDecorView(), DrawerLayout.class);
        if (drawer == null) {
            throw new IllegalStateException("no drawer on " + current());
        }
        drawer.openDrawer(GravityCompat.START, false);
        settle();
    }

    public <T extends View> T findType(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = findType(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Delivers a push data message to the app's messaging service, as the push service would, waits for it
     * to be handled, and returns the notification it posted (null when it posted none).
     */
    public Notification push(java.util.Map<String, String> data) {
        Notification before = latestNotification();
        Intent intent = new Intent().putExtra("from", "/topics/global");
        data.forEach(intent::putExtra);
        Robolectric.buildService(net.solsatro.airtel.mysports.push_notification.MyFirebaseMessagingService.class, intent)
                .create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("FirebaseMessagingService"))) {
            waitFor(100);
        }
        settle();
        Notification after = latestNotification();
        return after == before ? null : after;
    }

    /** The newest notification the app posted, or null. */
    public Notification latestNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The manager keeps no order, so the newest is the one built last.
        return all.stream().max(java.util.Comparator.comparingLong(n -> n.when)).orElse(null);
    }

    /** Taps a notification: starts the Intent of its content PendingIntent. */
    public Intent tapNotification(Notification n) {
        PendingIntent pi = n.contentIntent;
        Intent intent = shadowOf(pi).getSavedIntent();
        start(intent);
        settle();
        return intent;
    }

    /** Prints the current activity, its selected tab and the shown views' id names and texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity activity = current();
        sb.append("activity: ").append(activity == null ? "none" : activity.getClass().getName()).append('\n');
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            TabLayout tabs = findType(decor, TabLayout.class);
            if (tabs != null && tabs.getSelectedTabPosition() >= 0) {
                sb.append("tab: ").append(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()).append('\n');
            }
            BottomNavigationView nav = findType(decor, BottomNavigationView.class);
            if (nav != null) {
                MenuItem item = nav.getMenu().findItem(nav.getSelectedItemId());
                sb.append("bottom bar: ").append(item == null ? "" : item.getTitle()).append('\n');
            }
        }
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog:\n");
            list(dialog.getWindow().getDecorView(), sb, 1);
        }
        if (activity != null) {
            list(activity.getWindow().getDecorView(), sb, 1);
        }
        return sb.toString();
    }

    private void list(View v, StringBuilder sb, int depth) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : "";
        if (id != null || !text.isEmpty()) {
            sb.append("  ".repeat(Math.min(depth, 12))).append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                sb.append(" \"").append(text.length() > 80 ? text.substring(0, 80) + "…" : text).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list(((ViewGroup) v).getChildAt(i), sb, depth + 1);
            }
        }
    }

    /** Draws the current screen (and a shown dialog over it) into a PNG in dir. */
    public File screenshot(File dir) throws Exception {
        dir.mkdirs();
        Activity activity = current();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File file = new File(dir, String.format("%02d-%s.png", shots++, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
