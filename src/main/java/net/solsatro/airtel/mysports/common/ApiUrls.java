package net.solsatro.airtel.mysports.common;

/**
 * Addresses of the content API. Every address builds on BASE_URL, which is read once from the
 * system property "mysports.api.base" and defaults to the stand-in server on this machine's
 * loopback (stubs/server, port 8089). The fields are not final, so the setting is read when
 * the class is initialised rather than folded in at compile time.
 *
 * A prefix/suffix pair is joined by the caller around an id, for example
 * MATCH_DETAILS_URL + gameId + MATCH_DETAILS_URL_SUFFIX = BASE_URL + "api/match/1001/details".
 * Constants ending in "?msisdn=" or "=" get their value appended by the caller.
 */
public class ApiUrls {

    public static String BASE_URL = System.getProperty("mysports.api.base", "http://127.0.0.1:8089/");

    // Sign-in and subscription (GET). getLiveToken is written by the callers as BASE_URL + "getLiveToken?...".
    public static String MSISDN_URL = BASE_URL + "api/msisdn";
    public static String MSISDN_CHECK_URL = BASE_URL + "api/msisdn/check?msisdn=";
    public static String SUB_CHECK_URL = BASE_URL + "api/subscription/check?msisdn=";
    public static String SUB_STATUS_URL = BASE_URL + "api/subscription/status?msisdn=";
    public static String SUBSCRIPTION_STATUS_URL = BASE_URL + "api/subscription/status?msisdn=";
    public static String SUBSCRIBE_URL = BASE_URL + "api/subscription/subscribe?msisdn=";
    public static String UNSUBSCRIBE_URL = BASE_URL + "api/subscription/unsubscribe?msisdn=";
    public static String ON_DEMAND_URL = BASE_URL + "api/subscription/on-demand?msisdn=";
    public static String WEB_SUBSCRIBE_URL = BASE_URL + "billing/checkout?msisdn=";
    public static String PACK_PARAM = "&pack=";

    // DRM (GET)
    public static String DRM_LICENSE_URL = BASE_URL + "api/drm/license";
    public static String DRM_TOKEN_URL = BASE_URL + "api/drm/token";
    public static String TOKEN1_LICENSE_URL = BASE_URL + "api/drm/token1/license";
    public static String TOKEN2_LICENSE_URL = BASE_URL + "api/drm/token2/license";
    public static String TOKEN1_DRM_TOKEN_URL = BASE_URL + "api/drm/token1/token";
    public static String TOKEN2_DRM_TOKEN_URL = BASE_URL + "api/drm/token2/token";
    public static String DRM_TOKEN_URL_1 = TOKEN1_DRM_TOKEN_URL;
    public static String DRM_TOKEN_URL_2 = TOKEN2_DRM_TOKEN_URL;

    // Ads (GET, msisdn appended)
    public static String ADS_URL = BASE_URL + "api/ads?msisdn=";
    public static String adsApiUrl = ADS_URL;

    // View logs (GET): PREFIX + id + "/title-" + title + SUFFIX + msisdn + "&sub_channel=APP"
    public static String LIVE_STREAM_PREFIX = BASE_URL + "api/viewlog/live/";
    public static String LIVE_STREAM_SUFFIX = "?msisdn=";
    public static String VIDEO_DETAILS_PREFIX = BASE_URL + "api/viewlog/video/";
    public static String VIDEO_DETAILS_SUFFIX = "?msisdn=";
    public static String VIEW_LOG_URL = BASE_URL + "api/viewlog/celebrity/";
    public static String VIEW_LOG_MSISDN_PARAM = "?msisdn=";

    // Home (POST)
    public static String homeSegmentUrl = BASE_URL + "api/home/segment";
    public static String homeAfterLaunchUrl = BASE_URL + "api/home/after-launch";

    // Live streams (POST)
    public static String CELEBRITY_LIVE_URL = BASE_URL + "api/live/celebrity";
    public static String CRICKET_LIVE_URL = BASE_URL + "api/live/cricket";
    public static String FOOTBALL_LIVE_URL = BASE_URL + "api/live/football";
    public static String CELEBRITY_QUESTION_URL = BASE_URL + "api/live/celebrity/question";

    // Videos (POST); RELATED_VIDEOS_URL gets the video type appended
    public static String PREMIUM_CRICKET_URL = BASE_URL + "api/videos/cricket";
    public static String PREMIUM_FOOTBALL_URL = BASE_URL + "api/videos/football";
    public static String PREMIUM_BASKETBALL_API = BASE_URL + "api/videos/basketball";
    public static String PREMIUM_TENNIS_URL = BASE_URL + "api/videos/tennis";
    public static String PREMIUM_MOTORSPORT_URL = BASE_URL + "api/videos/motorsport";
    public static String PREMIUM_GOLF_URL = BASE_URL + "api/videos/golf";
    public static String PREMIUM_OTHERS_URL = BASE_URL + "api/videos/others";
    public static String RELATED_VIDEOS_URL = BASE_URL + "api/videos/related/";

