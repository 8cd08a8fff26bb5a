/*
 * Robolectric tests of the facts section: a ViewPager with one page per problem, each page a
 * RecyclerView of facts that arrive in ListFacts pages from AppRun's server. Tests open the
 * section, move between problems with the arrow buttons or a fake drag, and read row names through
 * names(), which scrolls to each row so that it is bound. They check that a short problem fetches
 * one more list page and no more, and that a failed page is fetched again when its problem is
 * shown again. settle() advances the main looper one second after each change so layouts and
 * posted work can run.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.DetailedFactActivity;
import ru.eltalin.molitva.activities.MainActivity;
import ru.eltalin.molitva.activities.SplashActivity;
import ru.eltalin.molitva.adapters.FactsPagerAdapter;
import ru.eltalin.molitva.api.ServerApi;

@RunWith(RobolectricTestRunner.class)
public class FactsFragmentTest {
    /**
     * Drawer position of the facts section, used both by AppRun.section and by the drawer click
     * below.
     */
    private static final int FACTS = 6;

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void factsPageByProblemWithArrowsAndSwipeAndAFactOpensWithItsAkathistAndProblem() {
        AppRun.server();
        MainActivity main = AppRun.section(FACTS);
        ViewPager pager = main.findViewById(R.id.vpFacts);
        TextView category = main.findViewById(R.id.tvCategory);
        // The test data has four problems, one page each.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Здоровье", category.getText().toString());

        // On the first page the back arrow leaves the problem unchanged.
        main.findViewById(R.id.ivPrev).performClick();
        assertEquals("Здоровье", category.getText().toString());
        pager.beginFakeDrag();
        // A negative drag of 70 percent of the width goes past half a page, so the pager settles
        // on the next problem.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals("Семья и дети", category.getText().toString());
        main.findViewById(R.id.ivNext).performClick();
        assertEquals("Работа и достаток", category.getText().toString());
        main.findViewById(R.id.ivNext).performClick();
        // Two more steps forward reach the last problem, index 3.
        main.findViewById(R.id.ivNext).performClick();
        assertEquals("Избавление от пагубных пристрастий", category.getText().toString());
        settle();

        // The page is read through its fragment's view, so it must have been created, which the
        // settle above ensures.
        RecyclerView facts = page(pager, 3);
        int row = names(facts).indexOf("Мария");
        // Scrolls to the row and settles so a view holder exists for it;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        facts.scrollToPosition(row);
        settle();
        facts.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The row click starts the detail screen, which AppRun.next builds from the recorded
        // intent.
        DetailedFactActivity fact = AppRun.next(main);
        assertEquals("Мария", text(fact, R.id.tvName));
        // The city line starts with the city name followed by more text.
        assertTrue(text(fact, R.id.tvCity).startsWith("Самара "));
        assertEquals("Акафист Божией Матери «Неупиваемая Чаша»", text(fact, R.id.tvAkathist));
        // The problem line ends with the problem's name.
        assertTrue(text(fact, R.id.tvProblem).endsWith("Избавление от пагубных пристрастий"));
    }

    @Test
    public void aProblemShortOfFactsGetsTheNextListPageOnceAndNoMore() throws Exception {
        AppRun.server();
        MainActivity main = AppRun.section(FACTS);
        RecyclerView facts = page(main.findViewById(R.id.vpFacts), 0);
        // the first ListFacts page holds two facts of health, the second page two more
        AppRun.waitFor(() -> facts.getAdapter().getItemCount() == 4);
        assertEquals(List.of("Ольга", "Пётр", "Георгий", "Зинаида"), names(facts));
        // the last row, shown again after the last page, brings nothing twice
        Thread.sleep(500);
        AppRun.waitFor(() -> true);
        assertEquals(4, facts.getAdapter().getItemCount());
    }

    @Test
    public void aProblemWhoseNextPageFailedGetsItWhenShownAgain() throws Exception {
        AppRun.server();
        MainActivity main = AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());
        // the server fails the next ListFacts page of the first problems, and of those swiped to
        AppRun.serverAnswers(500);
        // The section is opened only after the server was told to fail, so the first pages'
        // follow-up fetches get a 500.
        shadowOf((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(FACTS);
        AppRun.waitFor(() -> true);
        ViewPager pager = main.findViewById(R.id.vpFacts);
        Thread.sleep(500);
        settle();
        // Only the first list page's two facts are shown for the first problem.
        assertEquals(2, page(pager, 0).getAdapter().getItemCount());
        main.findViewById(R.id.ivNext).performClick();
        // Moving two problems forward takes the first one out of view, so bringing it back later
        // counts as showing it again.
        main.findViewById(R.id.ivNext).performClick();
        Thread.sleep(500);
        settle();

        // the server is back (the app keeps what it has loaded); health comes into view again
        ServerApi api = ServerApi.getInstance();
        // Restarts the server; the saved ServerApi is then written back into its static instance
        // field, so the app goes on with the same object it used before.
        AppRun.server();
        Field instance = ServerApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, api);
        main.findViewById(R.id.ivPrev).performClick();
        // Two steps back bring the first problem into view again, which is when the failed page
        // must be fetched and the list grow to four.
        main.findViewById(R.id.ivPrev).performClick();
        AppRun.waitFor(() -> page(pager, 0).getAdapter().getItemCount() == 4);
    }

    private static RecyclerView page(ViewPager pager, int position) {
        // The adapter keeps the fragment for each position, and the list is inside that fragment's
        // view.
        return ((FactsPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.lvFacts);
    }

    /** The names on the rows, as the user scrolls down the list. */
    private static List<String> names(RecyclerView facts) {
        List<String> names = new ArrayList<>();
        // Reads rows in adapter order, one scroll per row, so lists taller than the screen are
        // read whole.
        for (int i = 0; i < facts.getAdapter().getItemCount(); i++) {
            facts.scrollToPosition(i);
            settle();
            names.add(((TextView) facts.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /** Lets the screen run its next frames, where lists lay out their rows after a change or a scroll. */
    private static void settle() {
        // Idling for a second also runs frame callbacks and delayed work due within that second on
        // the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(DetailedFactActivity activity, int id) {
        // The text of a TextView on the detail screen by id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
