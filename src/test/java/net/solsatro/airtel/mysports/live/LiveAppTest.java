package net.solsatro.airtel.mysports.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.solsatro.airtel.mysports.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** A device signed in as the splash screen leaves it: access token, msisdn and the cached ads. */
public abstract class LiveAppTest extends AppTest {

    @Before
    public void signIn() {
        super.signIn();
    }

    /** Taps the clickable view holding the shown text and answers the Intent it started (not followed). */
    protected Intent tapAndCatch(String text) {
        View v = device.find(text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected long views(String prefix) {
        return server.viewLogs().entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).mapToInt(e -> e.getValue()).sum();
    }
}
