/*
 * Robolectric test of the web page screen that the order screens open: the page's download
 * listener is given a PDF link no installed app can open, and the screen must stay open rather
 * than finish or crash.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;

/** The page screen the order screens open for other ways to pay. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void aDownloadNoInstalledAppCanOpenLeavesThePageOpen() {
        // no app handles the download's URL
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewActivity page = AppRun.buildActivity(WebViewActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.PARAM_URL,
                "http://localhost:8765/other_pay_options.html")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The arguments are the link, user agent, content disposition, MIME type and length in
        // bytes.
        shadowOf(web).getDownloadListener().onDownloadStart("http://localhost:8765/files/akathist-11-ru.pdf",
                "", "attachment", "application/pdf", 100);
        // The screen must neither close itself nor let the failed start escape.
        assertFalse(page.isFinishing());
    }
}
