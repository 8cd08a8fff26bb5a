/*
 * Shows a web page in a WebView, with the URL and an optional title passed as intent extras,
 * usually through start. onCreate configures the WebView and picks a forced-dark setting from the
 * app's night-mode preferences. It then installs a client that shows the loading overlay and
 * reports analytics events as pages start and finish, and finally loads the URL. Links stay inside
 * the WebView, while downloads are handed to another app. When no title is passed, each finished
 * page's own title fills the title view.
 */
package ru.eltalin.molitva.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.webkit.SafeBrowsingResponseCompat;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewClientCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;

/**
 * Отображает в себе WebView
 */
public class WebViewActivity extends SlaveActivity {
    //константы для создания активити (параметры - ссылка на страницу и её заголовок)
    public static final String PARAM_URL = "url";
    /**
     * The extra key for the title is the string "tvTitle", which callers must match if they build
     * the intent without start.
     */
    public static final String PARAM_TITLE = "tvTitle";
    private static final String LOG_TAG = "WebViewActivity";

    @BindView(R.id.webView)
    WebView webView;
    /**
     * Loading overlay, made visible when a page starts and hidden when it finishes.
     */
    @BindView(R.id.rlLoading)
    View pb;

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    SharedPreferences sharedPreferences;


    String mTitle = null;   //заголовок окна. Если передан в параметрах - не ставим заголовок по-умолчанию

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        WebSettings webViewSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for pages that rely on scripts and local
        // storage.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setBuiltInZoomControls(false);
        webViewSettings.setAppCacheEnabled(true);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDarkControlSupported = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK);
        boolean isForceDarkStrategySupported = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY);

        // With a night-mode preference present, forced dark is switched on or off to match the
        // user's in-app choice; without one, FORCE_DARK_AUTO is set. Each setter call sits behind
        // a WebViewFeature check, because WebSettingsCompat only accepts these settings where the
        // running WebView supports the feature.
        boolean isDarkControlEnabled = MyApplication.getInstance().isNightModePrefPresent();

        CustomLog.d(TAG, "WebView:darkControlEnabled:" + isDarkControlEnabled + ", forceDarkSupported:" + isDarkControlSupported +
                ", forceDarkStrategySupported:" + isForceDarkStrategySupported);
        if (isDarkControlEnabled) {
            if(isDarkControlSupported) {
                boolean isForceDarkOn = MyApplication.getInstance().isDayNightModeChooseByUserInApp();
                CustomLog.d(TAG, "WebView supports ForceDark. app's forceDark status is " + isForceDarkOn +
                        ", dark control enabled");
                if (isForceDarkOn) {
                    WebSettingsCompat.setForceDark(webViewSettings, WebSettingsCompat.FORCE_DARK_ON);
                } else {
                    WebSettingsCompat.setForceDark(webViewSettings, WebSettingsCompat.FORCE_DARK_OFF);
                }
                if (isForceDarkStrategySupported) {
                    // A page's own dark theme takes precedence over the WebView darkening the page
                    // itself.
                    WebSettingsCompat.setForceDarkStrategy(webViewSettings, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING);
                }
            }
        } else {
            CustomLog.d(TAG, "Dark control not enabled");
            // These are the same features as the constants used above, checked by their string
            // names.
            if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                WebSettingsCompat.setForceDark(webViewSettings, WebSettingsCompat.FORCE_DARK_AUTO);
                if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                    WebSettingsCompat.setForceDarkStrategy(webViewSettings, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING);
                }
            }
        }
        // On API 21 and up the compat client is used. Both branches show the overlay, report the
        // same analytics and keep navigation inside the WebView.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setWebViewClient(new WebViewClientCompat() {

                // These four overrides only call through to the default WebViewClientCompat
                // handling.
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponseCompat callback) {
                    super.onSafeBrowsingHit(view, request, threatType, callback);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shows the overlay for every new page, including each link followed inside
                    // the view.
                    pb.setVisibility(View.VISIBLE);
                    CustomLog.d(LOG_TAG, url);
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Both the start and the finish event carry the page URL under the key URL.
                    params.put("URL", url);
                    CoreUtils.reportAnalyticsEvent("WebViewPageStarted", params);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A title passed by the caller is kept; only when there is none does the page
                    // title replace it.
                    if (mTitle == null) {
                        tvTitle.setText(view.getTitle());
                    }
                    pb.setVisibility(View.GONE);
                    CustomLog.d(LOG_TAG, url);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("URL", url);
                    CoreUtils.reportAnalyticsEvent("WebViewPageFinished", params);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every link in this same WebView and returns true, so the URL is not
                    // passed to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            // Same handling as the compat client above, for devices below API 21.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pb.setVisibility(View.VISIBLE);
                    CustomLog.d(LOG_TAG, url);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("URL", url);
                    CoreUtils.reportAnalyticsEvent("WebViewPageStarted", params);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mTitle == null) {
                        tvTitle.setText(view.getTitle());
                    }
                    pb.setVisibility(View.GONE);
                    CustomLog.d(LOG_TAG, url);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("URL", url);
                    CoreUtils.reportAnalyticsEvent("WebViewPageFinished", params);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

        //Интент для загрузки по кнопке "Скачать"
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView. The URL goes to whichever app handles
                // ACTION_VIEW, and if none exists the failure is only logged.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    WebViewActivity.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    CustomLog.logException(e);
                }
            }
        });
        String url = getIntent().getStringExtra(PARAM_URL);
        CustomLog.d(LOG_TAG,url);
        webView.loadUrl(url);
        // Read after loadUrl has been called, but page callbacks arrive through the main thread's
        // message loop after onCreate returns, so onPageFinished already sees this value.
        mTitle = getIntent().getStringExtra(PARAM_TITLE);
        if (mTitle != null) {
            tvTitle.setText(mTitle);
        }

        // The loading event carries the title extra even when it is null.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("URL", url);
        params.put("title", mTitle);
        CoreUtils.reportAnalyticsEvent("WebViewLoading",params);
    }

    /**
     * Passing a null title makes the page's own title appear once it loads.
     */
    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, url)
                .putExtra(WebViewActivity.PARAM_TITLE, title));
    }
}
