/*
 * Robolectric test of the profile cabinet for a signed-in user. Each of the seven list entries,
 * and the ask and sobor buttons, must start its own activity. The exit menu item must sign out and
 * put the home MainFragment in place without starting any activity. The cabinet fragment is
 * detached and attached again first, so the checks run against a view built a second time.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.AskQuestionActivity;
import ru.eltalin.molitva.activities.ChangeProfileActivity;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.MyFactsActivity;
import ru.eltalin.molitva.activities.MyFerventActivity;
import ru.eltalin.molitva.activities.MyPraysActivity;
import ru.eltalin.molitva.activities.MyReviewActivity;
import ru.eltalin.molitva.activities.MyRiteActivity;
import ru.eltalin.molitva.activities.SettingsActivity;
import ru.eltalin.molitva.activities.SoborActivity;
import ru.eltalin.molitva.api.ServerApi;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theCabinetEntriesOpenTheirScreensAndExitSignsOut() {
        AppRun.server();
        // The test needs a signed-in user so that the exit item at the end has a session to end,
        // checked by isLoggedIn turning false.
        AppRun.signIn("elena@mail.example", "molitva1");
        MainActivity main = AppRun.section(MainActivity.NAV_PROFILE);
        // the cabinet's view is built anew, as when it comes back from the back stack
        Fragment cabinet = main.getSupportFragmentManager().findFragmentById(R.id.content);
        main.getSupportFragmentManager().beginTransaction().detach(cabinet).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(cabinet).commitNow();

        ListView entries = main.findViewById(R.id.lvProfile);
        // The expected activities in entry order; the list must hold exactly this many entries, so
        // an added or removed entry fails the count check before any click.
        Class<?>[] screens = {ChangeProfileActivity.class, MyPraysActivity.class, MyFerventActivity.class, MyRiteActivity.class,
                MyFactsActivity.class, MyReviewActivity.class, SettingsActivity.class};
        assertEquals(screens.length, entries.getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each entry's view is built from the adapter and passed to performItemClick with its
            // position as the id, as a real tap would give the listener.
            entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
            assertStarted(main, screens[i]);
        }
        AppRun.click(main.findViewById(R.id.btnAsk));
        assertStarted(main, AskQuestionActivity.class);
        AppRun.click(main.findViewById(R.id.btnSobor));
        assertStarted(main, SoborActivity.class);

        shadowOf(main).clickMenuItem(R.id.action_exit);
        // Runs the posted main-looper work so that the sign-out and the section switch are done
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ServerApi.getInstance().isLoggedIn());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFragment);
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks one
        // start in the order they happened; if nothing was started, it returns null and the next
        // line throws NullPointerException.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
