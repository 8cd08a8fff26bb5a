package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;

@RunWith(RobolectricTestRunner.class)
public class AkathistSearchTest {

    /**
     * Destroys the screens built through AppRun, so their pending answers cannot reach the next
     * test.
     */
    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void typingFiltersByNeedAndNameHighlightsAndARowOpensTheAkathist() {
        MainActivity main = list();
        RecyclerView rows = main.findViewById(R.id.rvPrays);
        // The seed data gives four needs before any search.
        assertEquals(4, rows.getChildCount());

        // "исцел" matches the need itself: one row remains, its matched part coloured and its text
        // line shown.
        search(main, "исцел", 1, "Об исцелении от болезней");
        TextView need = rows.getChildAt(0).findViewById(R.id.tvName);
        assertEquals(1, ((Spanned) need.getText()).getSpans(0, need.length(), ForegroundColorSpan.class).length);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tvText).getVisibility());

        // This query matches an akathist's name rather than a need. One row still shows under the
        // need "О семейном благополучии", and the tap carries that akathist's id, 14 in the seed
        // data.
        search(main, "матрон", 1, "О семейном благополучии");
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinThePrayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(14, page.getIntExtra("akathist_id", -1));
    }

    @Test
    public void aSearchMatchingNothingShowsNoRowsAndClearingItShowsThePlainList() {
        MainActivity main = list();
        search(main, "исцел", 1, "Об исцелении от болезней");
        RecyclerView rows = main.findViewById(R.id.rvPrays);
        ((EditText) main.findViewById(R.id.etSearch)).setText("ничего");
        // A query matching nothing leaves zero rows, so waiting on the child count alone is
        // enough.
        AppRun.waitFor(() -> rows.getChildCount() == 0);
        // The empty query brings back all four rows, with "Работа" first.
        search(main, "", 4, "Работа");
        TextView need = rows.getChildAt(0).findViewById(R.id.tvName);
        // No colour span and a hidden text line mean the row is back in its unfiltered form.
        assertEquals(0, ((Spanned) need.getText()).getSpans(0, need.length(), ForegroundColorSpan.class).length);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvText).getVisibility());
    }

    @Test
    public void theAkathistPageShowsItsScheduleAndJoiningOpensTheOrder() {
        MainActivity main = list();
        ((RecyclerView) main.findViewById(R.id.rvPrays)).getChildAt(0).performClick();
        JoinThePrayActivity page = AppRun.next(main);
        // The akathist is read from ServerApi's local data by the id in the intent, so the page is
        // checked against the data it was built from.
        AkathistModel akathist = ServerApi.getInstance().getAkathist(page.getIntent().getIntExtra("akathist_id", -1));

        assertEquals(akathist.getName(), ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals(akathist.getDescription(), ((TextView) page.findViewById(R.id.tvDescription)).getText().toString());
        // The schedule must be a word, a colon, then one or more HH:MM times separated by ", ",
        // for example "Понедельник: 08:00, 19:30".
        assertTrue(((TextView) page.findViewById(R.id.tvTime)).getText().toString().matches("[А-Яа-я]+: \\d\\d:\\d\\d(, \\d\\d:\\d\\d)*"));
        page.findViewById(R.id.btnOk).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderPrayActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(akathist.getId(), order.getIntExtra("akathist_id", -1));
    }

    /** The main screen with the akathists by need picked in the drawer. */
    private static MainActivity list() {
        AppRun.server();
        // blockingAwait fills the local data before MainActivity is built, so the list has
        // something to show.
        ServerApi.getInstance().updateDB(RuntimeEnvironment.getApplication()).blockingAwait();
        MainActivity main = AppRun.buildActivity(MainActivity.class).setup().get();
        // Waiting for rows here also waits for the section's list to be created and filled.
        shadowOf((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(3);
        AppRun.waitFor(() -> main.findViewById(R.id.rvPrays) != null
                && ((RecyclerView) main.findViewById(R.id.rvPrays)).getChildCount() > 0);
        return main;
    }

    /** Types the text and waits for the rows it filters, by their count and the first row's need. */
    private static void search(MainActivity main, String text, int count, String first) {
        RecyclerView rows = main.findViewById(R.id.rvPrays);
        ((EditText) main.findViewById(R.id.etSearch)).setText(text);
        // Checking both the count and the first row's need avoids passing on rows left over from
        // the previous query.
        AppRun.waitFor(() -> rows.getChildCount() == count
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString().equals(first));
    }
}
