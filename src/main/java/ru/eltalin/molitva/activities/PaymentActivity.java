/*
 * Shows a payment page in a WebView and closes itself once navigation reaches a URL containing
 * "success". The start URL and an optional title come from the PARAM_URL and PARAM_TITLE intent
 * extras, and a start event goes to analytics after loading begins. On success a second analytics
 * event is sent, the result code is set to 1 and the activity finishes, so a caller that started
 * it for a result receives 1.
 */
package ru.eltalin.molitva.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;

public class PaymentActivity extends SlaveActivity {

    /**
     * Intent extra keys read in onCreate.
     */
    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "tvTitle";

    private static final String LOG_TAG = "WebViewActivity";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CustomLog.d(LOG_TAG, url);
                // The check is case-insensitive and matches anywhere in the URL, query included;
                // for example, .../pay/SUCCESS?id=5 counts. It runs when navigation starts, before
                // the page renders.
                if (url.toLowerCase().contains("success")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("URL", url);
                    CoreUtils.reportAnalyticsEvent("WebPaymentSuccess", params);
                    setResult(1);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomLog.d(LOG_TAG, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each navigated URL in this same WebView, so the whole payment flow passes
                // through onPageStarted above.
                view.loadUrl(url);
                return false;
            }
        });

        String url = getIntent().getStringExtra(PARAM_URL);
        CustomLog.d(LOG_TAG, url);
        webView.loadUrl(url);

        String tvTitle = getIntent().getStringExtra(PARAM_TITLE);
        // Without a title extra, the layout's own text stays.
        if (tvTitle != null)
            title.setText(tvTitle);

        // The start event carries the same URL that was loaded and the title, which may be null.
        Map<String, Object> params = new HashMap<>();
        params.put("URL", url);
        params.put("title", tvTitle);
        CoreUtils.reportAnalyticsEvent("WebPaymentStart", params);
    }

}
