// Stand-in for appcompat's AppCompatActivity (minified name android.support.v7.app.e_2): extends the served
// android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import android.support.v4.app.l;

public class e_2 extends AppCompatActivity {

    /** getSupportFragmentManager */
    public l H() {
        return new l(getSupportFragmentManager());
    }

    /** getSupportActionBar */
    public a R() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return V();
    }

    /** onSupportNavigateUp */
    public boolean V() {
        return super.onSupportNavigateUp();
    }
}
