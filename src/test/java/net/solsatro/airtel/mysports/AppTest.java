package net.solsatro.airtel.mysports;

import net.solsatro.airtel.mysports.host.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Base of the job tests: the stand-in API server on the base setting's port, and the device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Device device;

    @Before
    public void startServerAndDevice() throws Exception {
        server = StubServer.start();
        device = new Device();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
