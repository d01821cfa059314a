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
 * Mirrors {@link LicenseResponseHandler} but requests the DRM token from
 * {@link ApiUrls#DRM_TOKEN_URL_2}.
 */
class SecondLicenseResponseHandler implements ResultCallback {

    final DRMVideoDetails details;

    SecondLicenseResponseHandler(DRMVideoDetails details) {
        this.details = details;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // A missing "laurl" key throws into the catch. An empty value or the text "null" means
            // no token request is made.
            if (!jsonObject.getString("laurl").isEmpty() && !jsonObject.getString("laurl").equals("null")) {
                AppUtils.savePrefSafely(AppUtils.DRM_LICENSE_KEY, jsonObject.getString("laurl"), details);
                // The token callback reads this field, so it must be assigned before fetchDrmToken
                // is called.
                details.licenseUrl = jsonObject.getString("laurl");
                SubscriptionApi.fetchDrmToken(ApiUrls.DRM_TOKEN_URL_2, details, new ResultCallback() {
                    @Override
                    public void onResult(String token) {
                        // Quotes are removed from the token before the checks and before it is
                        // passed on. An empty or "null" token skips preparePlayer and leaves
                        // licenseUrl uncleared.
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
