package ru.eltalin.molitva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import ru.eltalin.molitva.api.ServerApi;
import stubserver.StubServer;

/** Test helper: the server stand-in, and running the app's screens as the system would. */
public final class AppRun {
    private static StubServer server;

    /** Starts the server stand-in if it isn't running, and drops the app's server client of an earlier test. */
    public static synchronized StubServer server() {
        if (server == null) server = StubServer.start(8765);
        resetServerApi();
        return server;
    }

    /** The server is down: the next server() starts it anew, with its seed data. */
    public static synchronized void stopServer() {
        if (server != null) server.stop();
        server = null;
        resetServerApi();
    }

    private static void resetServerApi() {
        try {
            Field instance = ServerApi.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the app's background calls run until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one, then creates, starts and resumes that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private AppRun() {
    }
}
