/*
 * Shows a screen built from the alert layout and adds no behavior beyond setting that content
 * view.
 */
package net.solsatro.airtel.mysports;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AlertActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
    }
}
