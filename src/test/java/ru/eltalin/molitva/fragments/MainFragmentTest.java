/*
 * Robolectric tests of the home news list, reached from SplashActivity. The first row is a card
 * with the church text, news rows follow, and the list grows by pages as its end is reached. The
 * tests cover loading the next page, a pull-to-refresh that cuts the list back to one page, and a
 * short page that ends the feed. They also cover opening a news item's full text and, in
 * landscape, the about card placed outside the list. A last case checks that a refresh still
 * running when the user switches to reviews leaves no subscriber and no error. Each test starts
 * from home(), and the screens are closed after every test.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.DetailedNewsActivity;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.SplashActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.NewsModel;

/** Job 3: the news feed on the home section, its paging and refresh; a news item's full text. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Starts the server, sets up SplashActivity and returns the MainActivity it starts, so each
     * test begins on the home section.
     */
    private static MainActivity home() {
        AppRun.server();
        return AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());
    }

    private static RecyclerView scrollToTheEnd(MainActivity main) {
        RecyclerView news = main.findViewById(R.id.recyclerView);
        // Scrolling to the last adapter position makes the list ask for its next page; the
        // always-true waitFor is called for its own waiting, not for a condition.
        news.scrollToPosition(news.getAdapter().getItemCount() - 1);
        AppRun.waitFor(() -> true);
        return news;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void homeShowsTheVideoCardAndTheNewsLoadsMoreAndRefreshes() throws Exception {
        MainActivity main = home();
        RecyclerView news = main.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> news.getChildCount() > 1);
        // Row 0 is the card with the church text, so news rows start at adapter position 1 and the
        // counts below are 1 plus the number of news.
        assertEquals(main.getString(R.string.church), text(news.getChildAt(0), R.id.tvText));
        View newest = news.getChildAt(1);
        assertEquals("Начался Петров пост", text(newest, R.id.tvTitle));
        // Day and "/MM" month are compared with today's date, so the newest item is expected to
        // carry the current date.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), text(newest, R.id.tvDateDay));
        assertEquals(new SimpleDateFormat("/MM").format(new Date()), text(newest, R.id.tvDateMonth));
        // One card plus a first page of 20 news.
        assertEquals(1 + 20, news.getAdapter().getItemCount());

        scrollToTheEnd(main);
        // The second page adds 5 more, 25 news in all; being shorter than 20, it is the page the
        // next test treats as the end of the feed.
        AppRun.waitFor(() -> news.getAdapter().getItemCount() == 1 + 25);

        news.scrollToPosition(0); // a pull to refresh starts from the top of the list
        AppRun.waitFor(() -> true);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener, read here
        // by reflection so the refresh callback can be invoked without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl))).onRefresh();
        // After the refresh the list holds only the card and the first page again, 1 + 20.
        AppRun.waitFor(() -> news.getAdapter().getItemCount() == 1 + 20);
    }

    @Test
    public void theNextPageStartsAfterTheLastOneAndAShortPageEndsTheFeed() {
        MainActivity main = home();
        scrollToTheEnd(main);
        // Waits until the first value of listNews() holds all 25 news, then checks that the ids
        // run 1 to 25 in order, with no gap or repeat across the page boundary.
        AppRun.waitFor(() -> ServerApi.getInstance().listNews().blockingFirst().size() == 25);
        List<NewsModel> feed = ServerApi.getInstance().listNews().blockingFirst();
        for (int i = 0; i < feed.size(); i++) assertEquals(i + 1, feed.get(i).getId());

        boolean[] done = {false};
        ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).load(false, () -> done[0] = true);
        assertTrue("after a short page no next page is asked for", done[0]);
        // Scrolling to the end again leaves the count at 1 + 25.
        assertEquals(1 + 25, scrollToTheEnd(main).getAdapter().getItemCount());
    }

    @Test
    public void aNewsRowOpensItsFullText() {
        MainActivity main = home();
        RecyclerView news = main.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> news.getChildCount() > 1);
        // Row 1 is the newest news item; row 0 is the card.
        AppRun.click(news.getChildAt(1));

        DetailedNewsActivity item = AppRun.next(main);
        View screen = item.getWindow().getDecorView();
        assertEquals("Начался Петров пост", text(screen, R.id.tvTitle));
        assertEquals("Начался Петров пост. Чтение акафистов в храме продолжается ежедневно по расписанию.", text(screen, R.id.tvText));
    }

    @Test
    public void inLandscapeHomeLeftDuringARefreshNoLongerListensToTheNewsNorFailsWhenTheyCome() throws Exception {
        // "+land" adds the landscape qualifier to the current configuration, so activities set up
        // afterwards use the landscape layouts.
        RuntimeEnvironment.setQualifiers("+land");
        List<Throwable> crashes = new ArrayList<>();
        // RxJava sends errors it cannot deliver to this handler; collecting them lets the test
        // assert that there were none, and the finally block resets the plugins so later tests get
        // the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            MainActivity main = home();
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl))).onRefresh();
            // the user picks the reviews before the news come
            ((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(null, 7, 7);
            // Commits the section switch at once, so the home fragment is gone before the news
            // arrive.
            main.getSupportFragmentManager().executePendingTransactions();
            TestObserver<List<NewsModel>> news = ServerApi.getInstance().listNews().test();
            // The test subscribes its own observer and waits for two values from listNews(), so
            // the refresh result has been emitted before the checks.
            AppRun.waitFor(() -> news.valueCount() == 2);
            news.dispose();
            // Once the test's own observer is disposed, the subject must have no observers left,
            // which shows the home fragment that was left no longer listens.
            assertFalse(((Subject<?>) ServerApi.getInstance().listNews()).hasObservers());
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void inLandscapeTheAboutCardStandsBesideTheNews() {
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity main = home();
        // In landscape the church text is found in the window rather than as row 0 of the list, so
        // here the first list row is already a news item.
        assertEquals(main.getString(R.string.church), text(main.getWindow().getDecorView(), R.id.tvText));
        RecyclerView news = main.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> news.getChildCount() > 0);
        assertEquals("Начался Петров пост", text(news.getChildAt(0), R.id.tvTitle));
        AppRun.click(news.getChildAt(0));

        DetailedNewsActivity item = AppRun.next(main);
        assertEquals("Начался Петров пост", text(item.getWindow().getDecorView(), R.id.tvTitle));
    }
}
