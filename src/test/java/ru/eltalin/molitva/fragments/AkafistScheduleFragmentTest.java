/*
 * Robolectric tests of the schedule list on the main screen. They load the server's akathists,
 * work out which weekly time comes next from the current Moscow minute of the week, and check the
 * header line, the one clickable time chip, and the screens the row and its buttons start. load()
 * must come before schedule(), because it starts the server and fills the cache the list reads.
 * The second test rewrites the loaded models' schedules before the screen is built and signs a
 * user in between two screens, so the pick is checked for a guest and for a user.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.RealmList;
import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.AudioActivity;
import ru.eltalin.molitva.activities.JoinThePrayActivity;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.PdfActivity;
import ru.eltalin.molitva.activities.YouTubeActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.RealmString;
import ru.eltalin.molitva.api.models.ScheduleWeekModel;

@RunWith(RobolectricTestRunner.class)
public class AkafistScheduleFragmentTest {
    /**
     * Minutes in a week, 10080, the range of every delta and minute of the week below.
     */
    private static final int WEEK = 7 * 24 * 60;

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theNextPrayerIsHighlightedAndItsButtonsOpenTextAudioAndVideo() {
        List<AkathistModel> akathists = load();
        // the slot that comes next after now, going round the week
        int minute = minuteOfWeek();
        AkathistModel next = null;
        String nextTime = null;
        // Starts above any delta the modulo can give, which is at most WEEK - 1, so the first slot
        // found always replaces it.
        int best = WEEK + 1;
        for (AkathistModel a : akathists) {
            for (RealmString t : a.getSchedule().get(0).getTimes()) {
                String[] hm = t.getValue().split(":");
                // The slot's minute of the week minus now, wrapped round the week; for example a
                // Monday 00:05 slot seen on Wednesday 10:30 (minute 3510) gives (5 - 3510 + 10080)
                // % 10080 = 6575.
                int delta = (a.getSchedule().get(0).getDay() * 24 * 60 + Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) - minute + WEEK) % WEEK;
                // A slot at this very minute gives 0 and is skipped, so the choice is the first
                // one strictly after now.
                if (delta > 0 && delta < best) {
                    best = delta;
                    next = a;
                    nextTime = t.getValue();
                }
            }
        }

        MainActivity main = schedule();
        assertEquals(main.getString(R.string.schedule_fragment_title, nextTime, next.getName()),
                ((TextView) main.findViewById(R.id.tvTitle2)).getText().toString());
        View row = row(main, next);
        ViewGroup times = row.findViewById(R.id.fbTime);
        for (int i = 0; i < times.getChildCount(); i++) {
            TextView chip = (TextView) times.getChildAt(i);
            // Only the chip with the next time gets a click listener, and clicking it brings up a
            // toast.
            assertEquals(chip.getText().toString().equals(nextTime), chip.hasOnClickListeners());
            if (chip.hasOnClickListeners()) chip.performClick();
        }
        assertEquals(main.getString(R.string.time_near_prayer), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.llText).performClick();
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), text.getComponent().getClassName());
        // Each button passes its link under its own extra key, "url" for the text and
        // "param_audio_url" for the audio.
        assertEquals(next.getText(), text.getStringExtra("url"));
        row.findViewById(R.id.llAudio).performClick();
        Intent audio = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(next.getAudio(), audio.getStringExtra("param_audio_url"));
        row.findViewById(R.id.llVideo).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(next.getVideo(), video.getStringExtra(YouTubeActivity.PARAM_VIDEO));
        row.performClick();
        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinThePrayActivity.class.getName(), join.getComponent().getClassName());
        // The row itself opens the join screen with the akathist's id; -1 is only the default for
        // a missing extra.
        assertEquals(next.getId(), join.getIntExtra("akathist_id", -1));
    }

    @Test
    public void pastTheLastTimeOfTheWeekTheFirstNextWeekIsChosenAmongTheUsersOwnAkathists() {
        // every time of the week is past, save in its first minutes
        assumeTrue(minuteOfWeek() > 4);
        List<AkathistModel> akathists = load();
        // Monday 00:00 is 12's, 00:01 is 11's (the only akathist Elena prays), then 13's and 14's
        for (AkathistModel a : akathists) {
            String time = "00:0" + (a.getId() == 12 ? 0 : a.getId() == 11 ? 1 : a.getId() - 11);
            // Day 0 is Monday, the same origin minuteOfWeek() counts from, so ids 12, 11, 13 and
            // 14 fall at Monday 00:00, 00:01, 00:02 and 00:03.
            a.setSchedule(new RealmList<>(new ScheduleWeekModel(0, new RealmList<>(new RealmString(time)))));
        }

        MainActivity guest = schedule();
        // With every slot past, deltas wrap into next week, and without a user the earliest of
        // all, 12's 00:00, is chosen.
        assertEquals(guest.getString(R.string.schedule_fragment_title, "00:00", ServerApi.getInstance().getAkathist(12).getName()),
                ((TextView) guest.findViewById(R.id.tvTitle2)).getText().toString());

        AppRun.signIn("elena@mail.example", "molitva1");
        MainActivity elena = schedule();
        // The title is shown only once the signed-in user's akathists have loaded.
        AppRun.waitFor(() -> ((TextView) elena.findViewById(R.id.tvTitle2)).getVisibility() == View.VISIBLE);
        assertEquals(elena.getString(R.string.schedule_fragment_title, "00:01", ServerApi.getInstance().getAkathist(11).getName()),
                ((TextView) elena.findViewById(R.id.tvTitle2)).getText().toString());
        // The chosen slot of 11 is the one chip with a click listener on that row.
        assertTrue(((ViewGroup) row(elena, ServerApi.getInstance().getAkathist(11)).findViewById(R.id.fbTime)).getChildAt(0).hasOnClickListeners());
    }

    /** Minutes since Monday 00:00 in Moscow time. */
    private static int minuteOfWeek() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
        // Calendar counts Sunday as 1, so (day + 5) % 7 makes Monday 0 and Sunday 6; Wednesday
        // 10:30 gives 2 * 1440 + 630 = 3510.
        return ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7) * 24 * 60 + now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    private static List<AkathistModel> load() {
        AppRun.server();
        // Stores the server's akathists, so the cache read that follows returns them.
        ServerApi.getInstance().updateDB(RuntimeEnvironment.getApplication()).blockingAwait();
        return ServerApi.getInstance().getAkathistsFromCache().blockingGet();
    }

    /** The main screen with the schedule picked in the drawer. */
    private static MainActivity schedule() {
        MainActivity main = AppRun.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lvDrawer);
        // Drawer position 2 is the schedule.
        shadowOf(drawer).performItemClick(2);
        // The list's view is made after the drawer click, so the wait checks that it exists as
        // well as that it has rows.
        AppRun.waitFor(() -> main.findViewById(R.id.rvList) != null
                && ((RecyclerView) main.findViewById(R.id.rvList)).getChildCount() > 0);
        return main;
    }

    private static View row(MainActivity main, AkathistModel akathist) {
        RecyclerView list = main.findViewById(R.id.rvList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the shown name; none found fails the test.
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(akathist.getName())) return row;
        }
        throw new AssertionError("no row for " + akathist.getName());
    }
}
