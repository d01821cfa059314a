/*
 * Writes each newly issued Firebase instance ID token to logcat when Firebase refreshes it; the
 * token is neither saved nor sent here.
 */
package net.solsatro.airtel.mysports.push_notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d("MyFirebaseInsIDService", "New Token: " + refreshedToken);
    }
}
