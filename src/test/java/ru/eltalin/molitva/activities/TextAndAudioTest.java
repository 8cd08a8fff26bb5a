/*
 * Robolectric tests that drive the schedule's text and audio buttons against AppRun's local server
 * and check the PDF screen, the audio screen, the player service, its notification and the
 * day/night switch. Each test begins with schedule(), which loads the server's data, sets up the
 * player service so that binding reaches this instance, and opens the main screen on the schedule.
 * tap() then clicks a row's button, and next() builds the screen that click started, so the calls
 * must come in that order. The player and main fields are shared by the helpers and the test
 * bodies, and closeScreens() closes what AppRun opened after each test.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.CacheUtils;
import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.fragments.PdfFragment;
import ru.eltalin.molitva.player.PlayerService;

/** Reading an akathist's text, listening to it, and the day/night mode, from the schedule's buttons. */
@RunWith(RobolectricTestRunner.class)
public class TextAndAudioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by schedule(). Tests ask it for play state, stream and position, and hand it the
     * notification's start commands themselves.
     */
    private PlayerService player;
    /**
     * The main screen opened by schedule(). tap() searches its list for rows, and next() builds
     * screens from the intents it started.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theTextIsCachedItsLanguageRememberedAndTheCachedCopyOpensOffline() throws Exception {
        AkathistModel akathist = schedule(11);
        ActivityController<PdfActivity> screen = tap(akathist, R.id.llText);
        PdfActivity pdf = screen.get();
        // The loading overlay going away marks the end of the PDF fetch.
        AppRun.waitFor(() -> pdf.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        // The fetched PDF is kept in the app cache directory under its text link, URL-encoded, as
        // the file name.
        assertTrue(new File(CacheUtils.getAppCacheDirectory(app) + URLEncoder.encode(akathist.getText(), "UTF-8")).isFile());

        // Switches to the English text; the same overlay wait then marks its fetch.
        menu(pdf, R.id.action_en);
        AppRun.waitFor(() -> pdf.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        assertEquals(akathist.getTextEng(), shownUrl(pdf));
        // Closing the screen here lets the reopened one read the remembered language rather than
        // this instance's state.
        back(screen);

        // the server is gone: only the cached English copy can open now
        AppRun.stopServer();
        PdfActivity again = this.<PdfActivity>tap(akathist, R.id.llText).get();
        // With no server, no fetch can run, so one idle of the main looper must be enough to show
        // the cached English file.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(akathist.getTextEng(), shownUrl(again));
        assertEquals(View.GONE, again.findViewById(R.id.rlLoading).getVisibility());
    }

    @Test
    public void aDownloadCutOffIsSaidAndLeavesNoCachedCopy() throws Exception {
        AkathistModel akathist = schedule(11);
        AppRun.stopServer();
        // the connection drops after the first bytes of the PDF
        HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        dropping.createContext("/", ex -> {
            // A response length of 0 makes the body chunked with no declared size, so the client
            // can only find out it was cut short when the stream breaks.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("%PDF-1.4\n".getBytes());
            ex.getResponseBody().flush();
            // Throwing after the first bytes ends the exchange before the chunked body is
            // complete.
            throw new IOException("connection lost");
        });
        dropping.start();
        try {
            PdfActivity pdf = this.<PdfActivity>tap(akathist, R.id.llText).get();
            AppRun.waitFor(() -> pdf.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
            // The failure is reported with the same message as having no network.
            assertEquals(pdf.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
            // The partial bytes must not be left as a cached file, or a later offline open would
            // show a broken PDF.
            assertFalse(new File(CacheUtils.getAppCacheDirectory(app) + URLEncoder.encode(akathist.getText(), "UTF-8")).exists());
        } finally {
            // A zero delay frees the port at once for the tests that follow.
            dropping.stop(0);
        }
    }

    @Test
    public void withoutEnglishTextTheMenuHasNoLanguagesAndAnEmptyOneShowsTheMessage() throws Exception {
        // Akathist 13 has no English text, so its menu is inflated without the language item.
        PdfActivity none = this.<PdfActivity>tap(schedule(13), R.id.llText).get();
        Toolbar toolbar = none.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.action_en));
        // The switch to the audio screen stays available even without an English text.
        assertTrue(toolbar.getMenu().findItem(R.id.action_go_audio_mode).isVisible());
        // The day/night item is titled for the mode it switches to, which is night here.
        assertEquals(none.getString(R.string.night_mode), toolbar.getMenu().findItem(R.id.night_mode).getTitle());

        // 12's English text is an empty link
        PdfActivity empty = this.<PdfActivity>tap(ServerApi.getInstance().getAkathist(12), R.id.llText).get();
        // The English item exists for 12, so menu() succeeds, but the empty link leads to a
        // message instead of a fetch.
        menu(empty, R.id.action_en);
        shadowOf(Looper.getMainLooper()).idle();
        // snackbar_text is the message view inside the Snackbar the screen shows.
        TextView message = empty.findViewById(R.id.snackbar_text);
        assertEquals(empty.getString(R.string.error_no_eng_pdf), message.getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.rlLoading).getVisibility());
    }

    @Test
    public void theAudioPlaysPausesSeeksAndIsSavedOnceStorageIsAllowed() throws Exception {
        AkathistModel akathist = schedule(11);
        AudioActivity audio = this.<AudioActivity>tap(akathist, R.id.llAudio).get();
        // Opening the audio screen starts playback without a tap.
        AppRun.waitFor(() -> player.isPlaying(audio));
        assertEquals(akathist.getAudio(), player.getCurrentStream(audio));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.btnPause).getVisibility());

        // Pausing swaps the pause button for the play button.
        audio.findViewById(R.id.btnPause).performClick();
        AppRun.waitFor(() -> audio.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
        assertTrue(player.isPaused(audio));
        audio.findViewById(R.id.btnPlay).performClick();
        AppRun.waitFor(() -> player.isPlaying(audio));
        SeekBar seek = audio.findViewById(R.id.seek);
        // Acts as a user drag (fromUser is true) to progress 600.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 600, true);
        // Progress 600 must give a position of at least 600000, so each unit of the bar is a
        // thousand position units.
        assertTrue(player.getCurrentStreamPosition() >= 600000);

        // nothing is saved until the user allows the storage
        assertEquals(0, downloads().getCount());
        // Opening the audio screen already asked for storage, and the first requested permission
        // must be the write one.
        ShadowActivity.PermissionsRequest request = shadowOf(audio).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is delivered by hand, since Robolectric does not call back for the
        // request itself; it is what enqueues the download.
        audio.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Cursor downloads = downloads();
        assertTrue(downloads.moveToFirst());
        // The download is queued for the same link the player streams.
        assertEquals(akathist.getAudio(), downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The saved copy's local path ends in .wav.
        assertTrue(downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith(".wav"));

        // played to the end: the screen no longer shows it playing
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1800, true);
        // A drag to 1800 ends the served audio, and the screen switches back to the play button.
        AppRun.waitFor(() -> audio.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
        assertFalse(player.isPlaying(audio));
    }

    @Test
    public void theNotificationControlsThePlayerAndItsTapReturnsToThePlayingScreen() throws Exception {
        ActivityController<AudioActivity> screen = tap(schedule(11), R.id.llAudio);
        AudioActivity audio = screen.get();
        AppRun.waitFor(() -> player.isPlaying(audio));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification is the first one posted.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Its channel must be registered with the manager, or the notification would have nowhere
        // to go.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        // Inflates the notification's RemoteViews into real views, so their buttons can be clicked
        // and their pending intents fired.
        View controls = notification.contentView.apply(app, null);

        // Clears earlier service starts, so the next started service is the one this button sends.
        shadowOf(app).clearStartedServices();
        controls.findViewById(R.id.notification_play).performClick();
        // Robolectric only records the start, so the intent is passed to the service by hand, with
        // a rising start id as the system would give: 2, then 3, 4 and 5 below.
        player.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        AppRun.waitFor(() -> audio.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
        assertTrue(player.isPaused(audio));

        // the tap's intent has no extras: the single-task screen that plays gets it, none is opened
        controls.findViewById(R.id.wrapper).performClick();
        // Tapping the notification body starts an activity rather than a service.
        Intent tap = shadowOf(app).getNextStartedActivity();
        ComponentName component = tap.getComponent();
        assertEquals(AudioActivity.class.getName(), component.getClassName());
        // The manifest declares the audio screen single-task, so the system hands the intent to
        // the running instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activityInfo(component).launchMode);
        // Delivers the tap as onNewIntent to the existing screen, the way single-task launching
        // does.
        screen.newIntent(tap);
        // An intent without extras must neither close the playing screen nor change the player's
        // state.
        assertFalse(audio.isFinishing());
        assertTrue(player.isPaused(audio));

        // played again, then stopped from the notification: the screen offers to play
        controls.findViewById(R.id.notification_play).performClick();
        player.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        AppRun.waitFor(() -> player.isPlaying(audio));
        // Stop halts playback but leaves the notification, so the screen still shows the play
        // button.
        controls.findViewById(R.id.notification_stop).performClick();
        player.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
        AppRun.waitFor(() -> audio.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
        assertFalse(player.isPlaying(audio));

        controls.findViewById(R.id.notification_close).performClick();
        // Close is the last command: the notification must be gone and the service must have
        // stopped itself.
        player.onStartCommand(shadowOf(app).getNextStartedService(), 0, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    @Test
    public void switchingToTheTextAndBackKeepsTheAudioPlaying() throws Exception {
        AkathistModel akathist = schedule(11);
        ActivityController<AudioActivity> audio = tap(akathist, R.id.llAudio);
        AppRun.waitFor(() -> player.isPlaying(audio.get()));
        SeekBar seek = audio.get().findViewById(R.id.seek);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 600, true);

        // The audio screen's own text button opens the PDF screen for the same akathist.
        audio.get().findViewById(R.id.llText).performClick();
        // next() destroys the audio screen if it finished itself; the service keeps playing either
        // way.
        ActivityController<PdfActivity> pdf = next(audio);
        assertEquals(akathist.getText(), shownUrl(pdf.get()));
        // The PDF screen's menu item leads back to the audio screen.
        menu(pdf.get(), R.id.action_go_audio_mode);
        ActivityController<AudioActivity> again = next(pdf);
        shadowOf(Looper.getMainLooper()).idle();

        // The new audio screen must attach to the running stream rather than restart it: same
        // link, position still at or past 600000.
        assertTrue(player.isPlaying(again.get()));
        assertEquals(akathist.getAudio(), player.getCurrentStream(again.get()));
        assertTrue(player.getCurrentStreamPosition() >= 600000);
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.btnPause).getVisibility());
    }

    @Test
    public void aFinishedDownloadIsPlayedFromItsFileAndOneThatFailsToPlayIsFetchedAgain() throws Exception {
        // With storage already allowed, opening the audio screen enqueues its download without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AkathistModel akathist = schedule(11);
        ActivityController<AudioActivity> first = tap(akathist, R.id.llAudio);
        Cursor download = downloads();
        assertTrue(download.moveToFirst());
        // The local path the download manager will write to, kept to compare with what the player
        // streams later.
        String file = download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        // Marks the shadow download request as finished, as if the file had arrived.
        shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID)))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Closing and reopening makes the new screen find the finished download.
        back(first);

        AudioActivity audio = this.<AudioActivity>tap(akathist, R.id.llAudio).get();
        AppRun.waitFor(() -> player.isPlaying(audio));
        // A finished download is played from its local file rather than the link.
        assertEquals(file, player.getCurrentStream(audio));

        // the player can't play the saved copy: it is dropped and the audio downloaded anew
        player.onPlayerError(new ExoPlaybackException());
        shadowOf(Looper.getMainLooper()).idle();
        Cursor downloads = downloads();
        // Exactly one download row remains, so the failed copy's entry was removed before the new
        // one was queued.
        assertEquals(1, downloads.getCount());
        assertTrue(downloads.moveToFirst());
        assertEquals(akathist.getAudio(), downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The new download is for the same link and has not finished.
        assertNotEquals(DownloadManager.STATUS_SUCCESSFUL, downloads.getInt(downloads.getColumnIndex(DownloadManager.COLUMN_STATUS)));
        // and the audio plays again, from the server
        AppRun.waitFor(() -> player.isPlaying(audio));
        // Playback resumes from the server's link, and the loading overlay is hidden again.
        assertEquals(akathist.getAudio(), player.getCurrentStream(audio));
        assertEquals(View.GONE, audio.findViewById(R.id.rlLoading).getVisibility());
    }

    @Test
    public void turningThePhoneOrSwitchingToNightKeepsTheAudioWhereItWas() throws Exception {
        ActivityController<AudioActivity> screen = tap(schedule(11), R.id.llAudio);
        AppRun.waitFor(() -> player.isPlaying(screen.get()));
        SeekBar seek = screen.get().findViewById(R.id.seek);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 600, true);

        AudioActivity before = screen.get();
        // recreate() runs a configuration change, the same path as turning the phone.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A new instance must take over the stream that was already playing.
        assertNotSame(before, screen.get());
        assertTrue(player.isPlaying(screen.get()));
        assertTrue(player.getCurrentStreamPosition() >= 600000);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.btnPause).getVisibility());

        // the screen's own day/night switch, there and back: the audio is not started anew
        for (boolean toNight : new boolean[] {true, false}) {
            AudioActivity shown = screen.get();
            menu(shown, R.id.night_mode);
            // The night switch recreates the screen, so the loop waits until a new instance is in
            // place.
            AppRun.waitFor(() -> screen.get() != shown);
            shadowOf(Looper.getMainLooper()).idle();
            // The first pass must land in night mode, the second back in day mode.
            assertEquals(toNight, night(screen.get()));
            // isStarted rather than isPlaying: the check is only that the stream was not started
            // anew and its position was kept.
            assertTrue(player.isStarted(screen.get()));
            assertTrue(player.getCurrentStreamPosition() >= 600000);
        }
    }

    @Test
    public void nightModeRecreatesTheOpenScreensAndIsKept() throws Exception {
        ActivityController<PdfActivity> pdf = tap(schedule(11), R.id.llText);
        PdfActivity day = pdf.get();
        // Turns night mode on from the PDF screen's menu; the screen is recreated for the new
        // mode.
        menu(day, R.id.night_mode);
        AppRun.waitFor(() -> pdf.get() != day);
        shadowOf(Looper.getMainLooper()).idle();

        // The mode is stored app-wide, and it is applied to the main screen behind as well.
        assertTrue(MyApplication.getInstance().isNightMode());
        assertTrue(night(pdf.get()));
        assertTrue(night(main.get()));
        Toolbar toolbar = pdf.get().findViewById(R.id.toolbar);
        // In night mode the same item now offers day mode.
        assertEquals(pdf.get().getString(R.string.day_mode), toolbar.getMenu().findItem(R.id.night_mode).getTitle());

        // turned the phone: the screen comes back at night
        PdfActivity before = pdf.get();
        // A recreate after the switch must still come back at night, so the mode does not belong
        // to the old instance.
        pdf.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PdfActivity turned = pdf.get();
        assertNotSame(before, turned);
        assertTrue(night(turned));

        // the PDF screen's own switch goes back to day
        turned.findViewById(R.id.llLightDark).performClick();
        AppRun.waitFor(() -> pdf.get() != turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.getInstance().isNightMode());
        assertFalse(night(pdf.get()));
    }

    /** The schedule on the main screen with the server's akathists; the player service runs as the system runs it. */
    private AkathistModel schedule(int akathistId) throws ReflectiveOperationException {
        // Starts AppRun's local server that serves akathists, texts and audio.
        AppRun.server();
        // the screens of earlier tests are still known to the last local broadcast manager and to AppCompat
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Blocks until the server's data is stored, so the schedule list has rows to show.
        ServerApi.getInstance().updateDB(app).blockingAwait();
        // setupService creates the service and runs its onCreate, as the system would.
        player = Robolectric.setupService(PlayerService.class);
        // Makes every bindService for PlayerService get this instance's binder, so the screens and
        // the test share one player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(null));
        main = AppRun.buildActivity(MainActivity.class).setup();
        // Drawer position 2 opens the schedule.
        shadowOf((ListView) main.get().findViewById(R.id.lvDrawer)).performItemClick(2);
        // The list's view is made after the drawer click, so both that it exists and that it has
        // rows are waited for.
        AppRun.waitFor(() -> main.get().findViewById(R.id.rvList) != null
                && ((RecyclerView) main.get().findViewById(R.id.rvList)).getChildCount() > 0);
        // The model is read after updateDB, so its links are the ones the local server serves.
        return ServerApi.getInstance().getAkathist(akathistId);
    }

    /** Taps the akathist's text or audio button in the schedule and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> tap(AkathistModel akathist, int button) {
        RecyclerView list = main.get().findViewById(R.id.rvList);
        // room for every row
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the shown name, not by their position.
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(akathist.getName())) {
                row.findViewById(button).performClick();
                // The click only records the start, so next() builds the screen it asked for.
                return next(main);
            }
        }
        throw new AssertionError("no row for " + akathist.getName());
    }

    /** The screen the given one started; the one that started it is destroyed when it has finished. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from) {
        // The intent Robolectric recorded for the last start from this screen.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // A screen that finished itself while starting the next one is taken through pause, stop
        // and destroy, as the system would.
        if (from.get().isFinishing()) from.pause().stop().destroy();
        try {
            // The new screen is set up with the very intent it was started with, so its extras
            // reach onCreate.
            return AppRun.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded means the click started something unexpected,
            // which fails the test.
            throw new AssertionError(e);
        }
    }

    /** The back key, and the system destroying the screen it finished. */
    private static void back(ActivityController<? extends Activity> screen) {
        screen.get().onBackPressed();
        // onBackPressed only finishes the screen, so the lifecycle is run to destroy by hand.
        screen.pause().stop().destroy();
    }

    private static void menu(Activity activity, int item) {
        // Idles first so any pending menu inflation has run before the item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction returns false when the item is missing or not handled, which
        // fails the test here.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0));
        // Idles again so work the item posted, such as starting a fetch or a recreate, runs before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownUrl(PdfActivity pdf) {
        // The PDF fragment in the content container holds the link it shows in its arguments.
        return pdf.getSupportFragmentManager().findFragmentById(R.id.content).getArguments().getString(PdfFragment.PARAM_URL);
    }

    private Cursor downloads() {
        // An empty query matches every download the manager knows of.
        return ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
    }

    private ActivityInfo activityInfo(ComponentName component) {
        try {
            // The activity's entry in the merged manifest, which carries its launch mode.
            return app.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean night(Activity activity) {
        // uiMode holds more than the night bits, so only the bits under UI_MODE_NIGHT_MASK are
        // compared with UI_MODE_NIGHT_YES.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
