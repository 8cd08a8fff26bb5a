/*
 * Robolectric tests that the splash screen loads data from the server and then opens the main
 * screen. With the server stopped, it shows a connection error toast and still opens the main
 * screen, with nothing cached.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void splashLoadsTheDataThenOpensTheMainScreen() {
        AppRun.server();
        Activity main = AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());

        assertTrue(main instanceof MainActivity);
        // Both the akathist cache and the fervent prayers list in the database are filled before
        // the main screen opens.
        assertFalse(ServerApi.getInstance().getAkathistsFromCache().blockingGet().isEmpty());
        assertFalse(ServerApi.getInstance().getListFerventFromDB().isEmpty());
    }

    @Test
    public void withTheServerDownTheSplashShowsTheErrorAndStillOpensTheMainScreen() {
        AppRun.stopServer();
        // With no server the loading fails, but the splash still hands over to the next screen.
        Activity main = AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());

        assertEquals(main.getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(main instanceof MainActivity);
        // The akathist cache stays empty after the failed load.
        assertTrue(ServerApi.getInstance().getAkathistsFromCache().blockingGet().isEmpty());
    }
}
