/*
 * Shows one cricket player's profile. onCreate sets the layout and replaces the action bar with a
 * custom view whose back button opens HomeActivity when BaseNavigationActivity.isResumed is false.
 * It then binds the text views through initViews and only after that calls loadPlayerProfile,
 * whose callback writes into those views. The request posts the stored access token to
 * CRICKET_PLAYER_PROFILE_URL followed by the intent's playerID extra, and the response fills the
 * name, the optional fields and a circular picture.
 */
package net.solsatro.airtel.mysports.player_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CricketPlayerProfileActivity extends AppCompatActivity {

    /**
     * Filled from the response; an optional field that is not filled keeps the text from the
     * layout.
     */
    private TextView playerName, dob,firstName,lastName, specialist;
    private CircleImageView profilePic;
    @Override
    public void onBackPressed() {
        // If BaseNavigationActivity is not resumed, this starts HomeActivity
        // before finishing.
        if (!BaseNavigationActivity.isResumed) {
            startActivity(new Intent(CricketPlayerProfileActivity.this, HomeActivity.class));
            finish();
        } else {
            finish();
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_cricket_player_profile);

        ActionBar actionBar = getSupportActionBar();


        LayoutInflater inflater = getLayoutInflater();
        View customActionView = inflater.inflate(R.layout.actionbar_activity_custom_view, null);
        TextView titleTextView = (TextView) customActionView.findViewById(R.id.tvTitleBar);
        ImageButton backBtn = (ImageButton) customActionView.findViewById(R.id.back_btn);
        // Unlike onBackPressed, this path never calls super.onBackPressed; it only finishes, after
        // opening HomeActivity when needed.
        backBtn.setOnClickListener(v -> {
            if (!BaseNavigationActivity.isResumed) {
                startActivity(new Intent(CricketPlayerProfileActivity.this, HomeActivity.class));
            }
            finish();
        });
        titleTextView.setText("Player Profile");
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display options, so the default title
        // is hidden and only the inflated view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionView);

        initViews();
        loadPlayerProfile();

    }

    private void initViews() {
        profilePic = findViewById(R.id.cricketTeamPlayerProfilePicIV);
        playerName = (TextView) findViewById(R.id.cricketTeamPlayerNameTV);
        firstName = (TextView) findViewById(R.id.cricketTeamPlayerFirstNameTV);
        lastName = (TextView) findViewById(R.id.cricketTeamPlayerLastNameTV);


        specialist = (TextView) findViewById(R.id.cricketTeamPlayerSpecialistTV);
        dob = (TextView) findViewById(R.id.cricketTeamPlayerDOBTV);

    }



    private void loadPlayerProfile() {

        // A new Volley queue is created and started on each load.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("access_token", AppUtils.getPref(AppUtils.ACCESS_TOKEN, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getExtras() is null when the intent carries no extras, which throws here; a missing
        // playerID string is appended as the text "null".
        Log.e("CricPlayerProAPIURL: ", ApiUrls.CRICKET_PLAYER_PROFILE_URL + getIntent().getExtras().getString("playerID"));
        // The listener runs on the main thread, so it can set views directly; network errors are
        // only logged, and the layout text stays.
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.CRICKET_PLAYER_PROFILE_URL + getIntent().getExtras().getString("playerID"), jsonBody, response -> {
                Log.e("CricPlayerProAPI:", response.toString());
                try {
                    JSONObject jsonResponse = new JSONObject(response.toString());
                    JSONObject player = jsonResponse.getJSONObject("player");
                    playerName.setText(player.getString("player_name"));
                    // getString renders a JSON null as the text "null", so both that and "" leave
                    // the view as laid out; a missing key throws JSONException, which skips this
                    // field, every later one and the picture.
                    if (!player.getString("player_first_name").equals("null") && !player.getString("player_first_name").isEmpty()) {
                        firstName.setText(player.getString("player_first_name"));
                    }
                    if (!player.getString("player_last_name").equals("null") && !player.getString("player_last_name").isEmpty()) {
                        lastName.setText(player.getString("player_last_name"));
                    }
                    if (!player.getString("specialist").equals("null") && !player.getString("specialist").isEmpty()) {
                        specialist.setText(player.getString("specialist"));
                    }
                    if (!player.getString("birth_date").equals("null") && !player.getString("birth_date").isEmpty()) {
                        dob.setText(player.getString("birth_date"));
                    }
                    String playerPic = player.getString("player_pic");

                    loadPlayerImage(profilePic, playerPic);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }, error -> VolleyLog.e("Error: ", error.getMessage()));

        // Volley neither stores nor serves this response from its cache, so each opening fetches
        // the profile again.
        jsObjRequest.setShouldCache(false);
        queue.add(jsObjRequest);

    }

    private void loadPlayerImage(ImageView view, String streamURL) {

        // Keeps Glide from starting a load for an activity that is already on its way to being
        // destroyed.
        if (!isFinishing()) {
            // The URL is IMAGE_BASE_URL plus the response's player_pic; the boy drawable shows as
            // a thumbnail until it arrives, and the result is cropped to a circle.
            Glide.with(CricketPlayerProfileActivity.this).load(ApiUrls.IMAGE_BASE_URL + streamURL).apply(RequestOptions.circleCropTransform()).thumbnail(Glide.with(CricketPlayerProfileActivity.this).load(R.drawable.boy)).into(view);

        }
    }


}
