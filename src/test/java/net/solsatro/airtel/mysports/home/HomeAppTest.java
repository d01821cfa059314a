package net.solsatro.airtel.mysports.home;

import android.content.Intent;

import net.solsatro.airtel.mysports.AppTest;
import net.solsatro.airtel.mysports.HomeActivity;


import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Screens after the splash: signed in and with the ads cached, as SplashActivity leaves them. */
public abstract class HomeAppTest extends AppTest {

    protected void openHome() throws Exception {
        signIn();
        device.start(new Intent(device.app(), HomeActivity.class));
        device.settle();
    }

    /** GET (body null) or POST of a JSON body; answers the response body. */
    protected static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected String extra(String key) {
        return device.current().getIntent().getStringExtra(key);
    }
}
