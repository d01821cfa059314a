/*
 * Both static helpers rely on one connectivity check. isNetworkAvailable is true when there is any
 * active network. showOfflineDialog runs the check again and shows a non-cancelable OK alert only
 * while still offline, so it shows nothing if the network has come back.
 */
package net.solsatro.airtel.mysports;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

    public static void showOfflineDialog(Context context) {
        if(!isNetworkAvailable(context)){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Check Internet Connection!!");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", (dialog, id) -> {

            });
            builder.show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
