/*
 * Robolectric tests of the reviews section, opened through AppRun after the server is started. The
 * first test checks that a tapped review opens DetailedFeedbackActivity with its text and city.
 * The reply block is shown only when the review has a reply, and the list's bottom padding equals
 * the send button's height. The second test scrolls to the end of a 20-row first page and checks
 * that exactly one more row arrives and that all 21 names differ. closeScreens runs after every
 * test.
 */
package ru.eltalin.molitva.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.DetailedFeedbackActivity;
import ru.eltalin.molitva.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    /**
     * Drawer position of the reviews section; MainFragmentTest clicks the same index 7 in the
     * drawer list to reach reviews.
     */
    private static final int REVIEWS = 7;

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void aReviewOpensInFullWithTheReplyWhenItHasOne() {
        AppRun.server();
        MainActivity main = AppRun.section(REVIEWS);
        RecyclerView reviews = main.findViewById(R.id.lvFeed);
        // Waits for at least two laid-out rows, since the test taps both row 0 and row 1.
        AppRun.waitFor(() -> reviews.getChildCount() > 1);
        assertEquals("Татьяна", name(reviews, 0));
        // the list ends above the send button, so its last rows can be scrolled out from under it
        assertTrue(reviews.getPaddingBottom() > 0);
        assertEquals(main.findViewById(R.id.btnSend).getHeight(), reviews.getPaddingBottom());

        reviews.getChildAt(0).performClick();
        // AppRun.next(main) returns the activity that the click started from main; the same call
        // is made again for the second tap.
        DetailedFeedbackActivity review = AppRun.next(main);
        assertEquals("Спасибо за молитвы! Очень удобно заказывать акафисты из дома.", text(review, R.id.tvText));
        assertTrue(text(review, R.id.tvCity).startsWith("Москва "));
        assertTrue(review.findViewById(R.id.llReply).isShown());
        assertEquals("Храни вас Господь! Молимся о вас.", text(review, R.id.tvReply));

        reviews.getChildAt(1).performClick();
        review = AppRun.next(main);
        assertEquals("Игорь", text(review, R.id.tvName));
        assertFalse(review.findViewById(R.id.llReply).isShown());
    }

    @Test
    public void theLastRowBringsTheNextPageOnce() {
        AppRun.server();
        MainActivity main = AppRun.section(REVIEWS);
        RecyclerView reviews = main.findViewById(R.id.lvFeed);
        // The first page holds 20 reviews, and binding the row at position 19 should ask for the
        // next page, after which the count is 21.
        AppRun.waitFor(() -> reviews.getAdapter().getItemCount() == 20);
        reviews.scrollToPosition(19);
        settle();
        AppRun.waitFor(() -> reviews.getAdapter().getItemCount() == 21);
        // the last row shown again asks for nothing more: no review twice
        reviews.scrollToPosition(20);
        settle();
        Set<String> names = new HashSet<>();
        // Each row is scrolled into view and settled before it is read, because
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; 21 distinct
        // names show no review was added twice.
        for (int i = 0; i < reviews.getAdapter().getItemCount(); i++) {
            reviews.scrollToPosition(i);
            settle();
            names.add(name(reviews, i));
        }
        assertEquals(21, names.size());
        assertEquals(21, reviews.getAdapter().getItemCount());
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next second of Robolectric's paused clock, so
        // posted scroll and layout work is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String name(RecyclerView list, int position) {
        // Reads tvName of the bound row at that position; a row that is not bound makes this throw
        // NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    private static String text(DetailedFeedbackActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