    // News (POST)
    public static String CRICKET_NEWS_URL = BASE_URL + "api/news/cricket";
    public static String FOOTBALL_NEWS_URL = BASE_URL + "api/news/football";
    public static String NEWS_URL = BASE_URL + "api/news/tennis";
    public static String MOTORSPORT_NEWS_URL = BASE_URL + "api/news/motorsport";
    public static String GOLF_NEWS_URL = BASE_URL + "api/news/golf";
    public static String OTHERS_NEWS_URL = BASE_URL + "api/news/others";
    public static String BANGLA_NEWS_URL = BASE_URL + "api/news/bangla";
    // All news; a news type appended after the slash filters it
    public static String NEWS_LIST_URL = BASE_URL + "api/news/list/";
    public static String NEWS_RELATED_URL = BASE_URL + "api/news/related/";
    public static String NEWS_DETAILS_URL = BASE_URL + "api/news/item/";
    public static String NEWS_DETAILS_URL_PREFIX = BASE_URL + "api/news/item/";
    public static String NEWS_DETAILS_URL_SUFFIX = "/details";

    // Blog (POST); MY_BLOG_URL gets the msisdn appended
    public static String BLOG_LIST_URL = BASE_URL + "api/blog/list";
    public static String MY_BLOG_URL = BASE_URL + "api/blog/mine?msisdn=";
    public static String BLOG_DETAILS_URL_PREFIX = BASE_URL + "api/blog/";
    public static String BLOG_DETAILS_URL_SUFFIX = "/details";
    public static String BLOG_UPLOAD_URL = BASE_URL + "api/blog/store";

    // Cricket (POST)
    public static String CRICKET_LIVE_MATCHES_URL = BASE_URL + "api/cricket/matches/live";
    public static String CRICKET_LIVE_MATCHES = BASE_URL + "api/cricket/matches/live";
    public static String CRICKET_RECENT_MATCHES_URL = BASE_URL + "api/cricket/matches/recent";
    public static String CRICKET_UPCOMING_URL = BASE_URL + "api/cricket/matches/upcoming";
    // MATCH_DETAILS_URL + id + MATCH_DETAILS_URL_SUFFIX serves cricket game ids and football opta match ids
    public static String MATCH_DETAILS_URL = BASE_URL + "api/match/";
    public static String MATCH_DETAILS_URL_SUFFIX = "/details";
    public static String CRICKET_LIVE_SUMMARY_START = BASE_URL + "api/cricket/match/";
    public static String CRICKET_LIVE_SUMMARY_END = "/live-summary";
    public static String CRICKET_COMMENTARY_START = BASE_URL + "api/cricket/match/";
    public static String CRICKET_COMMENTARY_END = "/commentary";
    public static String CRICKET_COMMENTARY_URL = BASE_URL + "api/cricket/match/";
    public static String CRICKET_COMMENTARY_URL_END = "/commentary";
    public static String SCORECARD_URL_PREFIX = BASE_URL + "api/cricket/match/";
    public static String SCORECARD_URL_SUFFIX = "/scorecard";
    public static String CRICKET_INFO_URL = BASE_URL + "api/cricket/match/";
    public static String CRICKET_INFO_URL_END = "/info";
    public static String CRICKET_TEAM_URL = BASE_URL + "api/cricket/team/";
    public static String TEAM_PROFILE_URL = BASE_URL + "api/cricket/team-videos/";
    public static String CRICKET_PLAYER_PROFILE_URL = BASE_URL + "api/cricket/player/";

    // Football (POST)
    public static String FOOTBALL_SCHEDULE_URL = BASE_URL + "api/football/schedule";
    public static String LIVE_MATCHES_URL = BASE_URL + "api/football/matches/live";
    public static String FOOTBALL_RECENT_URL = BASE_URL + "api/football/matches/recent";
    public static String FOOTBALL_UPCOMING_URL = BASE_URL + "api/football/matches/upcoming";
    public static String EVENTS_URL = BASE_URL + "api/football/match/";
    public static String EVENTS_URL_SUFFIX = "/events";
    public static String GOALS_URL = BASE_URL + "api/football/match/";
    public static String GOALS_URL_SUFFIX = "/goals";
    public static String LINEUP_URL = BASE_URL + "api/football/match/";
    public static String LINEUP_URL_SUFFIX = "/lineup";
    // TEAM_URL + competition_id + "/" + team_id + "/?season_id=" + season_id
    public static String TEAM_URL = BASE_URL + "api/football/team/";
    public static String PLAYER_PROFILE_URL = BASE_URL + "api/football/player/";

    // Images and media (the server answers any image path with a picture, any .m3u8 with a playlist)
    public static String IMAGE_BASE_URL = BASE_URL + "images/";
    public static String imageBaseUrl = BASE_URL + "images/";
    public static String videoImageBaseUrl = BASE_URL + "images/";
    public static String IMAGE_URL = BASE_URL + "images/";
    public static String FLAG_IMAGE_URL = BASE_URL + "images/flags/";
    public static String TEAM_FLAG_URL = BASE_URL + "images/flags/";
    public static String FLAG_BASE_URL = BASE_URL + "images/flags/";
    public static String HLS_BASE_URL = BASE_URL + "media/";
    public static String VIDEO_BASE_URL = BASE_URL + "media/";
}
