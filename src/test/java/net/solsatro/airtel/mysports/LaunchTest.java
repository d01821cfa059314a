/*
 * Checks under Robolectric that the app's launch intent, as the package manager reports it, opens
 * SplashActivity and that the splash layout includes its progress view.
 */
package net.solsatro.airtel.mysports;

import net.solsatro.airtel.mysports.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherIsSplashWithItsLayout() {
        Device device = new Device();
        // The test starts from the package manager's launch intent rather than naming
        // SplashActivity, so it checks which screen the launcher entry opens.
        device.start(device.app().getPackageManager().getLaunchIntentForPackage(device.app().getPackageName()));
        assertEquals(SplashActivity.class, device.current().getClass());
        assertNotNull(device.current().findViewById(R.id.progress_view_splash));
    }
}
