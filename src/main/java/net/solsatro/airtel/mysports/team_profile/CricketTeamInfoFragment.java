/*
 * Shows a cricket team's name and flag in the info tab by posting the saved access token to the
 * team endpoint and filling two views from the reply. onCreateView binds the views before it
 * starts the request, because the response callback writes to countryText and flagImage later on
 * the main thread. The reply's "team" object gives the name directly. Its flag path is appended to
 * the image base URL and handed to Glide through loadFlag.
 */
package net.solsatro.airtel.mysports.team_profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info tab of the cricket team profile. It reads "team_id" from the intent of the object returned
 * by getActivity(), and calls the same URL as the activity header.
 */
public class CricketTeamInfoFragment extends Fragment
{
    private ImageView flagImage;
    private TextView countryText;

    @Override
    public View onCreateView (LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_cricket_team_info, viewGroup, false);

        flagImage=view.findViewById(R.id.cricketTeamFlagIV);
        countryText=view.findViewById(R.id.cricketTeamCountryTV);
        this.loadTeamInfo();

        return view;
    }

    private void loadTeamInfo()
    {
        RequestQueue queue = AppUtils.getRequestQueue(this.getActivity());
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, this.getActivity()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // getExtras() must be non-null, so the host activity has to be started with extras. A
        // missing "team_id" becomes the text "null" at the end of the URL, since string
        // concatenation turns null into "null".
        Log.e("CricTeamAPIURL: ", ApiUrls.CRICKET_TEAM_URL+this.getActivity().getIntent().getExtras().getString("team_id"));
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_TEAM_URL+this.getActivity().getIntent().getExtras().getString("team_id"), jsonObject, response ->
        {
            Log.e("CricTeamInfoAPI:" , response.toString());
            try
            {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                // isNull is true when "success" is absent or JSON null, so any other value,
                // including false, lets the team object be read. A missing "team" or field throws,
                // and the catch only logs it.
                if(!jsonObject1.isNull("success"))
                {
                    JSONObject jsonObject2=jsonObject1.getJSONObject("team");
                    countryText.setText(jsonObject2.getString("team_name"));
                    String str = jsonObject2.getString("team_flag");
                    this.loadFlag(this.flagImage, str);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }, error -> VolleyLog.e("Error: " , error.getMessage()));
        // With caching off, each request goes to the network rather than reusing a stored reply.
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }
    private void loadFlag(ImageView imageView, String flag)
    {
        // The reply may arrive after the fragment is detached, when getActivity() is null, or
        // while the activity is finishing. In either case the flag is not loaded.
        if (this.getActivity() != null && !this.getActivity().isFinishing())
        {
            // The cricket_blank drawable is loaded as a thumbnail request, so it can show while
            // the remote flag is still loading.
            Glide.with(this.getActivity()).load(ApiUrls.IMAGE_BASE_URL+flag).thumbnail(Glide.with(this.getActivity()).load(R.drawable.cricket_blank)).into(imageView);
        }
    }
}
