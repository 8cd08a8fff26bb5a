/*
 * Robolectric test that a signed-in account's notification settings load from the server, that
 * turning off the news switch and an akathist's switch is saved there, and that a freshly started
 * app reads the changed values back. firstSwitch forces a layout of the akathist list so that its
 * first row exists to be read.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theSwitchesAndTheAkathistListLoadAndEveryChangeIsKeptByTheServer() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        MainActivity main = AppRun.section(MainActivity.NAV_PROFILE);
        ((ListView) main.findViewById(R.id.lvProfile)).performItemClick(null, 6, 6);
        SettingsActivity settings = AppRun.next(main);
        // The news switch starts checked for this account, so its turning checked marks that the
        // settings have loaded.
        AppRun.waitFor(settings.scNews::isChecked);

        assertTrue(settings.scEnd.isChecked() && settings.scStart.isChecked() && settings.scFacts.isChecked() && settings.scVideo.isChecked());
        assertFalse(settings.scPray.isChecked());
        settings.scNews.performClick();
        // The test waits for rlLoading to hide before the next step, so the news change is
        // answered before the akathist list is opened.
        AppRun.waitFor(() -> settings.rlLoading.getVisibility() == View.GONE);
        settings.llStart.performClick();
        assertEquals(View.VISIBLE, settings.rv.getVisibility());
        SwitchCompat akathist = firstSwitch(settings.rv);
        assertEquals("Акафист святителю Николаю Чудотворцу\nр.Б. Сергий", akathist.getText().toString());
        assertTrue(akathist.isChecked());
        akathist.performClick();
        AppRun.waitFor(() -> settings.rlLoading.getVisibility() == View.GONE);

        AppRun.server(); // the app starts anew: only the sign-in is kept
        SettingsActivity again = AppRun.buildActivity(SettingsActivity.class).setup().get();
        AppRun.waitFor(again.scEnd::isChecked);
        assertFalse(again.scNews.isChecked());
        again.llStart.performClick();
        assertFalse(firstSwitch(again.rv).isChecked());
    }

    /** The switch of the first row, once the list has one. */
    private static SwitchCompat firstSwitch(RecyclerView rv) {
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Without a measure and layout the recycler creates no view holders, so position 0 would
        // be null; a fixed 1000 by 2000 pixel size makes it bind its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sc);
    }
}
