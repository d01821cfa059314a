// Stand-in for the app's content API (the real server can't be had): a small HTTP server on the
// JDK's com.sun.net.httpserver. Every answer is computed from the seed records in stubs/server/data
// in the JSON shape the app's parsing code reads. Sign-in, ads, billing and DRM are plain stand-ins:
// billing always answers unpaid and DRM licences are always refused.
//
// Start in-process:  StubServer s = StubServer.start(8089); ... s.stop();
// Start from a shell: java stubs/server/src/main/java/stubserver/StubServer.java [port]
// The default port is the one of the app's base setting (system property mysports.api.base,
// default http://127.0.0.1:8089/). It listens on 127.0.0.1 only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StubServer {
    public static final String BASE_PROPERTY = "mysports.api.base";
    public static final String DEFAULT_BASE = "http://127.0.0.1:8089/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Object> settings;
    private final List<Map<String, Object>> news, videos, streams, ads;
    private final List<Map<String, Object>> blogs;
    private final Map<String, Object> cricket, football;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> signedIn = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> questions = new CopyOnWriteArrayList<>();
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> signIns = new CopyOnWriteArrayList<>();
    private final Map<String, Part> uploads = new ConcurrentHashMap<>();
    private final byte[] png = placeholderPng();
    private volatile Billing billing = Billing.UNPAID;

    // ---------------------------------------------------------------- life cycle and test hooks

    /** Starts on the port of the base setting (mysports.api.base). */
    public static StubServer start() throws IOException {
        return start(basePort());
    }

    public static StubServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    @SuppressWarnings("unchecked")
    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port, Path data) throws IOException {
        settings = (Map<String, Object>) load(data, "settings.json");
        news = (List<Map<String, Object>>) load(data, "news.json");
        videos = (List<Map<String, Object>>) load(data, "videos.json");
        streams = (List<Map<String, Object>>) load(data, "streams.json");
        ads = (List<Map<String, Object>>) load(data, "ads.json");
        blogs = new CopyOnWriteArrayList<>((List<Map<String, Object>>) load(data, "blogs.json"));
        cricket = (Map<String, Object>) load(data, "cricket.json");
        football = (Map<String, Object>) load(data, "football.json");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The billing stand-in the server asks whether a subscriber has paid. The server's own one (UNPAID)
     * answers unpaid for everyone and no HTTP route changes it; only a test hands in a paying one.
     */
    public interface Billing {
        Billing UNPAID = msisdn -> null;

        /** The pack msisdn has paid for ("1", "5" or "ondemand"), or null when unpaid. */
        String paidPack(String msisdn);

        /** Told when msisdn unsubscribes. */
        default void cancel(String msisdn) {
        }
    }

    public void setBilling(Billing value) {
        billing = value;
    }

    /** Marks a stream record as on air, which getLiveToken then reports as live_streaming_status "yes". */
    public void setOnAirForTests(String streamId, boolean onAir) {
        for (Map<String, Object> s : streams) if (streamId.equals(s.get("id"))) s.put("on_air", onAir ? "yes" : "no");
    }

    /** Sets one field of a stream record (e.g. "game_status" to "upcoming"). */
    public void setStreamForTests(String streamId, String key, Object value) {
        find(streams, "id", streamId).put(key, value);
    }

    /** View-log counts, keyed by the path after api/viewlog/ (e.g. "live/101/title-X"). */
    public Map<String, Integer> viewLogs() {
        return new LinkedHashMap<>(views);
    }

    /** Paths (without the leading slash) of the requests answered so far, in order. */
    public List<String> requested() {
        return new ArrayList<>(requested);
    }

    /** The query parameters of each getLiveToken request so far (user_mobile, user_imei_info, ...), in order. */
    public List<Map<String, String>> signIns() {
        return new ArrayList<>(signIns);
    }

    public List<Map<String, Object>> questions() {
        return new ArrayList<>(questions);
    }

    public List<Map<String, Object>> blogPosts() {
        return new ArrayList<>(blogs);
    }

    /** Sets one field of a seed match, found by its cricket game_id or football opta_match_id (e.g. "status" to "recent"). */
    public void setMatchForTests(String id, String key, Object value) {
        Map<String, Object> mt = find(list(cricket, "matches"), "game_id", id);
        (mt != null ? mt : find(list(football, "matches"), "opta_match_id", id)).put(key, value);
    }

    /** Sets one of data/settings.json's values for this server (e.g. "page_size" to 2). */
    public void setSettingForTests(String key, Object value) {
        settings.put(key, value);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : basePort();
        StubServer s = start(port);
        System.out.println("Stub API server on http://127.0.0.1:" + s.port() + "/ (data " + findDataDir() + ")");
    }

    static int basePort() {
        int p = URI.create(System.getProperty(BASE_PROPERTY, DEFAULT_BASE)).getPort();
        return p > 0 ? p : 80;
    }

    static Path findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // source launch or no code source: the working directory is enough
        }
        for (Path start : starts) {
            for (Path d = start; d != null; d = d.getParent()) {
                for (Path c : new Path[]{d.resolve("stubs/server/data"), d.resolve("server/data"), d.resolve("data")}) {
                    if (Files.isRegularFile(c.resolve("cricket.json"))) return c;
                }
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data=<dir>");
    }

    private static Object load(Path dir, String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- request plumbing

    private static final class Part {
        final String filename, type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    private static final class Req {
        String method, path, rawQuery, base;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        String f(String k) {
            String v = form.get(k);
            return v == null ? "" : v;
        }
    }

    private static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            requested.add(r.path);
            resp = route(r);
        } catch (Exception e) {
            resp = json(500, m("errors", m("errorMessage", String.valueOf(e))));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        r.path = path.startsWith("/") ? path.substring(1) : path;
        r.rawQuery = ex.getRequestURI().getRawQuery();
        parseUrlEncoded(r.rawQuery, r.query);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return r;
        if (ct.startsWith("multipart/form-data")) {
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(body, boundary, r);
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
        } else {
            Object o = Json.parse(new String(body, StandardCharsets.UTF_8).trim());
            if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) r.form.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return r;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.toLowerCase().contains("filename=\"")) {
                String file = head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                String type = head.toLowerCase().contains("content-type:")
                        ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                r.files.put(name, new Part(file.replaceAll(".*[/\\\\]", ""), type, data));
            } else {
                r.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    private Resp route(Req r) throws IOException {
        String p = r.path;
        String[] s = p.split("/");
        // Plain GET stand-ins: sign-in, ads, billing, DRM, view logs, media
        if (p.equals("getLiveToken")) return liveToken(r);
        if (p.equals("api/ads")) return json(adsBody(r));
        if (p.equals("api/msisdn") || p.equals("api/msisdn/check")) return json(m("msisdn", msisdn()));
        if (p.startsWith("api/subscription/")) return subscription(r, p.substring("api/subscription/".length()));
        if (p.equals("billing/checkout")) return checkout(r);
        if (p.equals("billing/result")) return html("Payment", "<h1>Payment not completed</h1><p>resultCode " + esc(r.q("resultCode")) + "</p>");
        if (p.startsWith("api/drm/")) return json(403, m("errors", m("errorMessage", "DRM licence refused")));
        if (p.startsWith("api/viewlog/")) {
            int n = views.merge(p.substring("api/viewlog/".length()), 1, Integer::sum);
            return json(m("success", true, "views", n));
        }
        if (p.startsWith("ads/landing/")) {
            Map<String, Object> ad = find(ads, "id", s[s.length - 1]);
            return ad == null ? notFound() : html(str(ad, "advertisement_title"), "<h1>" + esc(str(ad, "advertisement_title")) + "</h1>");
        }
        int up = p.indexOf("uploads/");
        if (up >= 0 && uploads.containsKey(p.substring(up))) {
            Part f = uploads.get(p.substring(up));
            return new Resp(200, f.type, f.data);
        }
        if (p.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) return new Resp(200, "image/png", png);
        if (p.endsWith(".m3u8")) return playlist(p.startsWith("live/"));
        if (p.startsWith("embed/")) return html("Video", "<p>Embedded player " + esc(p) + "</p>");

        if (!p.startsWith("api/")) return notFound();
        if (!r.method.equals("POST")) return json(405, m("errors", m("errorMessage", "POST required")));
        if (p.equals("api/live/celebrity/question")) return question(r);
        if (!tokens.contains(r.f("access_token"))) return json(401, m("errors", m("errorMessage", "invalid access token")));
        if (p.equals("api/blog/store")) return blogStore(r);
        return json(content(r, p, s));
    }

    private Map<String, Object> content(Req r, String p, String[] s) {
        String last = s[s.length - 1];
        switch (p) {
            case "api/home/segment": return homeSegment(r);
            case "api/home/after-launch": return homeAfterLaunch(r);
            case "api/live/celebrity": return m("success", true, "live_streaming_info", streamsOf(r, x -> "celebrity".equals(x.get("kind"))));
            case "api/live/cricket":
            case "api/live/football": return m("success", true, "live_streaming_info", streamsOf(r, x -> "match".equals(x.get("kind")) && last.equalsIgnoreCase(str(x, "sports_type"))));
            case "api/news/bangla": return page(r, newsOf(r, x -> "bn".equals(x.get("language"))), "news_data", "nextPageUrl");
            case "api/blog/list": return page(r, blogsOut(r, blogs), "blog_data", "nextPageUrl");
            case "api/blog/mine": return page(r, blogsOut(r, filter(blogs, x -> r.q("msisdn").equals(x.get("blogger_msisdn")))), "blog_data", "nextPageUrl");
            case "api/cricket/matches/live": return m("success", true, "cric_live_match_list", cricList("live"));
            case "api/cricket/matches/recent": return m("success", true, "cric_recent_match_list", cricList("recent"));
            case "api/cricket/matches/upcoming": return m("success", true, "cric_upcoming_match_list", cricList("upcoming"));
            case "api/football/schedule": return m("success", true, "schedule_results", schedule("live", "recent", "upcoming"));
            default:
        }
        if (p.startsWith("api/football/matches/")) return m("success", true, "schedule_results", schedule(last));
        if (p.startsWith("api/videos/related/")) return page(r, videosOf(x -> last.equalsIgnoreCase(str(x, "video_type"))), "video_data", "nextPageUrl");
        if (s.length == 3 && p.startsWith("api/videos/")) return page(r, videosOf(x -> last.equals(x.get("video_type"))), "video_data", "nextPageUrl");
        if (p.startsWith("api/news/list")) {
            String type = s.length > 3 ? s[3] : "";
            return page(r, newsOf(r, x -> "en".equals(x.get("language")) && (type.isEmpty() || type.equalsIgnoreCase(str(x, "news_type")))), "news_data", "nextPageUrl");
        }
        if (p.startsWith("api/news/related/")) return page(r, newsOf(r, x -> "en".equals(x.get("language")) && last.equalsIgnoreCase(str(x, "news_type"))), "news_data", "nextPageUrl");
        if (s.length == 5 && p.startsWith("api/news/item/")) {
            Map<String, Object> n = find(news, "article_id", s[3]);
            return n == null ? missing() : m("success", true, "news_details", newsOut(r, n));
        }
        if (s.length == 3 && p.startsWith("api/news/")) return page(r, newsOf(r, x -> "en".equals(x.get("language")) && last.equalsIgnoreCase(str(x, "news_type"))), "news_data", "nextPageUrl");
        if (s.length == 4 && p.startsWith("api/blog/") && last.equals("details")) {
            Map<String, Object> b = find(blogs, "blog_id", s[2]);
            return b == null ? missing() : m("success", true, "news_details", m("headline", b.get("blog_title"), "body", b.get("blog_body"),
                    "image_teaser", abs(r, str(b, "blog_featured_image")), "news_type", b.get("blog_news_type"), "publishedTime", b.get("blog_published_date")));
        }
        if (s.length == 4 && p.startsWith("api/match/")) {
            Map<String, Object> c = find(list(cricket, "matches"), "game_id", s[2]);
            if (c != null) return m("success", true, "match_details", cricDetails(c));
            Map<String, Object> f = find(list(football, "matches"), "opta_match_id", s[2]);
            return f == null ? missing() : m("success", true, "match_details_data", ftMatch(f));
        }
        if (s.length == 5 && p.startsWith("api/cricket/match/")) return cricketMatch(r, s[3], last);
        if (s.length == 4 && p.startsWith("api/cricket/team/")) return cricketTeam(last);
        if (s.length == 4 && p.startsWith("api/cricket/team-videos/")) return m("success", true, "videos", teamVideos(last));
        if (s.length == 4 && p.startsWith("api/cricket/player/")) {
            Map<String, Object> pl = find(list(cricket, "players"), "player_id", last);
            return pl == null ? missing() : m("success", true, "player", cricPlayer(pl));
        }
        if (s.length == 5 && p.startsWith("api/football/match/")) return footballMatch(s[3], last);
        if (s.length == 5 && p.startsWith("api/football/team/")) return footballTeam(s[3], s[4], r.q("season_id"));
        if (s.length == 4 && p.startsWith("api/football/player/")) {
            Map<String, Object> pl = find(list(football, "players"), "opta_player_id", last);
            return pl == null ? missing() : m("success", true, "player", pl);
        }
        return missing();
    }

    // ---------------------------------------------------------------- sign-in, ads, billing

    private String msisdn() {
        return str(settings, "msisdn");
    }

    private String subStatus(String who) {
        return billing.paidPack(who) != null ? "subscribed" : "unsubscribed";
    }

    private Resp liveToken(Req r) {
        signIns.add(new LinkedHashMap<>(r.query));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        signedIn.add(msisdn());
        Map<String, Object> onAir = find(streams, "on_air", "yes");
        Map<String, Object> o = m("success", true, "access_token", token, "msisdn", msisdn(), "sub_status", subStatus(msisdn()),
                "live_streaming_status", onAir != null ? "yes" : "no");
        Map<String, Object> st = onAir != null ? streamOut(r, onAir) : null;
        o.put("live_streaming_channel_id", st != null ? st.get("id") : "");
        o.put("live_streaming_channel_name", st != null ? st.get("streaming_channel_name") : "");
        o.put("freezone", st != null ? Integer.parseInt(str(st, "freezone")) : 0);
        o.put("streaming_url_android", st != null ? st.get("streaming_url_android") : "");
        o.put("streaming_url", st != null ? st.get("streaming_url") : "");
        o.put("sports_type", st != null ? st.get("sports_type") : "");
        return json(o);
    }

    private Map<String, Object> adsBody(Req r) {
        Map<String, Object> slots = new LinkedHashMap<>();
        for (Map<String, Object> a : ads) {
            @SuppressWarnings("unchecked")
            List<Object> l = (List<Object>) slots.computeIfAbsent(str(a, "slot"), k -> new ArrayList<>());
            l.add(m("advertisement_title", a.get("advertisement_title"), "advertisement_image", abs(r, str(a, "advertisement_image")),
                    "callbackAPI", r.base + "ads/landing/" + a.get("id"), "video_url", abs(r, str(a, "video_url"))));
        }
        return m("success", true, "all_adv_events", slots);
    }

    private Resp subscription(Req r, String what) {
        String who = r.q("msisdn");
        java.time.LocalDate today = java.time.LocalDate.now();
        Map<String, Object> onDemand = !"ondemand".equals(billing.paidPack(who)) ? m("on_demand_status", null, "on_demand_startDate", "", "on_demand_endDate", "",
                "on_demand_remainging", 0, "on_demand_validity", "", "on_demand_status_text_en", "", "on_demand_status_text_bn", "")
                : m("on_demand_status", "active", "on_demand_startDate", today.toString(), "on_demand_endDate", today.plusDays(14).toString(),
                "on_demand_remainging", 14, "on_demand_validity", "14 days", "on_demand_status_text_en", "On-demand pack active",
                "on_demand_status_text_bn", "\u0985\u09a8 \u09a1\u09bf\u09ae\u09be\u09a8\u09cd\u09a1 \u09aa\u09cd\u09af\u09be\u0995 \u099a\u09be\u09b2\u09c1");
        switch (what) {
            case "check":
            case "status": {
                Map<String, Object> o = new LinkedHashMap<>();
                if (who.isEmpty() || who.equals("NO_MSISDN")) o.put("errors", m("errorMessage", "Please use mobile data of the operator network"));
                o.put("sub_status", subStatus(who));
                o.put("user_role", str(settings, "user_role"));
                o.put("msisdn", who.isEmpty() ? "NO_MSISDN" : who);
                o.putAll(onDemand);
                return json(o);
            }
            case "subscribe":
            case "on-demand": {
                boolean paid = billing.paidPack(who) != null;
                Map<String, Object> o = m("status", subStatus(who), "message", paid ? "Already subscribed" : "Charging failed: the subscription was not activated");
                if (paid) o.putAll(onDemand);
                return json(o);
            }
            case "unsubscribe":
                billing.cancel(who);
                return json(m("status", "unsubscribed", "message", "You are unsubscribed"));
            default:
                return notFound();
        }
    }

    private Resp checkout(Req r) {
        String result = "billing/result?resultCode=1&msisdn=" + enc(r.q("msisdn")) + "&pack=" + enc(r.q("pack"));
        return html("Checkout", "<meta http-equiv=\"refresh\" content=\"0; url=/" + result + "\">"
                + "<h1>Pack " + esc(r.q("pack")) + "</h1><p><a href=\"/" + result + "\">Continue</a></p>");
    }

    private Resp question(Req r) {
        if (!signedIn.contains(r.f("msisdn")) && !tokens.contains(r.f("access_token"))) return json(401, m("errors", m("errorMessage", "not signed in")));
        Map<String, Object> q = m("id", String.valueOf(questions.size() + 1), "celebrity_live_streaming_id", r.f("celebrity_live_streaming_id"),
                "msisdn", r.f("msisdn"), "name", r.f("name"), "question", r.f("question"), "location", r.f("location"));
        questions.add(q);
        return json(m("success", true, "question_id", q.get("id")));
    }

    private synchronized Resp blogStore(Req r) {
        String id = String.valueOf(blogs.stream().mapToInt(b -> Integer.parseInt(str(b, "blog_id"))).max().orElse(0) + 1);
        Map<String, Object> b = m("blog_id", id, "blog_title", r.f("blog_title"), "blog_body", r.f("blog_body"),
                "blog_featured_image", "", "blog_featured_image_thumbnail", "", "blog_news_type", r.f("blog_news_type"),
                "blog_published_date", java.time.LocalDate.now().toString(), "blog_video_url", "", "blogger_id", "u-" + r.f("blogger_msisdn"),
                "blogger_msisdn", r.f("blogger_msisdn"), "blogger_name", r.f("blogger_msisdn"), "blogger_profile_image", "");
        for (String field : new String[]{"blog_featured_image", "blog_video_url"}) {
            Part f = r.files.get(field);
            if (f != null) {
                String key = "uploads/" + id + "/" + field + "-" + (f.filename.isEmpty() ? "file" : f.filename);
                uploads.put(key, f);
                b.put(field, key);
            } else if (!r.f(field).isEmpty()) {
                b.put(field, r.f(field));
            }
        }
        b.put("blog_featured_image_thumbnail", b.get("blog_featured_image"));
        blogs.add(0, b);
        return json(m("success", true, "blog_id", id));
    }

    // ---------------------------------------------------------------- home

    private Map<String, Object> homeSegment(Req r) {
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> a : filter(ads, x -> "top-slider-banner".equals(x.get("slot"))))
            banners.add(m("poster_image_app", a.get("advertisement_image"), "title", a.get("advertisement_title"), "slider_url_android", r.base + "ads/landing/" + a.get("id")));
        return m("success", true, "top_slider_banner_all", banners,
                "home_slider_news", first(newsOf(r, x -> "en".equals(x.get("language"))), 3),
                "featured_video", videosOf(x -> "1".equals(x.get("featured"))),
                "live_streaming_schedule", streamsOf(r, x -> "match".equals(x.get("kind"))),
                "celebrity_live_streaming_schedule", streamsOf(r, x -> "celebrity".equals(x.get("kind"))),
                "cric_last_match_result", first(cricList("recent"), 2),
                "cric_next_match", first(cricList("upcoming"), 2));
    }

    private Map<String, Object> homeAfterLaunch(Req r) {
        int pg = pageNo(r);
        int nv = num(settings, "feed_videos"), nn = num(settings, "feed_news"), hv = num(settings, "home_videos"), hn = num(settings, "home_news");
        // The "Other Sports" feed: every sport but cricket and football.
        List<Object> ov = embedInUrl(videosOf(x -> !"cricket".equals(x.get("video_type")) && !"football".equals(x.get("video_type"))));
        List<Object> on = newsOf(r, x -> "en".equals(x.get("language")) && !"cricket".equalsIgnoreCase(str(x, "news_type")) && !"football".equalsIgnoreCase(str(x, "news_type")));
        Map<String, Object> o = m("success", true);
        if (pg == 1) {
            o.put("ftb_home_video", first(videosOf(x -> "football".equals(x.get("video_type"))), hv));
            o.put("ftb_home_news", first(newsOf(r, x -> "en".equals(x.get("language")) && "football".equalsIgnoreCase(str(x, "news_type"))), hn));
            o.put("ftb_last_match_result", ftList("recent"));
            o.put("ftb_next_match", ftList("upcoming"));
            o.put("cric_home_video", first(videosOf(x -> "cricket".equals(x.get("video_type"))), hv));
            o.put("cric_home_news", first(newsOf(r, x -> "en".equals(x.get("language")) && "cricket".equalsIgnoreCase(str(x, "news_type"))), hn));
        }
        // Each feed page fills one whole feed card (feed_videos videos and feed_news news): the app reads every
        // slot, so the feed ends at the last full card.
        int pages = Math.min(ov.size() / nv, on.size() / nn);
        o.put("others_home_video", slice(ov, pg, nv));
        o.put("others_home_news", slice(on, pg, nn));
        boolean more = pg < pages;
        o.put("nextPage_url", more ? nextUrl(r, pg + 1) : "null");
        return o;
    }

    // ---------------------------------------------------------------- lists of records

    private List<Object> streamsOf(Req r, Predicate<Map<String, Object>> p) {
        return filter(streams, p).stream().map(x -> (Object) streamOut(r, x)).collect(Collectors.toList());
    }

    private Map<String, Object> streamOut(Req r, Map<String, Object> s) {
        Map<String, Object> o = new LinkedHashMap<>(s);
        o.remove("kind");
        o.remove("on_air");
        o.put("match_start_date", s.get("start_date"));
        o.put("match_start_time", s.get("start_time"));
        for (String k : new String[]{"streaming_url_android", "streaming_url"}) if (str(s, k).contains("/")) o.put(k, abs(r, str(s, k)));
        return o;
    }

    /** The home feed's reader takes an embedded clip's HTML from its url. */
    @SuppressWarnings("unchecked")
    private static List<Object> embedInUrl(List<Object> l) {
        for (Object o : l) if ("embed".equals(((Map<String, Object>) o).get("source_type"))) ((Map<String, Object>) o).put("url", ((Map<String, Object>) o).get("embed_code"));
        return l;
    }

    /** A team's videos; the team feeds name embedded clips "embed_code" (TeamVideosAdapter), the video lists "embed". */
    @SuppressWarnings("unchecked")
    private List<Object> teamVideos(String team) {
        List<Object> l = videosOf(x -> ((List<?>) x.get("team_ids")).contains(team));
        for (Object o : l) if ("embed".equals(((Map<String, Object>) o).get("source_type"))) ((Map<String, Object>) o).put("source_type", "embed_code");
        return l;
    }

    private List<Object> videosOf(Predicate<Map<String, Object>> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : filter(videos, p)) {
            Map<String, Object> o = new LinkedHashMap<>(v);
            o.remove("team_ids");
            o.remove("featured");
            o.put("video_id", v.get("id"));
            o.put("poster_image", v.get("poster"));
            out.add(o);
        }
        return out;
    }

    private List<Object> newsOf(Req r, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = filter(news, p);
        sortByDate(l, "publishedTime", true);
        return l.stream().map(x -> (Object) newsOut(r, x)).collect(Collectors.toList());
    }

    private Map<String, Object> newsOut(Req r, Map<String, Object> n) {
        Map<String, Object> o = new LinkedHashMap<>(n);
        String img = abs(r, str(n, "image"));
        o.remove("image");
        o.put("id", n.get("article_id"));
        o.put("image_teaser", img);
        o.put("image_mobile", img);
        o.put("poster_image", img);
        return o;
    }

    private List<Object> blogsOut(Req r, List<Map<String, Object>> l) {
        return new ArrayList<>(l);
    }

    // ---------------------------------------------------------------- cricket

    private Map<String, Object> cricTeamRec(String id) {
        return find(list(cricket, "teams"), "team_id", id);
    }

    private String cricName(String playerId) {
        Map<String, Object> p = find(list(cricket, "players"), "player_id", playerId);
        return p == null ? "" : p.get("player_first_name") + " " + p.get("player_last_name");
    }

    private List<Object> cricList(String status) {
        List<Map<String, Object>> ms = filter(list(cricket, "matches"), x -> status.equals(x.get("status")));
        sortByDate(ms, "match_date", !status.equals("upcoming"));
        return ms.stream().map(x -> (Object) cricSummary(x, false)).collect(Collectors.toList());
    }

    private Map<String, Object> cricSummary(Map<String, Object> mt, boolean full) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"game_id", "game_type_id", "game_type_name", "comp_id", "comp_name", "description", "result", "match_date", "live_innings"}) o.put(k, mt.get(k));
        o.put("game_date_time", mt.get("match_date"));
        for (String side : new String[]{"home", "away"}) {
            Map<String, Object> t = cricTeamRec(str(mt, side + "_team_id"));
            o.put(side + "_team_id", t.get("team_id"));
            o.put(side + "_team_name", t.get("team_name"));
            o.put(side + "_team_flag", t.get("team_flag"));
            o.put(side + "_team", cricTeam(mt, t, full));
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> cricTeam(Map<String, Object> mt, Map<String, Object> t, boolean full) {
        List<Object> inns = new ArrayList<>();
        for (Map<String, Object> in : list(mt, "innings")) {
            if (!t.get("team_id").equals(in.get("team_id"))) continue;
            Map<String, Object> o = m("innings_no", in.get("innings_no"), "innings_total_runs", in.get("runs"),
                    "innings_total_wickets", in.get("wickets"), "innings_total_overs", in.get("overs"));
            if (full) {
                o.put("innings_batting_scorecard", batting(list(in, "batting")));
                o.put("innings_bowling_scorecard", bowling(list(in, "bowling")));
            }
            inns.add(o);
        }
        Map<String, Object> o = m("team_id", t.get("team_id"), "team_name", t.get("team_name"), "team_flag", t.get("team_flag"), "innings", inns);
        if (full) {
            List<Object> squad = new ArrayList<>();
            List<Object> ids = (List<Object>) t.get("squad");
            for (int i = 0; i < ids.size(); i++) {
                Map<String, Object> p = find(list(cricket, "players"), "player_id", String.valueOf(ids.get(i)));
                squad.add(m("player_id", p.get("player_id"), "player_first_name", p.get("player_first_name"), "player_last_name", p.get("player_last_name"),
                        "order", String.valueOf(i + 1), "captain", i == 0 ? "-1" : "0", "keeper", i == 1 ? "-1" : "0"));
            }
            o.put("team_squad", squad);
        }
        return o;
    }

    private List<Object> batting(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : rows)
            out.add(m("batsman_id", b.get("player_id"), "batsman_name", cricName(str(b, "player_id")), "how_out", b.get("how_out"), "runs_scored", b.get("runs"),
                    "balls_faced", b.get("balls"), "fours_scored", b.get("fours"), "sixes_scored", b.get("sixes")));
        return out;
    }

    private List<Object> bowling(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : rows)
            out.add(m("bowler_id", b.get("player_id"), "bowler_name", cricName(str(b, "player_id")), "overs_bowled", b.get("overs"),
                    "maidens_bowled", b.get("maidens"), "runs_conceded", b.get("runs"), "wickets_taken", b.get("wickets")));
        return out;
    }

    private Map<String, Object> cricDetails(Map<String, Object> mt) {
        Map<String, Object> o = cricSummary(mt, true);
        o.put("venue_name", mt.get("venue_name"));
        o.put("venue_country", mt.get("venue_country"));
        o.put("toss_info", m("toss", mt.get("toss")));
        List<Object> off = new ArrayList<>();
        for (Map<String, Object> x : list(mt, "officials")) off.add(m("officials_name", x.get("name"), "umpire_type", m("0", x.get("type"))));
        o.put("match_officials", off);
        return o;
    }

    private Map<String, Object> cricketMatch(Req r, String id, String what) {
        Map<String, Object> mt = find(list(cricket, "matches"), "game_id", id);
        if (mt == null) return missing();
        switch (what) {
            case "scorecard":
            case "info":
                return m("success", true, "match_details", cricDetails(mt));
            case "commentary":
                Map<String, Object> pg = page(r, new ArrayList<>(list(mt, "commentary")), "commentary_data", "nextPageUrl");
                return m("success", true, "match_commentary", m("game_id", id, "commentary_data", pg.get("commentary_data"), "nextPageUrl", pg.get("nextPageUrl")));
            case "live-summary": {
                List<Map<String, Object>> inns = list(mt, "innings");
                Map<String, Object> cur = inns.isEmpty() ? null : inns.get(inns.size() - 1);
                String batId = cur != null ? str(cur, "team_id") : str(mt, "home_team_id");
                String bowlId = batId.equals(str(mt, "home_team_id")) ? str(mt, "away_team_id") : str(mt, "home_team_id");
                @SuppressWarnings("unchecked")
                Map<String, Object> lw = (Map<String, Object>) mt.get("last_wicket");
                return m("success", true, "cric_live_match_data", m("game_id", id, "game_type_id", mt.get("game_type_id"), "live_innings", mt.get("live_innings"),
                        "last_wicket_details", lw == null ? "" : m("player_name", cricName(str(lw, "player_id")), "runs", lw.get("runs")),
                        "bating_team", m("team_name", cricTeamRec(batId).get("team_name"), "batting_scorecard", cur == null ? new ArrayList<>() : batting(list(cur, "batting"))),
                        "bowling_team", m("team_name", cricTeamRec(bowlId).get("team_name"), "bowling_scorecard", cur == null ? new ArrayList<>() : bowling(list(cur, "bowling")))));
            }
            default:
                return missing();
        }
    }

    private Map<String, Object> cricketTeam(String id) {
        Map<String, Object> t = cricTeamRec(id);
        if (t == null) return missing();
        Predicate<Map<String, Object>> plays = x -> id.equals(x.get("home_team_id")) || id.equals(x.get("away_team_id"));
        List<Object> recent = new ArrayList<>(), upcoming = new ArrayList<>();
        for (Object o : cricList("recent")) if (plays.test(cast(o))) recent.add(o);
        for (Object o : cricList("upcoming")) if (plays.test(cast(o))) upcoming.add(o);
        return m("success", true, "team", m("team_id", id, "team_name", t.get("team_name"), "team_flag", t.get("team_flag")),
                "recent_matches", recent, "upcoming_matches", upcoming);
    }

    private Map<String, Object> cricPlayer(Map<String, Object> p) {
        Map<String, Object> o = new LinkedHashMap<>(p);
        o.put("player_name", p.get("player_first_name") + " " + p.get("player_last_name"));
        return o;
    }

    // ---------------------------------------------------------------- football

    private Map<String, Object> ftTeamRec(String id) {
        return find(list(football, "teams"), "opta_team_id", id);
    }

    private Map<String, Object> ftMatch(Map<String, Object> mt) {
        Map<String, Object> comp = find(list(football, "competitions"), "opta_competition_id", str(mt, "opta_competition_id"));
        Map<String, Object> o = m("opta_competition_id", mt.get("opta_competition_id"), "opta_season_id", mt.get("opta_season_id"),
                "competition_name", comp == null ? "" : comp.get("competition_name"), "opta_match_id", mt.get("opta_match_id"), "match_date", mt.get("match_date"));
        List<Object> teams = new ArrayList<>();
        for (String side : new String[]{"home", "away"}) {
            Map<String, Object> t = ftTeamRec(str(mt, side + "_team_id"));
            o.put(side + "_team_id", t.get("opta_team_id"));
            o.put(side + "_team_name", t.get("name"));
            o.put(side + "_team_flag", t.get("flag"));
            teams.add(m("side", side.equals("home") ? "Home" : "Away", "opta_team_id", t.get("opta_team_id"), "name", t.get("name"),
                    "score", mt.get(side + "_score"), "flag", t.get("flag")));
        }
        o.put("teams", teams);
        o.put("opta_match", new LinkedHashMap<>(o));
        return o;
    }

    private List<Object> ftList(String status) {
        List<Map<String, Object>> ms = filter(list(football, "matches"), x -> status.equals(x.get("status")));
        sortByDate(ms, "match_date", !status.equals("upcoming"));
        return ms.stream().map(x -> (Object) ftMatch(x)).collect(Collectors.toList());
    }

    private Map<String, Object> schedule(String... statuses) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String st : statuses) {
            if (st.equals("upcoming")) {
                Map<String, Object> byId = new LinkedHashMap<>();
                for (Object x : ftList(st)) byId.put(str(cast(x), "opta_match_id"), x);
                o.put("upcoming_matches", byId);
            } else {
                o.put(st + "_matches", ftList(st));
            }
        }
        return o;
    }

    private Map<String, Object> footballMatch(String id, String what) {
        Map<String, Object> mt = find(list(football, "matches"), "opta_match_id", id);
        if (mt == null) return missing();
        String home = str(ftTeamRec(str(mt, "home_team_id")), "name"), away = str(ftTeamRec(str(mt, "away_team_id")), "name");
        Map<String, Object> o = m("home_team_name", home, "away_team_name", away);
        for (String side : new String[]{"home", "away"}) {
            List<Object> cards = new ArrayList<>(), goals = new ArrayList<>(), squad = new ArrayList<>();
            for (Map<String, Object> c : list(mt, "cards"))
                if (side.equals(c.get("side"))) cards.add(m("player_name", ftName(str(c, "player_id")), "reason", c.get("reason"), "time", c.get("time"), "card_type", c.get("card_type")));
            for (Map<String, Object> g : list(mt, "goals"))
                if (side.equals(g.get("side"))) goals.add(m("player_name", ftName(str(g, "player_id")), "goal_time", g.get("time"), "assist_name", ftName(str(g, "assist_id"))));
            for (Map<String, Object> p : filter(list(football, "players"), x -> x.get("team_id").equals(mt.get(side + "_team_id"))))
                squad.add(m("opta_player_id", p.get("opta_player_id"), "player_name", ftName(str(p, "opta_player_id")), "player_position", p.get("player_position"),
                        "jersey_number", p.get("jersey_number"), "is_captain", p.get("is_captain")));
            // A side with no cards or goals is answered as "" (the app reads "" as none).
            o.put(side + (what.equals("events") ? "_cards" : what.equals("goals") ? "_goals" : "_squad"),
                    what.equals("events") ? (cards.isEmpty() ? "" : cards) : what.equals("goals") ? (goals.isEmpty() ? "" : goals) : squad);
        }
        switch (what) {
            case "events": return m("success", true, "booking_data", o);
            case "goals": return m("success", true, "match_goals_data", o);
            case "lineup": return m("success", true, "match_squad_data", o);
            default: return missing();
        }
    }

    private String ftName(String playerId) {
        Map<String, Object> p = find(list(football, "players"), "opta_player_id", playerId);
        return p == null ? "" : p.get("player_fname") + " " + p.get("player_lname");
    }

    private Map<String, Object> footballTeam(String comp, String id, String season) {
        Map<String, Object> t = ftTeamRec(id);
        if (t == null) return missing();
        Predicate<Object> mine = x -> {
            Map<String, Object> mt = cast(x);
            return (id.equals(mt.get("home_team_id")) || id.equals(mt.get("away_team_id"))) && comp.equals(mt.get("opta_competition_id"))
                    && (season.isEmpty() || season.equals(mt.get("opta_season_id")));
        };
        List<Object> comps = new ArrayList<>(), players = new ArrayList<>();
        for (Map<String, Object> c : list(football, "competitions"))
            if (((List<?>) t.get("competitions")).contains(c.get("opta_competition_id"))) comps.add(m("competition_name", c.get("competition_name")));
        for (Map<String, Object> p : filter(list(football, "players"), x -> id.equals(x.get("team_id"))))
            players.add(m("opta_player_id", p.get("opta_player_id"), "player_fname", p.get("player_fname"), "player_lname", p.get("player_lname"),
                    "player_pic", p.get("player_pic"), "player_position", p.get("player_position")));
        return m("success", true,
                "team", m("opta_team_id", id, "name", t.get("name"), "team_name", t.get("name"), "team_country", t.get("team_country"),
                        "foundation_date", t.get("foundation_date"), "head_quarter", t.get("head_quarter"), "flag", t.get("flag")),
                "team_managers", t.get("managers"), "comp_names", comps,
                "ftb_recent_match", ftList("recent").stream().filter(mine).collect(Collectors.toList()),
                "ftb_upcoming_match", ftList("upcoming").stream().filter(mine).collect(Collectors.toList()),
                "players", players, "videos", teamVideos(id));
    }

    // ---------------------------------------------------------------- paging and small helpers

    private int pageNo(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.q("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** One page of items under listKey, with nextKey pointing back here (page+1) or "null" on the last page. */
    private Map<String, Object> page(Req r, List<Object> all, String listKey, String nextKey) {
        int pg = pageNo(r), size = num(settings, "page_size");
        return m("success", true, listKey, slice(all, pg, size), nextKey, all.size() > pg * size ? nextUrl(r, pg + 1) : "null");
    }

    private static List<Object> slice(List<Object> all, int pg, int size) {
        int from = Math.min(all.size(), (pg - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String nextUrl(Req r, int pg) {
        String q = r.rawQuery == null ? "" : r.rawQuery.replaceAll("(^|&)page=[^&]*", "").replaceAll("^&", "");
        return r.base + r.path + "?" + (q.isEmpty() ? "" : q + "&") + "page=" + pg;
    }

    private static List<Object> first(List<Object> l, int n) {
        return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> x : l) if (value.equals(String.valueOf(x.get(key)))) return x;
        return null;
    }

    private static void sortByDate(List<Map<String, Object>> l, String key, boolean newestFirst) {
        Comparator<Map<String, Object>> c = Comparator.comparing(x -> str(x, key));
        l.sort(newestFirst ? c.reversed() : c);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> o, String key) {
        Object v = o.get(key);
        return v == null ? Collections.emptyList() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static String str(Map<String, Object> o, String key) {
        Object v = o == null ? null : o.get(key);
        return v == null ? "" : v.toString();
    }

    private static int num(Map<String, Object> o, String key) {
        return Integer.parseInt(str(o, key));
    }

    private static String abs(Req r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base + path;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static Map<String, Object> missing() {
        return m("errors", m("errorMessage", "not found"));
    }

    private static Resp json(Map<String, Object> body) {
        return json(body.containsKey("errors") && !body.containsKey("success") && body.size() == 1 ? 404 : 200, body);
    }

    private static Resp json(int status, Map<String, Object> body) {
        return new Resp(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp html(String title, String body) {
        return new Resp(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><title>" + esc(title) + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Resp notFound() {
        return json(404, missing());
    }

    private static Resp playlist(boolean live) {
        String s = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\nsegment0.ts\n" + (live ? "" : "#EXT-X-ENDLIST\n");
        return new Resp(200, "application/vnd.apple.mpegurl", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] placeholderPng() {
        // a 16x9 grey PNG
        return java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEklEQVR42mPYSyJgGNUwKDQAAMd/PwAioj+NAAAAAElFTkSuQmCC");
    }

    // A tiny JSON reader and writer on plain JDK types (Map, List, String, Number, Boolean, null).
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            p.ws();
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.err("trailing text");
            return v;
        }

        private IllegalArgumentException err(String what) {
            return new IllegalArgumentException("JSON " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            if (i >= s.length()) throw err("end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw err("':' expected");
                    ws();
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') return m;
                    if (d != ',') throw err("',' expected");
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    ws();
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') return l;
                    if (d != ',') throw err("',' expected");
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (st == i) throw err("value expected");
            String n = s.substring(st, i);
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            return Long.parseLong(n);
        }

        private String string() {
            if (s.charAt(i) != '"') throw err("string expected");
            i++;
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                quote(v.toString(), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
