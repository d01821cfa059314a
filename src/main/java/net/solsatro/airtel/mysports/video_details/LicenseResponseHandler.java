package net.solsatro.airtel.mysports.video_details;

import android.util.Log;

import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.subscription.SubscriptionApi;
import net.solsatro.airtel.mysports.subscription.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResultCallback that receives the license JSON response.
 * When it carries a license URL, the URL is stored and a DRM token is requested from
 * {@link ApiUrls#DRM_TOKEN_URL_1}.
 */
class LicenseResponseHandler implements ResultCallback {

    final DRMVideoDetails details;

    LicenseResponseHandler(DRMVideoDetails details) {
        this.details = details;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // A missing "laurl" key makes getString throw into the catch. An empty value or the
            // literal text "null" stops here, and no token is requested.
            if (!jsonObject.getString("laurl").isEmpty() && !jsonObject.getString("laurl").equals("null")) {
                AppUtils.savePrefSafely(AppUtils.DRM_LICENSE_KEY, jsonObject.getString("laurl"), details);
                // This is set before the token request because the callback reads licenseUrl back
                // from details.
                details.licenseUrl = jsonObject.getString("laurl");
                SubscriptionApi.fetchDrmToken(ApiUrls.DRM_TOKEN_URL_1, details, new ResultCallback() {
                    @Override
                    public void onResult(String token) {
                        // All double quotes are stripped first, so a reply of "abc" in quotes
                        // becomes abc. An empty or "null" token leaves the player unprepared and
                        // licenseUrl still set.
                        if (!token.replaceAll("\"", "").isEmpty() && !token.replaceAll("\"", "").equals("null")) {
                            AppUtils.savePrefSafely(AppUtils.DRM_TOKEN_KEY, details.licenseUrl, details);
                            details.preparePlayer(token.replaceAll("\"", ""), details.licenseUrl);
                            Log.e("License and Token", details.licenseUrl);
                            details.licenseUrl = "";
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
