/*
 * Robolectric tests that drive the rites order screen through choosing options per name, the
 * suggested donation and payment, once for a guest and once for a signed-in account; the screen is
 * reached from the main screen's rites section or built directly. The order screen nests three
 * recyclers: one row per name, each row's rvList holding the categories, and each category's own
 * rvList holding its options. The row, options and option helpers go down these levels and wait at
 * each one until the needed position is bound. Each test starts with AppRun.server.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.RiteModel;

/** Job 14: rites, from the drawer section to the payment. */
@RunWith(RobolectricTestRunner.class)
public class RitesOrderTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void aGuestOrdersRitesFromTheListAndPays() {
        AppRun.server();
        // The "nav" extra of 5 opens the main screen on the rites section, whose btnAsk and
        // rvTrebs the test uses next.
        MainActivity main = AppRun.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("nav", 5)).setup().get();
        AppRun.click(main.findViewById(R.id.btnAsk));
        // getNextStartedActivity takes the intent started by btnAsk off Robolectric's queue, so
        // the screen AppRun.next opens below is the one started by the category tap.
        assertEquals(OrderTrebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        RecyclerView categories = main.findViewById(R.id.rvTrebs);
        // The categories list binds its rows asynchronously, so the test waits until position 1
        // has a view holder before reading its name.
        AppRun.waitFor(() -> categories.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Молебны и панихиды", text(categories.findViewHolderForAdapterPosition(1).itemView, R.id.tvName));
        AppRun.click(categories.findViewHolderForAdapterPosition(1).itemView);

        // The helpers address an option as name row, category, option; here it is row 0, category
        // 1, option 0.
        OrderTrebActivity order = AppRun.next(main);
        name(order, 0, "Иоанн");
        // Молебен, the first of the category's single choice
        AppRun.click(option(order, 0, 1, 0));
        EditText donate = order.findViewById(R.id.etDonate);
        // With only that option chosen, the suggested donation reads 200.0, written with one
        // decimal.
        assertEquals("200.0", donate.getText().toString());
        ((EditText) order.findViewById(R.id.etName)).setText("Мария");
        ((EditText) order.findViewById(R.id.etEmail)).setText("maria.rites@mail.example");
        ((EditText) order.findViewById(R.id.etCity)).setText("Москва");
        ((EditText) order.findViewById(R.id.etAge)).setText("30");
        AppRun.click(order.findViewById(R.id.cbPolitic));
        AppRun.click(order.findViewById(R.id.btnSubmit));

        // After payment, the dialog read by message() must mention the rites before its OK is
        // pressed.
        AppRun.pay(order);
        assertTrue(message().contains("Требы"));
        clickOk();
        // the sign-in offer, declined
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // Declining the sign-in offer still closes the order screen, and the client stays a guest.
        assertTrue(order.isFinishing());
        assertFalse(ServerApi.getInstance().isLoggedIn());
    }

    @Test
    public void theMinimumSumsTheChosenOptionsOfEachTypeAndNameAndAGuestBelowItGetsTheCharityDialog() {
        AppRun.server();
        OrderTrebActivity order = open();
        // Category 0 and category 1 of the first name's row.
        RecyclerView first = options(order, 0, 0), second = options(order, 0, 1);
        // three donations of two types each; of the second category the hidden one is left out
        assertEquals(6, first.getAdapter().getItemCount());
        assertEquals(2, second.getAdapter().getItemCount());
        EditText donate = order.findViewById(R.id.etDonate);

        // Trace for the first category: options 0 and 1 together give 200.0, adding option 2
        // raises it to 700.0, and a second tap on option 0 releases it and brings the sum to
        // 600.0.
        AppRun.click(option(order, 0, 0, 0));
        AppRun.click(option(order, 0, 0, 1));
        assertEquals("200.0", donate.getText().toString());
        AppRun.click(option(order, 0, 0, 2));
        assertEquals("700.0", donate.getText().toString());
        AppRun.click(option(order, 0, 0, 0));
        assertEquals("600.0", donate.getText().toString());
        // single choice: the second option replaces the first, a second tap clears it
        AppRun.click(option(order, 0, 1, 0));
        AppRun.click(option(order, 0, 1, 1));
        // Option 1 of the second category adds 200 to the 600 from the first category, giving
        // 800.0; tapping it again clears the choice and the sum falls back to 600.0.
        assertEquals("800.0", donate.getText().toString());
        AppRun.click(option(order, 0, 1, 1));
        assertEquals("600.0", donate.getText().toString());
        // a second name has its own choice
        AppRun.click(order.findViewById(R.id.btnAdd));
        AppRun.click(option(order, 1, 1, 0));
        // The second name's choice of category 1 option 0 adds another 200, so the minimum counts
        // choices across both names.
        assertEquals("800.0", donate.getText().toString());

        // One below the 800 minimum, the guest gets the charity dialog with the secretary's
        // address in its message, and no activity is started.
        donate.setText("799");
        AppRun.click(order.findViewById(R.id.btnSubmit));
        assertTrue(message().contains("secretary@mail.example"));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void signedInTheFormIsSkippedAndTheOrderIsTheAccounts() {
        AppRun.server();
        // Signing in before the screen is built makes it show the account block instead of the
        // guest form, as the two visibility checks confirm.
        AppRun.signIn("elena@mail.example", "molitva1");
        OrderTrebActivity order = open();
        assertEquals(View.VISIBLE, order.findViewById(R.id.userInfoBlockOnShareFactAuthorized).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.userInfoBlockOnShareFactNoAuth).getVisibility());
        name(order, 0, "Сергий");
        // Сорокоуст об упокоении
        AppRun.click(option(order, 0, 0, 3));
        EditText donate = order.findViewById(R.id.etDonate);
        // the app leaves the minimum to the server for a signed-in client
        donate.setText("100");
        AppRun.click(order.findViewById(R.id.btnSubmit));
        // The refusal comes from the server as a toast asking for at least 500, so the test waits
        // for it instead of reading it at once.
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("не меньше 500"));

        // At exactly the 500 minimum the order goes on to payment and the success dialog.
        donate.setText("500");
        AppRun.click(order.findViewById(R.id.btnSubmit));
        AppRun.pay(order);
        clickOk();
        assertTrue(order.isFinishing());
        // The order is read back from the account's current rites by the name typed in the row.
        RiteModel kept = riteOf("Сергий");
        assertEquals(32, kept.getId());
        assertEquals("Об упокоении", kept.getType());
    }

    /**
     * Builds the order screen directly, without the main screen, and waits for the first name row
     * so callers can use it at once.
     */
    private static OrderTrebActivity open() {
        OrderTrebActivity order = AppRun.buildActivity(OrderTrebActivity.class).setup().get();
        row(order, 0);
        return order;
    }

    /**
     * Waits until the name recycler has bound that position, then returns that row's view.
     */
    private static View row(OrderTrebActivity order, int position) {
        RecyclerView recycler = order.findViewById(R.id.recycler);
        AppRun.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void name(OrderTrebActivity order, int position, String name) {
        ((EditText) row(order, position).findViewById(R.id.etPName)).setText(name);
    }

    /** The options of a category in a name's row. */
    private static RecyclerView options(OrderTrebActivity order, int position, int category) {
        // The row's rvList holds the categories; each category's item view has its own rvList, and
        // findViewById from that item returns the inner one.
        RecyclerView categories = row(order, position).findViewById(R.id.rvList);
        AppRun.waitFor(() -> categories.findViewHolderForAdapterPosition(category) != null);
        return categories.findViewHolderForAdapterPosition(category).itemView.findViewById(R.id.rvList);
    }

    /**
     * Waits for the option's position in the category's list and returns the view whose tap
     * selects or releases the option.
     */
    private static View option(OrderTrebActivity order, int position, int category, int option) {
        RecyclerView options = options(order, position, category);
        AppRun.waitFor(() -> options.findViewHolderForAdapterPosition(option) != null);
        return options.findViewHolderForAdapterPosition(option).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message text of the latest dialog, whichever dialog that is.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog for the cast
     * to succeed.
     */
    private static void clickOk() {
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The signed-in client's rite for the name, as the server keeps it. */
    private static RiteModel riteOf(String name) {
        // A one-element array lets the subscribe lambda hand its result out, since a lambda cannot
        // assign a local variable; if several rites share the name, the last one in the list wins.
        RiteModel[] found = new RiteModel[1];
        ServerApi.getInstance().getClientRitestList(RuntimeEnvironment.getApplication()).subscribe(r -> {
            for (RiteModel m : r.body().getCurrentRites()) if (name.equals(m.getNameRb())) found[0] = m;
        });
        AppRun.waitFor(() -> found[0] != null);
        return found[0];
    }
}
