/*
 * Robolectric tests of the online broadcasts section at drawer position 9; where a test needs its
 * own schedule, the StubServer's Streams data are rewritten by reflection. They check that the
 * title names the running broadcast, or else the nearest next one, or says none is left. Play must
 * start YouTubeActivity with the stream URL only for a running broadcast or one starting within 15
 * minutes. The "view on YouTube" link opens the URL with ACTION_VIEW, and the list is fetched
 * again after a minute. The h2000dp qualifier gives a tall screen for the rows row() searches, and
 * after every test the server is stopped so the next test gets its default data.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.YouTubeActivity;
import stubserver.StubServer;

/** Job 12: online broadcasts; which one the title names, and from when one can be played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OnlineFragmentTest {
    /**
     * Drawer position of the online section.
     */
    private static final int ONLINE = 9;

    @After
    public void closeScreensAndSeedDataAgain() {
        AppRun.closeScreens();
        // Stopping the server means the next AppRun.server() call starts it again with its default
        // data, undoing broadcasts().
        AppRun.stopServer();
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tvTitle2)).getText().toString();
    }

    private static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.lvBroadcast);
        AppRun.waitFor(() -> list.getChildCount() > 0);
        // Only rows currently laid out are searched; a title not found fails with an
        // AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no broadcast " + title);
    }

    /** The stand-in, started afresh, publishes these broadcasts: title, minutes to the start, length. */
    private static void broadcasts(Object... titleStartLength) throws Exception {
        // The server is restarted before its data are replaced, so each call starts from the
        // default data.
        AppRun.stopServer();
        StubServer server = AppRun.server();
        // StubServer keeps its JSON in the private field data, and its Streams array is replaced
        // by one built from the triples.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonArray streams = new JsonArray();
        // Arguments come in triples: ("Через 14 минут", 14, 60) as the second triple gives Title,
        // StartsInMinutes 14, Minutes 60 and a YT_URL ending in stream3, since i is 3 there.
        for (int i = 0; i < titleStartLength.length; i += 3) {
            JsonObject stream = new JsonObject();
            stream.addProperty("Title", (String) titleStartLength[i]);
            stream.addProperty("YT_URL", "https://www.youtube.com/watch?v=stream" + i);
            stream.addProperty("StartsInMinutes", (Integer) titleStartLength[i + 1]);
            stream.addProperty("Minutes", (Integer) titleStartLength[i + 2]);
            streams.add(stream);
        }
        ((JsonObject) data.get(server)).add("Streams", streams);
    }

    @Test
    public void theRunningBroadcastIsNamedAndPlays() {
        AppRun.server();
        MainActivity main = AppRun.section(ONLINE);
        View running = row(main, "Акафист святителю Николаю");
        // In the default data, Акафист святителю Николаю is the running broadcast, and its URL
        // ends in stream00002.
        assertEquals(main.getString(R.string.stream_title, "Акафист святителю Николаю"), title(main));

        AppRun.click(running.findViewById(R.id.llPlay));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=stream00002", play.getStringExtra(YouTubeActivity.PARAM_VIDEO));
        AppRun.click(running.findViewById(R.id.tvViewOnYoutube));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.youtube.com/watch?v=stream00002", outside.getDataString());

        View later = row(main, "Вечернее богослужение");
        // A broadcast that starts later has no YouTube link, and tapping its play area starts
        // nothing.
        assertEquals(View.GONE, later.findViewById(R.id.tvViewOnYoutube).getVisibility());
        AppRun.click(later.findViewById(R.id.llPlay));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theTitleNamesTheNearestNextOnePlayOpensFifteenMinutesBeforeItAndNoneLeftIsSaid() throws Exception {
        // 16 minutes away is outside the 15-minute window and 14 is inside it, while -120 with
        // length 60 ended an hour ago, so the title names the one 14 minutes away.
        broadcasts("Через 16 минут", 16, 60, "Через 14 минут", 14, 60, "Прошедшая", -120, 60);
        MainActivity main = AppRun.section(ONLINE);
        View soon = row(main, "Через 14 минут");
        String start = ((TextView) soon.findViewById(R.id.tvDate)).getText().toString();
        // The row shows the start as dd.MM.yy HH:mm; it is parsed and formatted again the way the
        // title string is expected to show it.
        String date = new SimpleDateFormat("dd MMMM yyyyг. в HH:mm").format(new SimpleDateFormat("dd.MM.yy HH:mm").parse(start));
        assertEquals(main.getString(R.string.next_streaming_title, date), title(main));

        AppRun.click(soon.findViewById(R.id.llPlay));
        assertEquals(YouTubeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(row(main, "Через 16 минут").findViewById(R.id.llPlay));
        assertNull(shadowOf(main).getNextStartedActivity());

        // the list is asked for again every minute
        broadcasts("Прошедшая", -120, 60);
        // With only a past broadcast left in the data, the main looper is advanced 60 seconds, so
        // the periodic reload finds none left and the title becomes no_streaming_title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppRun.waitFor(() -> title(main).equals(main.getString(R.string.no_streaming_title)));
    }
}
