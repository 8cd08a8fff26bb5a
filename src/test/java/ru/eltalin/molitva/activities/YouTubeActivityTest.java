/*
 * Robolectric tests of the video screen, opened from the card on the first row of the home
 * section's list after the splash screen has led to the main screen. One test checks that the
 * video screen stays open with the home title and logs that it plays the link's last path segment;
 * the other removes the active network before the tap and expects the screen to finish at once
 * with the no-network message.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;

/** Job 11: watching a video, here from the home section's video card. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {

    private static void tapTheHomeVideoCard(MainActivity main) {
        // The home list fills from the server, so the helper waits until it has a first row before
        // clicking its player card.
        RecyclerView news = main.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> news.getChildCount() > 0);
        AppRun.click(news.getChildAt(0).findViewById(R.id.cvPlayer));
    }

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theHomeVideoCardPlaysItsVideo() {
        AppRun.server();
        // The splash screen leads to the main screen, and AppRun.next builds it from the intent
        // the splash started.
        MainActivity main = AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());
        tapTheHomeVideoCard(main);

        YouTubeActivity video = AppRun.next(main);
        AppRun.waitFor(() -> true);
        assertFalse(video.isFinishing());
        // The video screen shows the home section's title.
        assertEquals(main.getString(R.string.main_fragment_title), ((TextView) video.findViewById(R.id.title)).getText().toString());
        // the player is given the id: the last path segment of the link
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayerView").stream().anyMatch(l -> l.msg.startsWith("Playing main ")));
    }

    @Test
    public void withoutNetworkTheVideoTellsSoAndCloses() {
        AppRun.server();
        MainActivity main = AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());
        // A null active network is how the shadow connectivity manager reports no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapTheHomeVideoCard(main);

        YouTubeActivity video = AppRun.next(main);
        // Without a network the screen finishes during setup and shows the message as a toast.
        assertTrue(video.isFinishing());
        assertEquals(main.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
    }
}
