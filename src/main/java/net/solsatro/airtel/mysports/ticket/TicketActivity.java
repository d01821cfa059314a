package net.solsatro.airtel.mysports.ticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.solsatro.airtel.mysports.R;

/**
 * Opens the ticket or ad page given in the "slider_url_android" extra, with the "title" extra as
 * the action bar title (starters from ad banners pass "").
 */
public class TicketActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, then leaves.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.ticketWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("slider_url_android"));
    }
}
