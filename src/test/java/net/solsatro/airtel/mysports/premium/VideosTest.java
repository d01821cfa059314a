package net.solsatro.airtel.mysports.premium;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.solsatro.airtel.mysports.AppTest;

import org.junit.Before;


/** Video screens start signed in, as after the splash: access token, msisdn, sub status and ads stored. */
public abstract class VideosTest extends AppTest {

    @Before
    public void signIn() {
        super.signIn();
    }

    /** The RecyclerView found under the view with the given id name. */
    protected RecyclerView list(String idName) {
        return (RecyclerView) device.find(idName);
    }

    protected boolean shown(String key) {
        View v = device.find(key);
        return v != null;
    }
}
