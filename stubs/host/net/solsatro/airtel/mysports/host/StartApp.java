// The start command: starts the stand-in API server, then the app in Robolectric (its host here) from the
// launcher, and carries out the steps given in -Dsteps, printing the screen after each and writing PNGs.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="tap:CRICKET;back"
// Steps (separated by ';'): tap:<id name or text>, type:<id name>=<text>, back, scroll[:<id name>], drawer,
// push:<key>=<value>&<key>=<value>... (then taps the notification it posted), wait:<ms>.
package net.solsatro.airtel.mysports.host;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        File dir = new File(System.getProperty("shots", "target/screens")).getAbsoluteFile();
        dir.mkdirs();
        StubServer server = StubServer.start();
        try (PrintWriter log = new PrintWriter(new FileWriter(new File(dir, "screens.txt")))) {
            Device device = new Device();
            device.launch();
            show(device, "launch", dir, log);
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                try {
                    switch (verb) {
                        case "tap": device.tap(arg); break;
                        case "type": device.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                        case "back": device.back(); break;
                        case "scroll": device.scroll(arg); break;
                        case "drawer": device.openDrawer(); break;
                        case "wait": device.waitFor(Long.parseLong(arg)); break;
                        case "push": push(device, arg, log); break;
                        default: throw new IllegalArgumentException("unknown step " + verb);
                    }
                } catch (RuntimeException e) {
                    print(log, "step " + step + " failed: " + e);
                }
                show(device, step, dir, log);
            }
        } finally {
            server.stop();
        }
    }

    private void push(Device device, String arg, PrintWriter log) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String pair : arg.split("&")) {
            int eq = pair.indexOf('=');
            data.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Notification n = device.push(data);
        if (n == null) {
            print(log, "push: no notification posted");
        } else {
            print(log, "push: notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\", tapping it");
            device.tapNotification(n);
        }
    }

    private void show(Device device, String step, File dir, PrintWriter log) throws Exception {
        print(log, "== " + step);
        print(log, device.describe());
        if (device.current() != null) {
            print(log, "screenshot: " + device.screenshot(dir));
        }
    }

    private void print(PrintWriter log, String text) {
        System.out.println(text);
        log.println(text);
        log.flush();
    }
}
