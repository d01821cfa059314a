/*
 * Shows a subscription web page in a WebView, taking its address from the starting intent's url
 * extra, with a progress bar that tracks loading. Each page start is checked for a resultCode in
 * the URL. When one is found, an outcome toast is shown and HomeActivity is started while this
 * task's activities are closed. A load error hides the WebView and shows a message and a refresh
 * button, which recreates the activity. Back steps through web history before leaving for
 * HomeActivity.
 */
package net.solsatro.airtel.mysports.subscription;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.solsatro.airtel.mysports.HomeActivity;
import net.solsatro.airtel.mysports.R;

public class SubscriptionWebviewActivity extends AppCompatActivity {
    private WebView webView;
    private WebSettings webSettings;
    private TextView textView;
    private Button refreshButton;
    private ProgressBar progressBar;

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen when the action-bar up arrow is tapped, without starting HomeActivity
        // as the back key does.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page history first. Only on the first page does back open
        // HomeActivity and finish this screen.
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            startActivity(new Intent(SubscriptionWebviewActivity.this, HomeActivity.class));
            finish();
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_webview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Subscription");


        webView = findViewById(R.id.webViewSub);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party cookie setting exists only from Lollipop (API 21). Older devices
            // fall back to accepting cookies in general.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else CookieManager.getInstance().setAcceptCookie(true);

        textView = findViewById(R.id.textView);
        refreshButton = findViewById(R.id.refresh);
        progressBar = findViewById(R.id.progress);

        try {
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        webView.loadUrl(getIntent().getStringExtra("url"));
        Log.e("loadSubUrl: ", getIntent().getStringExtra("url"));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is shown on every update. At 100 it is reset to zero and hidden, so the
                // next load starts from an empty bar.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);

                if (newProgress == 100) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }


        });

        webView.setBackgroundColor(Color.GRAY);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("onPageStarted:: ", url);
                // Matching is on the whole URL string. For example, ...?resultCode=0 or
                // resultCode=4 shows success, resultCode=5 asks the user to switch networks, and
                // any other code shows failure.
                if (url.contains("resultCode")) {
                    if (url.contains("resultCode=0") || url.contains("resultCode=4")) {
                        Toast.makeText(SubscriptionWebviewActivity.this, "Subscription successful", Toast.LENGTH_LONG).show();
                    } else if (url.contains("resultCode=5")) {
                        Toast.makeText(SubscriptionWebviewActivity.this, "Please try from Robi/Airtel Internet.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SubscriptionWebviewActivity.this, "Subscription failed. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                    // NEW_TASK together with finishAffinity makes HomeActivity come up while this
                    // activity and those below it with the same affinity are closed.
                    Intent webViewIntent = new Intent(SubscriptionWebviewActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webViewIntent);
                    finishAffinity();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the page with the error text and refresh button until the user retries.
                webView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl(getIntent().getStringExtra("url"));
        Log.e("loadSubUrl: ", getIntent().getStringExtra("url"));

        refreshButton.setOnClickListener(v -> {
            // recreate rebuilds the activity and runs onCreate again, which reloads the URL. The
            // visibility changes below only affect the current views until the rebuild happens.
            recreate();
            webView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
