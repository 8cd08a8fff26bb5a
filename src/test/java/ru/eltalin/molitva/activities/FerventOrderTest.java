/*
 * Tests ordering fervent prayers. The flow runs through the places list with its video header, a
 * place's page and the OrderGainActivity form. In that form the donation field sums the places
 * ticked in every row. The tests also cover the charity dialog for too small a sum, payment and
 * sign-in, and the connection error on an HTTP 500. The helpers wait for each RecyclerView holder
 * before touching it, because lists fill in the background. ferventOf reads back what the server
 * kept for a name.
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

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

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
import ru.eltalin.molitva.api.models.FerventsModel;
import ru.eltalin.molitva.api.models.JoinFerventModel;

/** Job 13: a fervent prayer at special places, from the drawer section to the payment. */
@RunWith(RobolectricTestRunner.class)
public class FerventOrderTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void aGuestOrdersAtAPlaceFromTheListPaysAndIsSignedIn() {
        AppRun.server();
        // The "nav" extra 4 opens the places section directly, skipping the drawer.
        MainActivity main = AppRun.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("nav", 4)).setup().get();
        RecyclerView places = main.findViewById(R.id.lvPlaces);
        // the video header and all three places
        AppRun.waitFor(() -> places.getAdapter().getItemCount() == 4);
        // Position 0 is the video header, not a place; tapping it starts a video screen with that
        // id.
        AppRun.click(places.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("fervent0001", shadowOf(main).getNextStartedActivity().getStringExtra("param_video"));
        // The last place may not be laid out yet when the adapter already counts it.
        AppRun.waitFor(() -> places.findViewHolderForAdapterPosition(3) != null);
        AppRun.click(places.findViewHolderForAdapterPosition(3).itemView);

        SpecialPlaceActivity place = AppRun.next(main);
        assertEquals("Валаамский монастырь", ((TextView) place.findViewById(R.id.tvName)).getText().toString());
        // The place page's OK button opens the order form for that place.
        AppRun.click(place.findViewById(R.id.btnOk));

        OrderGainActivity order = AppRun.next(place);
        EditText donate = order.findViewById(R.id.etDonate);
        // The form fills the donation in the background with the sum of the ticked place, 300 for
        // this one.
        AppRun.waitFor(() -> "300".equals(donate.getText().toString()));
        name(order, 0, "Иоанн");
        ((EditText) order.findViewById(R.id.etName)).setText("Мария");
        ((EditText) order.findViewById(R.id.etEmail)).setText("maria.fervent@mail.example");
        ((EditText) order.findViewById(R.id.etCity)).setText("Москва");
        ((EditText) order.findViewById(R.id.etAge)).setText("30");
        // The policy box must be ticked before the form submits.
        AppRun.click(order.findViewById(R.id.cbPolitic));
        AppRun.click(order.findViewById(R.id.btnSubmit));

        AppRun.pay(order);
        // Two dialogs follow the payment, and each is closed with OK; only then is the guest
        // signed in and MainActivity started.
        clickOk();
        clickOk();
        assertTrue(ServerApi.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        FerventsModel kept = ferventOf("Иоанн");
        // 23 is the id of the place picked from the list, and the type comes from the first radio
        // button that name() clicks.
        assertEquals(23, kept.getChosenFerventsID());
        assertEquals("О здравии", kept.getType());
    }

    @Test
    public void theDonationIsTheSumOfThePlacesTickedInEveryRow() {
        AppRun.server();
        // Opening with place 21 pre-ticks it in the first row, so the donation starts at 500.
        OrderGainActivity order = open(21);
        EditText donate = order.findViewById(R.id.etDonate);
        AppRun.waitFor(() -> "500".equals(donate.getText().toString()));

        // Ticking place 2 of row 0 adds 300: 500 + 300 = 800.
        tick(order, 0, 2);
        assertEquals("800", donate.getText().toString());
        // a row added later also starts with the place of the intent ticked
        AppRun.click(order.findViewById(R.id.btnAdd));
        // The new row's pre-ticked place 21 adds 500: 800 + 500 = 1300.
        AppRun.waitFor(() -> "1300".equals(donate.getText().toString()));
        // Place 1 adds 400: 1300 + 400 = 1700.
        tick(order, 1, 1);
        assertEquals("1700", donate.getText().toString());
        // Place 0 is the pre-ticked place 21, so this tap unticks it: 1700 - 500 = 1200.
        tick(order, 0, 0);
        assertEquals("1200", donate.getText().toString());
    }

    @Test
    public void deleteTappedTwiceBeforeTheListIsLaidOutRemovesOneRowAndDoesNotCrash() {
        AppRun.server();
        // With -1 no place is pre-ticked.
        OrderGainActivity order = open(-1);
        AppRun.click(order.findViewById(R.id.btnAdd));
        // The delete view is fetched once, so the second tap below hits a row that the first tap
        // already removed.
        View delete = row(order, 1).findViewById(R.id.tvDelete);
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver go to this list instead of the default handler, which
        // would throw.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            delete.performClick();
            delete.performClick();
            AppRun.waitFor(() -> true);
        } finally {
            // Restored in finally, so a failing tap cannot leave the collector in place for later
            // tests.
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), crashes);
        // Of the two rows, only one is gone.
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void signedInTheAccountOrdersAndTooSmallADonationOpensTheCharityDialog() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        OrderGainActivity order = open(-1);
        // A signed-in client sees the account block, and the guest's name, e-mail, city and age
        // fields are hidden.
        assertEquals(View.VISIBLE, order.findViewById(R.id.userInfoBlockOnShareFactAuthorized).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.userInfoBlockOnShareFactNoAuth).getVisibility());
        tick(order, 0, 0);
        name(order, 0, "Сергий");
        EditText donate = order.findViewById(R.id.etDonate);
        // 499 is refused: the charity dialog opens with the contact address, and no payment screen
        // starts.
        donate.setText("499");
        AppRun.click(order.findViewById(R.id.btnSubmit));
        assertTrue(message().contains("secretary@mail.example"));
        assertNull(shadowOf(order).getNextStartedActivity());

        donate.setText("700");
        AppRun.click(order.findViewById(R.id.btnSubmit));
        AppRun.pay(order);
        clickOk();
        // Place 0 in the list is the one with id 21, as the kept order shows.
        assertEquals(21, ferventOf("Сергий").getChosenFerventsID());
    }

    @Test
    public void theCharityScreenShowsTheServersErrorWhenTheOrderFails() {
        AppRun.server();
        // Set before the screen is built, so the order that the charity screen sends on start
        // fails.
        AppRun.serverAnswers(500);
        // The order is built by hand, in the shape that the order form passes to the charity
        // screen.
        JoinFerventModel.JoinFerventFerventModel place = new JoinFerventModel.JoinFerventFerventModel();
        place.setName("Иоанн");
        place.setType("О здравии");
        place.setPlaces(new ArrayList<>(List.of("Дивеевский монастырь")));
        JoinFerventModel fervent = new JoinFerventModel();
        fervent.setFervents(new ArrayList<>(List.of(place)));
        fervent.setAmount("300");
        CharityActivity charity = AppRun.buildActivity(CharityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CharityActivity.class).putExtra(CharityActivity.PARAM_FERVENT, fervent)).setup().get();
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(charity.getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
        AppRun.click(charity.btnOk);
        // After the failure, OK starts no further screen.
        assertNull(shadowOf(charity).getNextStartedActivity());
    }

    @Test
    public void aRowAddedAgainAfterADeleteCountsItsPreTickedPlace() {
        AppRun.server();
        OrderGainActivity order = open(21);
        EditText donate = order.findViewById(R.id.etDonate);
        AppRun.waitFor(() -> "500".equals(donate.getText().toString()));
        AppRun.click(order.findViewById(R.id.btnAdd));
        // The added row counts its pre-ticked place: 500 + 500 = 1000.
        AppRun.waitFor(() -> "1000".equals(donate.getText().toString()));
        // Deleting row 1 drops its 500, leaving 500, and unticking row 0 leaves 0.
        AppRun.click(row(order, 1).findViewById(R.id.tvDelete));
        tick(order, 0, 0);
        assertEquals("0", donate.getText().toString());

        AppRun.click(order.findViewById(R.id.btnAdd));
        // The re-added row is waited for so that its pre-ticked place is counted: 0 + 500 = 500.
        row(order, 1);
        assertEquals("500", donate.getText().toString());
    }

    @Test
    public void aJoinAnsweredWithAnHttpErrorShowsTheServerError() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        OrderGainActivity order = open(21);
        AppRun.waitFor(() -> "500".equals(((EditText) order.findViewById(R.id.etDonate)).getText().toString()));
        name(order, 0, "Сергий");
        // Set only after the form has loaded its places, so only the join request gets the 500.
        AppRun.serverAnswers(500);
        AppRun.click(order.findViewById(R.id.btnSubmit));
        AppRun.waitFor(() -> order.getString(R.string.error_connect).equals(ShadowToast.getTextOfLatestToast()));
        // Once the error toast shows, the last shown dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    private static OrderGainActivity open(int placeId) {
        // The extra key is spelled as the order form reads it; -1 pre-ticks no place.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderGainActivity.class).putExtra("param_ferver_id", placeId);
        OrderGainActivity order = AppRun.buildActivity(OrderGainActivity.class, intent).setup().get();
        // Waits for the first row, so callers can use it at once.
        row(order, 0);
        return order;
    }

    private static View row(OrderGainActivity order, int position) {
        RecyclerView recycler = order.findViewById(R.id.recycler);
        // Rows are bound after layout, so the holder can be null for a while after the adapter
        // counts the item.
        AppRun.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Names the row and picks "for health". */
    private static void name(OrderGainActivity order, int position, String name) {
        View row = row(order, position);
        ((EditText) row.findViewById(R.id.etPName)).setText(name);
        AppRun.click(row.findViewById(R.id.rbButton1));
    }

    private static void tick(OrderGainActivity order, int position, int place) {
        RecyclerView places = row(order, position).findViewById(R.id.rvNames);
        AppRun.waitFor(() -> places.findViewHolderForAdapterPosition(place) != null);
        // The click toggles the switch, so calling this on a ticked place unticks it and lowers
        // the donation.
        AppRun.click(places.findViewHolderForAdapterPosition(place).itemView.findViewById(R.id.Switch));
    }

    private static String message() {
        // The dialog's message sits in the platform's standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickOk() {
        // Assumes that the latest dialog is an AlertDialog with a positive button.
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The signed-in client's fervent prayer for the name, as the server keeps it. */
    private static FerventsModel ferventOf(String name) {
        // A one-slot array, because the lambda cannot assign a local; if several fervents share
        // the name, the last one in the list wins.
        FerventsModel[] found = new FerventsModel[1];
        ServerApi.getInstance().getClientFerventList(RuntimeEnvironment.getApplication()).subscribe(r -> {
            for (FerventsModel m : r.body().getCurrentFervents()) if (name.equals(m.getNameRb())) found[0] = m;
        });
        AppRun.waitFor(() -> found[0] != null);
        return found[0];
    }
}
