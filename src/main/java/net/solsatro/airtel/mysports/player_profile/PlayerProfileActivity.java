/*
 * Shows one football player's profile, built the same way as the cricket screen but with more
 * fields. onCreate sets the layout and installs a custom action bar whose back button opens
 * HomeActivity when BaseNavigationActivity.isResumed is false. It then binds the views in
 * initViews and calls loadPlayerProfile. That method posts the stored access token to
 * PLAYER_PROFILE_URL plus the intent's playerID extra. When the response has a non-null success
 * entry, its player object fills the full name, each optional field that is neither empty nor
 * "null", and the picture.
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

import de.hdodenhof.circleimageview.CircleImageView;

import net.solsatro.airtel.mysports.R;
import net.solsatro.airtel.mysports.BaseNavigationActivity;
import net.solsatro.airtel.mysports.common.ApiUrls;
import net.solsatro.airtel.mysports.common.AppUtils;
import net.solsatro.airtel.mysports.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfileActivity extends AppCompatActivity {

    /**
     * Set once in initViews; the response callback only writes text into them, and an unfilled
     * view keeps its layout text.
     */
    private TextView playerName, country, weight, height, nickName, debut, position, secondaryPosition, dob, jerseyNumber;
    private CircleImageView profilePic;
    @Override
    public void onBackPressed() {
        // If BaseNavigationActivity is not resumed, this starts HomeActivity
        // before finishing.
        if (!BaseNavigationActivity.isResumed) {
            startActivity(new Intent(PlayerProfileActivity.this, HomeActivity.class));
            finish();
        } else {
            finish();
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_player_profile);

        ActionBar actionBar = getSupportActionBar();


        LayoutInflater inflater = getLayoutInflater();
        View customActionView = inflater.inflate(R.layout.actionbar_activity_custom_view, null);
        TextView titleTextView = (TextView) customActionView.findViewById(R.id.tvTitleBar);
        ImageButton backBtn = (ImageButton) customActionView.findViewById(R.id.back_btn);
        // Unlike onBackPressed, this path never calls super.onBackPressed; it only finishes, after
        // opening HomeActivity when needed.
        backBtn.setOnClickListener(v -> {
            if (!BaseNavigationActivity.isResumed) {
                startActivity(new Intent(PlayerProfileActivity.this, HomeActivity.class));
            }
            finish();
        });
        titleTextView.setText("Player Profile");
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display options, leaving the inflated
        // view as the whole bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionView);

        initViews();
        loadPlayerProfile();

    }

    private void initViews() {
        profilePic = findViewById(R.id.teamPlayerProfilePicIV);
        playerName = (TextView) findViewById(R.id.teamPlayerNameTV);

        position = (TextView) findViewById(R.id.teamPlayerPositionTV);
        nickName = (TextView) findViewById(R.id.teamPlayerNickNameTV);
        secondaryPosition = (TextView) findViewById(R.id.teamPlayerPosition2TV);
        jerseyNumber = (TextView) findViewById(R.id.teamPlayerJersyNoTV);

        dob = (TextView) findViewById(R.id.teamPlayerDOBTV);
        weight = (TextView) findViewById(R.id.teamPlayerWeightTV);
        height = (TextView) findViewById(R.id.teamPlayerHeightTV);
        debut = (TextView) findViewById(R.id.teamPlayerDebutTV);
        country = (TextView) findViewById(R.id.teamPlayerCountryTV);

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
        Log.e("GetPlayerProAPIURL: ", ApiUrls.PLAYER_PROFILE_URL + getIntent().getExtras().getString("playerID"));
        // The listener runs on the main thread, so it sets views directly; network errors are only
        // logged, and the screen keeps its layout text.
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.PLAYER_PROFILE_URL + getIntent().getExtras().getString("playerID"), jsonBody, response -> {
                Log.e("GetPlayerProAPI:", response.toString());
                try {
                    // String.valueOf gives the response text, which is reparsed into a separate
                    // object.
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                    // isNull is true both when success is absent and when it is JSON null, and
                    // then nothing on screen changes; only presence is tested, so a success of
                    // false still fills the profile.
                    if (!jsonResponse.isNull("success")) {
                        JSONObject player = jsonResponse.getJSONObject("player");
                        // First and last names are joined by one space; a JSON null in either part
                        // shows up as the text "null".
                        playerName.setText(player.getString("player_fname") + " " + player.getString("player_lname"));
                        // Each optional field is written only when getString gives neither "" nor
                        // "null", the text it returns for a JSON null; a missing key throws
                        // JSONException, which skips this field, all later ones and the picture.
                        if (!player.getString("player_country").equals("null") && !player.getString("player_country").isEmpty()) {
                            country.setText(player.getString("player_country"));
                        }
                        if (!player.getString("player_birth_date").equals("null") && !player.getString("player_birth_date").isEmpty()) {
                            dob.setText(player.getString("player_birth_date"));
                        }
                        if (!player.getString("jersey_number").equals("null") && !player.getString("jersey_number").isEmpty()) {
                            jerseyNumber.setText(player.getString("jersey_number"));
                        }

                        if (!player.getString("player_position").equals("null") && !player.getString("player_position").isEmpty()) {
                            position.setText(player.getString("player_position"));
                        }
                        if (!player.getString("player_position").equals("null") && !player.getString("player_position").isEmpty()) {
                            secondaryPosition.setText(player.getString("player_position"));
                        }
                        if (!player.getString("international_debut").equals("null") && !player.getString("international_debut").isEmpty()) {
                            debut.setText(player.getString("international_debut"));
                        }
                        if (!player.getString("player_weight").equals("null") && !player.getString("player_weight").isEmpty()) {
                            weight.setText(player.getString("player_weight"));
                        }
                        if (!player.getString("player_height").equals("null") && !player.getString("player_height").isEmpty()) {
                            height.setText(player.getString("player_height"));
                        }
                        if (!player.getString("player_knowing").equals("null") && !player.getString("player_knowing").isEmpty()) {
                            nickName.setText(player.getString("player_knowing"));
                        }

                        String playerPic = player.getString("player_pic");

                        loadPlayerImage(profilePic, playerPic);

                    }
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
            // The URL is IMAGE_BASE_URL plus the response's player_pic, and football_blank shows
            // as a thumbnail until it arrives; Glide applies no crop here, unlike the cricket
            // screen.
            Glide.with(this).load(ApiUrls.IMAGE_BASE_URL + streamURL).thumbnail(
                    Glide.with(this).load(R.drawable.football_blank)).into(view);

        }
    }


}
