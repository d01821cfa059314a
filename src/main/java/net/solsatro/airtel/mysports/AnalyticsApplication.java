/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package net.solsatro.airtel.mysports;

import android.app.Application;

public class AnalyticsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
