/*
 * Drives the order-a-prayer screen end to end in Robolectric against the test server that AppRun
 * starts. order() opens the screen from an akathist's page after loading the database, the row,
 * name, time and guest helpers fill the form, and submit presses the button. Each test then checks
 * the donation field, field errors, dialogs, toasts or the next started screen. What the server
 * stored is read back through ServerApi, with current() for the signed-in client's akathists or by
 * fetching the payment page with get(). Screens are closed after every test.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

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
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.MyPrayer;
import ru.eltalin.molitva.fragments.UserProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class OrderPrayActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void aGuestOrdersAPrayerAndGetsItsPaymentPage() {
        OrderPrayActivity order = order(11);
        name(order, 0, "Николай");
        time(order, 0, 1);
        // A random address gives each run a new guest e-mail.
        guest(order, UUID.randomUUID() + "@mail.example");
        submit(order);

        PaymentActivity payment = AppRun.next(order);
        assertEquals("Заказать акафист", order.tvTitle2.getText().toString());
        assertEquals(order.getString(R.string.donate2), ((TextView) payment.findViewById(R.id.title)).getText().toString());
        // The payment screen receives a URL, and fetching it shows the server built a page for
        // akathist 11's one-time minimum of 300, with a pay link to the success path.
        String page = get(payment.getIntent().getStringExtra(PaymentActivity.PARAM_URL));
        assertTrue(page, page.contains("Сумма: 300 руб.") && page.contains("/success\">Оплатить"));
    }

    @Test
    public void theMinimumDonationFollowsHalfOrFullYearAndOneOrAllTimesOfEveryRow() {
        // akathist 11: 300 for a time, 500 for all times; 200 and 300 for half a year
        OrderPrayActivity order = order(11);
        // A fresh row has no time chosen, so the minimum starts at zero.
        assertEquals("0.0", order.etDonate.getText().toString());
        time(order, 0, 0);
        assertEquals("300.0", order.etDonate.getText().toString());
        row(order, 0).findViewById(R.id.scAllTimes).performClick();
        assertEquals("500.0", order.etDonate.getText().toString());
        ((ViewGroup) row(order, 0).findViewById(R.id.swSemesterGroup)).getChildAt(0).performClick();
        assertEquals("300.0", order.etDonate.getText().toString());
        row(order, 0).findViewById(R.id.scAllTimes).performClick();
        assertEquals("200.0", order.etDonate.getText().toString());

        // The added row has no time yet, so the sum stays 200; choosing its second time adds a
        // full-year single time, giving 200 + 300 = 500.
        AppRun.click(order.btnAdd);
        AppRun.waitFor(() -> order.recycler.getChildCount() == 2);
        assertEquals("200.0", order.etDonate.getText().toString());
        time(order, 1, 1);
        assertEquals("500.0", order.etDonate.getText().toString());
        // Deleting the first row leaves only the second row at 300, and clearing that row's
        // choices brings the sum back to 0.
        row(order, 0).findViewById(R.id.tvDelete).performClick();
        AppRun.waitFor(() -> order.recycler.getChildCount() == 1);
        assertEquals("300.0", order.etDonate.getText().toString());
        row(order, 0).findViewById(R.id.tvClear).performClick();
        assertEquals("0.0", order.etDonate.getText().toString());
    }

    @Test
    public void aGuestsDonationBelowTheMinimumOpensTheCharityDialogAndSendsNothing() {
        OrderPrayActivity order = order(11);
        name(order, 0, "Николай");
        time(order, 0, 0);
        guest(order, UUID.randomUUID() + "@mail.example");
        // 299 is one below the 300 minimum for one time of akathist 11.
        order.etDonate.setText("299");
        submit(order);

        // The charity dialog's message carries the contact address, the donation field is marked,
        // and no payment screen is started.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("secretary@mail.example"));
        assertNotNull(order.etDonate.getError());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void theGuestFormIsCheckedInItsOrderThenEachRowsNameAndTime() {
        // Each submit stops at the first failing check, so fixing one field reveals the next:
        // name, city, age as a number, then e-mail.
        OrderPrayActivity order = order(11);
        submit(order);
        assertNotNull(order.etName.getError());
        order.etName.setText("Анна");
        submit(order);
        assertNotNull(order.etCity.getError());
        order.etCity.setText("Москва");
        order.etAge.setText("сорок");
        submit(order);
        assertNotNull(order.etAge.getError());
        order.etAge.setText("40");
        submit(order);
        assertNotNull(order.etEmail.getError());
        order.etEmail.setText(UUID.randomUUID() + "@mail.example");
        // With the guest fields filled but the policy box unchecked, the row name has not been
        // checked yet.
        submit(order);
        EditText rowName = row(order, 0).findViewById(R.id.etPName);
        assertNull(rowName.getError());

        order.cbPolitic.setChecked(true);
        // A two-word row name gets an error.
        name(order, 0, "Анна Мария");
        submit(order);
        assertNotNull(((EditText) row(order, 0).findViewById(R.id.etPName)).getError());
        name(order, 0, "Анна");
        // With a valid name but no time chosen, a toast asks for the time and nothing is started.
        submit(order);
        assertEquals("Пожалуйста, укажите время молитвы", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        time(order, 0, 0);
        submit(order);
        assertTrue(AppRun.next(order) instanceof PaymentActivity);
    }

    @Test
    public void aRowsAkathistIsChangedFromTheAkathistListAndItsTimeIsChosenAgain() {
        OrderPrayActivity order = order(11);
        time(order, 0, 1);
        // The row's show button opens the akathist list for a result. The test builds that list
        // from the same intent, picks the third item and hands its result back to the order
        // screen.
        row(order, 0).findViewById(R.id.btnShow).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        AkathistListActivity list = AppRun.buildActivity(AkathistListActivity.class, pick).setup().get();
        shadowOf((ListView) list.findViewById(R.id.lv)).performItemClick(2);
        assertTrue(list.isFinishing());
        shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // akathist 13 has one time only: the second time chosen for 11 is gone
        AppRun.waitFor(() -> ((TextView) row(order, 0).findViewById(R.id.tvTitle)).getText().toString()
                .equals(ServerApi.getInstance().getAkathist(13).getName()));
        // The row now lists only akathist 13's single time. The earlier choice is dropped, so the
        // minimum is 0 until that time is chosen, and then it becomes 400.
        ViewGroup times = row(order, 0).findViewById(R.id.bxTimes);
        assertEquals(1, times.getChildCount());
        assertEquals("09:00", ((TextView) times.getChildAt(0)).getText().toString());
        assertEquals("0.0", order.etDonate.getText().toString());
        time(order, 0, 0);
        assertEquals("400.0", order.etDonate.getText().toString());
    }

    @Test
    public void theAkathistListOpenedWithoutExtrasStillReturnsThePick() {
        // Opened directly with no intent extras, the list still finishes on a click and returns
        // item_id -1 for the first item.
        AppRun.server();
        ServerApi.getInstance().updateDB(RuntimeEnvironment.getApplication()).blockingAwait();
        AkathistListActivity list = AppRun.buildActivity(AkathistListActivity.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.lv)).performItemClick(0);
        assertTrue(list.isFinishing());
        assertEquals(-1, shadowOf(list).getResultIntent().getIntExtra("item_id", 0));
    }

    @Test
    public void aSignedInUserOrdersWithoutTheFormSeesTheServersAnswerAndPaysWithoutTheOffer() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        OrderPrayActivity order = order(11);
        // When signed in, the guest form is hidden and the account's name is shown instead.
        assertEquals(View.VISIBLE, order.auth.getVisibility());
        assertEquals(View.GONE, order.notAuth.getVisibility());
        assertEquals("Елена", order.userName.getText().toString());
        name(order, 0, "Пётр");
        time(order, 0, 0);
        order.etDonate.setText("100");
        submit(order);
        // The 100 donation is sent and the server's refusal comes back as a toast, so the test
        // waits for it instead of checking at once.
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Сумма пожертвования должна быть не меньше 300 руб.", ShadowToast.getTextOfLatestToast());

        order.etDonate.setText("300");
        submit(order);
        // After paying, the signed-in user gets a dialog whose positive button closes the screen
        // without starting another. The new row's name is the last of the client's current
        // akathists.
        AppRun.pay(order);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals("Пётр", current(order).get(current(order).size() - 1).getNameRb());
    }

    @Test
    public void aGuestPaysIsOfferedTheCabinetAndLandsSignedInThere() {
        String email = UUID.randomUUID() + "@mail.example";
        OrderPrayActivity order = order(11);
        // The other-ways button opens a web page titled with the other_ways string.
        AppRun.click(order.findViewById(R.id.btnOther));
        Intent other = shadowOf(order).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(order.getString(R.string.other_ways), other.getStringExtra(WebViewActivity.PARAM_TITLE));
        name(order, 0, "Николай");
        time(order, 0, 0);
        guest(order, email);
        submit(order);

        AppRun.pay(order);
        // After paying, a guest first sees the description from the server's join answer and then
        // an offer to enter the profile; accepting it opens the main screen on the profile
        // fragment.
        AlertDialog description = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(order.mJoinPrayerAnswerModel.getDescription(), ((TextView) description.findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(order.getString(R.string.enter_profile3), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        MainActivity main = AppRun.next(order);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProfileFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(order.isFinishing());
        // The account appears only once sign-in completes, so the test waits for it. It then
        // checks that the account uses the guest e-mail and owns the order of akathist 11.
        AppRun.waitFor(() -> ServerApi.getInstance().accountModel() != null);
        assertEquals(email, ServerApi.getInstance().accountModel().getEmail());
        ClientAkathistAkathistModel prayer = current(order).get(0);
        assertEquals(11, prayer.getAkathistId());
        assertEquals("Николай", prayer.getNameRb());
    }

    @Test
    public void aJoinThatCannotReachTheServerShowsTheErrorAndFreesTheScreen() {
        OrderPrayActivity order = order(11);
        name(order, 0, "Николай");
        time(order, 0, 0);
        guest(order, UUID.randomUUID() + "@mail.example");
        // Stopping the server before submit makes the join fail. The test waits for the connection
        // error toast and checks that the loading overlay is hidden again.
        AppRun.stopServer();
        submit(order);
        AppRun.waitFor(() -> order.getString(R.string.error_connect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, order.findViewById(R.id.rlLoading).getVisibility());
    }

    /** The order screen as the akathist's page opens it. */
    private static OrderPrayActivity order(int akathistId) {
        // The database is loaded from the server first so the page has akathist data. The order
        // screen is ready once its first empty row is laid out.
        AppRun.server();
        ServerApi.getInstance().updateDB(RuntimeEnvironment.getApplication()).blockingAwait();
        JoinThePrayActivity page = AppRun.buildActivity(JoinThePrayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinThePrayActivity.class).putExtra("akathist_id", akathistId)).setup().get();
        page.findViewById(R.id.btnOk).performClick();
        OrderPrayActivity order = AppRun.next(page);
        AppRun.waitFor(() -> order.recycler.getChildCount() == 1);
        return order;
    }

    private static View row(OrderPrayActivity order, int position) {
        // Waits until the list has no pending layout, so the child views match the rows just
        // added, removed or changed.
        AppRun.waitFor(() -> !order.recycler.isLayoutRequested());
        return order.recycler.getChildAt(position);
    }

    private static void name(OrderPrayActivity order, int position, String name) {
        ((EditText) row(order, position).findViewById(R.id.etPName)).setText(name);
    }

    /**
     * time is the index of the time view within the row's times box.
     */
    private static void time(OrderPrayActivity order, int position, int time) {
        ((ViewGroup) row(order, position).findViewById(R.id.bxTimes)).getChildAt(time).performClick();
    }

    /**
     * Fills every guest field with valid values and checks the policy box, so submit passes the
     * guest checks.
     */
    private static void guest(OrderPrayActivity order, String email) {
        order.etName.setText("Анна");
        order.etEmail.setText(email);
        order.etCity.setText("Москва");
        order.etAge.setText("40");
        order.cbPolitic.setChecked(true);
    }

    private static void submit(OrderPrayActivity order) {
        AppRun.click(order.btnSubmit);
    }

    /**
     * Presses a button of the most recently created dialog.
     */
    private static void press(int button) {
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /** The signed-in client's current akathists, from the server. */
    private static List<ClientAkathistAkathistModel> current(OrderPrayActivity order) {
        // A one-element array lets the lambda store the asynchronous answer, and the wait polls
        // until it arrives.
        MyPrayer[] mine = new MyPrayer[1];
        ServerApi.getInstance().getClientAkathistList(order).subscribe(p -> mine[0] = p);
        AppRun.waitFor(() -> mine[0] != null);
        return mine[0].getCurrent();
    }

    private static String get(String url) {
        // Reads the whole response as UTF-8. An IOException becomes an AssertionError, so the test
        // fails with the cause attached.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
