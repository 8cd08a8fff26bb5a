package ru.eltalin.molitva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.PaymentActivity;
import ru.eltalin.molitva.activities.SplashActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.LoginModel;
import stubserver.StubServer;

/** Test helper: the server stand-in, and running the app's screens as the system would. */
public final class AppRun {
    /** Stops the running server, whichever Robolectric sandbox (class loader) started it. */
    private static final String STOP = "stubserver.stop";
    private static StubServer server;
    private static Runnable stop;
    /** The screens the running test built, in the order it built them. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the server stand-in if it isn't running, and drops the app's server client of an earlier test. */
    public static synchronized StubServer server() {
        if (server == null || System.getProperties().get(STOP) != stop) {
            stopServer();
            server = StubServer.start(8765);
            stop = server::stop;
            System.getProperties().put(STOP, stop);
        }
        resetServerApi();
        return server;
    }

    /** The server is down: the next server() starts it anew, with its seed data. */
    public static synchronized void stopServer() {
        Runnable running = (Runnable) System.getProperties().remove(STOP);
        if (running != null) running.run();
        server = null;
        resetServerApi();
    }

    /**
     * The server stand-in is replaced, on the same port and with the app's sign-in kept, by one that answers every
     * request with this HTTP status and no body; the next server() starts the stand-in anew, with its seed data.
     */
    public static void serverAnswers(int status) {
        serverAnswers(status, null);
    }

    /** As serverAnswers(status), but every request is answered with this status and JSON body. */
    public static synchronized void serverAnswers(int status, String json) {
        Runnable running = (Runnable) System.getProperties().remove(STOP);
        if (running != null) running.run();
        server = null;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
            http.createContext("/", ex -> {
                byte[] body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(status, body == null ? -1 : body.length);
                if (body != null) ex.getResponseBody().write(body);
                ex.close();
            });
            http.start();
            System.getProperties().put(STOP, (Runnable) () -> http.stop(0));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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

    /** As Robolectric.buildActivity; the screen is destroyed by closeScreens() at the test's end. */
    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen;
    }

    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type) {
        return buildActivity(type, null);
    }

    /**
     * Destroys the screens the test built that are still there, the last built first, as the system does when the
     * app is closed: their requests are disposed, so that no answer reaches the next test. Called after each test.
     */
    public static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
        screens.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one, then creates, starts and resumes that one. */
    public static <T extends Activity> T next(Activity from) {
        return AppRun.<T>started(from).setup().get();
    }

    /**
     * As next(from), for a screen that loads what its list shows: it is returned once the list has shown the answers to
     * that many loads (MyPraysActivity loads its list in onCreate and again in onResume).
     */
    public static <T extends Activity> ActivityController<T> next(Activity from, int listId, int loads) {
        ActivityController<T> screen = AppRun.<T>started(from).create();
        int[] left = loadsLeft(screen.get(), listId, loads);
        screen.start().postCreate(null).resume().visible().topActivityResumed(true); // the rest of setup()
        waitFor(() -> left[0] == 0);
        return screen;
    }

    /**
     * The count of loads still to be shown in the screen's list, less one each time the list shows one. The answers
     * reach the screen on the main looper, so none is shown before the caller next lets it run.
     */
    public static int[] loadsLeft(Activity screen, int listId, int loads) {
        int[] left = {loads};
        ((RecyclerView) screen.findViewById(listId)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                left[0]--;
            }
        });
        return left;
    }

    /** Waits for the activity to start another one, and builds that one. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> started(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            return buildActivity((Class<T>) Class.forName(started[0].getComponent().getClassName()), started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the view, then lets the main looper run as it would before the next tap: ButterKnife's click listeners
     * ignore every tap until a task they post has run (and stay deaf in later tests if it never runs).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the start of a city into the field and picks the first suggestion, as the user does. */
    public static void pickCity(AutoCompleteTextView city, String start) {
        boolean[] suggested = new boolean[1];
        city.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                suggested[0] = true;
            }
        });
        city.requestFocus();
        city.setText(start);
        waitFor(() -> suggested[0]);
        city.showDropDown(); // as the widget does in a window that is shown, which Robolectric's is not
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(city, "mPopup")).getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    /** Starts the app from its splash and picks the drawer section at that position. */
    public static MainActivity section(int position) {
        MainActivity main = next(buildActivity(SplashActivity.class).setup().get());
        shadowOf((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(position);
        waitFor(() -> true);
        return main;
    }

    /** Signs in through the app's own Login call and waits for the account. */
    public static void signIn(String email, String password) {
        ServerApi.getInstance().login(RuntimeEnvironment.getApplication(), new LoginModel(email, password)).subscribe(r -> {
        });
        waitFor(() -> ServerApi.getInstance().accountModel() != null);
    }

    /**
     * The payment screen the order screen opened is paid: the stand-in's success page is loaded as its WebView would,
     * and the payment screen's result goes back to the order screen.
     */
    public static void pay(Activity order) {
        PaymentActivity payment = next(order);
        String success = payment.getIntent().getStringExtra(PaymentActivity.PARAM_URL) + "/success";
        try (InputStream in = new URL(success).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        WebView web = payment.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageStarted(web, success, null);
        shadowOf(order).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), null);
        waitFor(() -> true);
    }

    private AppRun() {
    }
}
