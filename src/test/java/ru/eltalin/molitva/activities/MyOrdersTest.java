/*
 * Tests the cabinet's lists of the signed-in client's prayers, fervent prayers, rites, shared
 * facts and reviews. Each test either orders and pays as a guest through ServerApi, or signs into
 * a seeded account. It then reaches the list through the splash screen, the drawer's cabinet and
 * the cabinet item. The tests drive rows: opening text, audio, video and the fact form, renewal
 * options and payment, editing, deleting, and the error toasts on failure. open returns an
 * ActivityController, so a test can pause and resume the screen as on coming back to it. Refused
 * renewals are counted from the "Analytics" log lines.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Observable;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.BaseJoinModel;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.FerventsModel;
import ru.eltalin.molitva.api.models.JoinFerventModel;
import ru.eltalin.molitva.api.models.JoinPrayerAkathistModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.JoinPrayerModel;
import ru.eltalin.molitva.api.models.JoinPrayerPraysModel;
import ru.eltalin.molitva.api.models.JoinRitesModel;
import ru.eltalin.molitva.api.models.ShareFactModel;

/** The cabinet's own lists (issue 8): prayers, fervent prayers, rites, facts and reviews of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Positions of the cabinet's items in lvProfile; position 0 opens the profile editor.
     */
    private static final int PRAYS = 1, FERVENTS = 2, RITES = 3, FACTS = 4, REVIEWS = 5;
    /** The list that each of the cabinet's items shows. */
    private static final int[] LISTS = {0, R.id.rvPrays, R.id.rvCurrent, R.id.rvCurrent, R.id.rv, R.id.rv};
    /** A refusal that lists no error. */
    private static final String REFUSED = "{\"Result\":\"Error\",\"Errors\":[]}";

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void myPrayerOpensItsTextAudioVideoAndTheFactForm() throws Exception {
        AppRun.server();
        orderAkathist12();
        // The order sets the auth, so open finds an account.
        Activity prays = open(PRAYS).get();
        View row = row(prays, R.id.rvPrays, 0);
        assertTrue(text(row, R.id.tvName).contains("Пантелеимону"));
        // a prayer that ends in a year can't be renewed yet
        assertEquals(View.GONE, row.findViewById(R.id.llRefresh).getVisibility());

        // The text opens in PdfActivity with the akathist's file URL.
        tap(row, R.id.llText);
        Intent pdf = shadowOf(prays).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url").endsWith("/files/akathist-12-ru.pdf"));
        tap(row, R.id.llAudio);
        assertTrue(shadowOf(prays).getNextStartedActivity().getStringExtra(AudioActivity.PARAM_AUDIO_URL).endsWith("/files/akathist-12.wav"));
        tap(row, R.id.llVideo);
        assertEquals("https://www.youtube.com/watch?v=akafist0012", shadowOf(prays).getNextStartedActivity().getDataString());
        tap(row, R.id.llShare);
        // The fact form gets the id of the ordered akathist, 12.
        assertEquals(12, shadowOf(prays).getNextStartedActivity().getIntExtra(ShareFactActivity.PARAM_ID, -1));
    }

    @Test
    public void changingThenDeletingMyPrayerRefreshesTheList() throws Exception {
        AppRun.server();
        orderAkathist12();
        Activity prays = open(PRAYS).get();
        View row = row(prays, R.id.rvPrays, 0);

        tap(row, R.id.change_akathist_btn);
        // Tapping change shows the offered akathists in a list inside the same row.
        View offered = row((RecyclerView) row.findViewById(R.id.lvAkafists), 0);
        assertEquals("Акафист блаженной Матроне Московской", text(offered, R.id.tvName));
        AppRun.click(offered);
        tap(row, R.id.btnChangeAkathist);
        ok(); // "Заменить акафист?"
        // The success dialog is polled for, since the change is sent in the background.
        AppRun.waitFor(() -> dialogText().startsWith("Молитва изменена"));
        ok();
        // The list reloads after the change, so row 0 is fetched again to read the new name.
        AppRun.waitFor(() -> text(row(prays, R.id.rvPrays, 0), R.id.tvName).contains("Матроне"));

        // A fresh row is taken, since the reload can rebind or replace the old view.
        tap(row(prays, R.id.rvPrays, 0), R.id.llDelete);
        ok(); // "Удалить акафист?"
        RecyclerView list = prays.findViewById(R.id.rvPrays);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void renewalOffersAYearOrHalfAYearFromTheEndOrFromTodayThenOpensThePayment() {
        AppRun.server();
        AppRun.signIn("irina@mail.example", "molitva3");
        Activity prays = open(PRAYS).get();
        // current (ends in 15 days), the divider, then the one that ended 35 days ago
        View current = row(prays, R.id.rvPrays, 0), ended = row(prays, R.id.rvPrays, 2);
        assertEquals(View.VISIBLE, current.findViewById(R.id.llRefresh).getVisibility());

        tap(ended, R.id.llRefresh);
        // For a prayer that has already ended, both options count from today: a year and half a
        // year ahead.
        assertEquals(List.of("На год, до " + date(LocalDate.now().plusYears(1)), "На полгода, до " + date(LocalDate.now().plusMonths(6))), options());
        tap(current, R.id.llRefresh);
        LocalDate end = LocalDate.now().plusDays(15);
        // For the current prayer they count from its end, 15 days ahead: end plus a year and end
        // plus six months.
        assertEquals(List.of("На год, до " + date(end.plusYears(1)), "На полгода, до " + date(end.plusMonths(6))), options());
        choose(1);
        // Choosing an option requests a payment, and the page opens when the answer arrives.
        Intent payment = waitForStarted(prays);
        assertEquals(WebViewActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("url").matches("http://localhost:8765/pay/\\d+"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Молитва будет продлена после поступления оплаты."));
    }

    @Test
    public void renewingWithAWrongTokenShowsTheServersMessageAndNoPayment() {
        AppRun.server();
        AppRun.signIn("irina@mail.example", "molitva3");
        Activity prays = open(PRAYS).get();
        // Keeps the client id but swaps in a token the server did not issue, so the renewal is
        // refused with the server's message.
        ServerApi.getInstance().setAuth(ServerApi.getInstance().accountModel().getClientId(), "0123456789abcdef0123456789abcdef");
        tap(row(prays, R.id.rvPrays, 0), R.id.llRefresh);
        choose(0);
        AppRun.waitFor(() -> "Войдите в приложение снова: неверные данные входа".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(prays).getNextStartedActivity());
    }

    @Test
    public void aRenewalRefusedWithoutAnErrorMessageIsReportedAndOpensNoPayment() throws Exception {
        AppRun.server();
        JoinRitesModel rites = guest(JoinRitesModel.builder().Rites(List.of(JoinRitesModel.Rite.builder().name("Анна")
                .ChosenRites(List.of(JoinRitesModel.Rite.ChosenRite.builder().id(32).type("О здравии").build())).build())).build(), "500");
        orderAndPay(ServerApi.getInstance().joinRites(app(), rites));
        Activity myRites = open(RITES).get();
        View rite = row(myRites, R.id.rvCurrent, 0);
        // A 200 answer whose body is an error with an empty error list.
        AppRun.serverAnswers(200, REFUSED);
        tap(rite, R.id.tvProlong);
        choose(0);
        // Each refusal writes one "PaymentError " log line, and the log is not cleared between the
        // three parts, so the count goes 1, 2, 3.
        AppRun.waitFor(() -> paymentErrors() == 1);
        assertNull(shadowOf(myRites).getNextStartedActivity());

        AppRun.server();
        AppRun.signIn("irina@mail.example", "molitva3");
        Activity prays = open(PRAYS).get();
        View prayer = row(prays, R.id.rvPrays, 0);
        AppRun.serverAnswers(200, REFUSED);
        tap(prayer, R.id.llRefresh);
        choose(0);
        AppRun.waitFor(() -> paymentErrors() == 2);
        assertNull(shadowOf(prays).getNextStartedActivity());

        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        Activity fervents = open(FERVENTS).get();
        View fervent = row(fervents, R.id.rvCurrent, 0);
        AppRun.serverAnswers(200, REFUSED);
        tap(fervent, R.id.tvProlong);
        choose(1);
        AppRun.waitFor(() -> paymentErrors() == 3);
        assertNull(shadowOf(fervents).getNextStartedActivity());
    }

    @Test
    public void myFerventPrayerIsRenewedChangedAndDeleted() throws Exception {
        AppRun.server();
        JoinFerventModel.JoinFerventFerventModel place = new JoinFerventModel.JoinFerventFerventModel();
        place.setName("Анна");
        place.setType("О здравии");
        // Place id 22 is listed on the row as its place name below.
        place.setChosenFerventsID(new ArrayList<>(List.of(22)));
        JoinFerventModel fervent = guest(new JoinFerventModel(), "400");
        fervent.setFervents(List.of(place));
        orderAndPay(ServerApi.getInstance().joinFervent(app(), fervent));
        ActivityController<Activity> screen = open(FERVENTS);
        View row = row(screen.get(), R.id.rvCurrent, 0);
        assertEquals("Дивеевский монастырь", text(row, R.id.tvPlaces));

        tap(row, R.id.tvProlong);
        // The new fervent prayer runs a year, so the renewal options count from a year ahead.
        LocalDate end = LocalDate.now().plusYears(1);
        assertEquals(List.of("На год, до " + date(end.plusYears(1)), "На полгода, до " + date(end.plusMonths(6))), options());
        choose(0);
        assertEquals(WebViewActivity.class.getName(), waitForStarted(screen.get()).getComponent().getClassName());

        tap(row, R.id.rlEdit);
        Activity change = AppRun.next(screen.get());
        tap(change, R.id.llChangeAk);
        tap(change, R.id.rbButton);
        tap(change, R.id.btnChange);
        AppRun.waitFor(change::isFinishing);
        assertEquals("Изменения сохранены", ShadowToast.getTextOfLatestToast());

        // The edit was saved on another screen, so the list is reloaded by coming back before the
        // row is read again.
        comeBack(screen, R.id.rvCurrent);
        tap(row(screen.get(), R.id.rvCurrent, 0), R.id.rlEdit);
        Activity delete = AppRun.next(screen.get());
        tap(delete, R.id.llDelete);
        ok(); // "Удалить усиление?"
        AppRun.waitFor(delete::isFinishing);
        // Coming back reloads the list, which is now empty.
        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.rvCurrent);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void deletingMyPrayerOrFerventPrayerWhenTheServerFailsShowsTheErrorAndKeepsTheScreen() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        Object[] mine = new Object[2];
        // Both lookups run at once; the array holds the first current prayer and the first current
        // fervent prayer.
        ServerApi.getInstance().getClientAkathistList(app()).subscribe(p -> mine[0] = p.getCurrent().get(0));
        ServerApi.getInstance().getClientFerventList(app()).subscribe(r -> mine[1] = r.body().getCurrentFervents().get(0));
        AppRun.waitFor(() -> mine[0] != null && mine[1] != null);
        // The edit screens are opened directly from their extras, not through the cabinet.
        Activity gain = AppRun.buildActivity(ChangeMyGainActivity.class, new Intent(app(), ChangeMyGainActivity.class)
                .putExtra(ChangeMyGainActivity.PARAM_POSITION_ID, ((FerventsModel) mine[1]).getPositionID())).setup().get();
        Activity pray = AppRun.buildActivity(ChangeMyPrayActivity.class, new Intent(app(), ChangeMyPrayActivity.class)
                .putExtra(ChangeMyPrayActivity.PARAM_AKATHIST, (ClientAkathistAkathistModel) mine[0])).setup().get();
        // Set only after both screens have loaded, so only the deletes fail.
        AppRun.serverAnswers(500);

        tap(gain, R.id.llDelete);
        ok(); // "Удалить усиление?"
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(gain.getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
        tap(pray, R.id.llDelete);
        ok(); // "Удалить акафист?"
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(pray.getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
        // A failed delete keeps both screens open.
        assertFalse(gain.isFinishing() || pray.isFinishing());
    }

    @Test
    public void myRiteIsRenewedAndItsEditScreenChangesAndDeletesIt() throws Exception {
        AppRun.server();
        JoinRitesModel rites = guest(JoinRitesModel.builder().Rites(List.of(JoinRitesModel.Rite.builder().name("Анна")
                .ChosenRites(List.of(JoinRitesModel.Rite.ChosenRite.builder().id(32).type("О здравии").build())).build())).build(), "500");
        orderAndPay(ServerApi.getInstance().joinRites(app(), rites));
        ActivityController<Activity> screen = open(RITES);
        View row = row(screen.get(), R.id.rvCurrent, 0);
        assertTrue(text(row, R.id.tvTitle).startsWith("Сорокоуст"));

        tap(row, R.id.tvProlong);
        // The new rite ends 40 days ahead, and the options count from that end.
        LocalDate end = LocalDate.now().plusDays(40);
        assertEquals(List.of("На год, до " + date(end.plusYears(1)), "На полгода, до " + date(end.plusMonths(6))), options());
        choose(1);
        assertEquals(WebViewActivity.class.getName(), waitForStarted(screen.get()).getComponent().getClassName());

        tap(row, R.id.rlEdit);
        Activity change = AppRun.next(screen.get());
        // A rite opens the rite edit screen, not the one used for fervent prayers.
        assertTrue(change instanceof ChangeMyTrebActivity);
        tap(change, R.id.llChangeAk);
        tap(change, R.id.rbButton);
        tap(change, R.id.btnChange);
        AppRun.waitFor(change::isFinishing);
        assertEquals("Изменения сохранены", ShadowToast.getTextOfLatestToast());

        comeBack(screen, R.id.rvCurrent);
        tap(row(screen.get(), R.id.rvCurrent, 0), R.id.rlEdit);
        Activity delete = AppRun.next(screen.get());
        tap(delete, R.id.llDelete);
        ok(); // "Удалить требу?"
        AppRun.waitFor(delete::isFinishing);
        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.rvCurrent);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void myFactsListTheFactsIHaveSharedAndOpenOne() throws Exception {
        AppRun.server();
        orderAkathist12();
        // The fact is linked to akathist 12, whose name the row shows.
        ShareFactModel fact = new ShareFactModel("Тест", null, "01.01.2025", "Москва", 30, "Мама поправилась, слава Богу!",
                1, "Акафист великомученику и целителю Пантелеимону", 12, null);
        await(ServerApi.getInstance().shareFact(app(), fact));
        Activity facts = open(FACTS).get();
        View row = row(facts, R.id.rv, 0);
        assertEquals("Мама поправилась, слава Богу!", text(row, R.id.tvTitle));
        assertEquals("Акафист великомученику и целителю Пантелеимону", text(row, R.id.acathist_name));

        AppRun.click(row);
        Activity detailed = AppRun.next(facts);
        assertEquals("Мама поправилась, слава Богу!", text(detailed.getWindow().getDecorView(), R.id.tvText));
    }

    @Test
    public void myReviewsRefreshWhenPulledAndOpenOne() throws Exception {
        AppRun.server();
        orderAkathist12();
        await(ServerApi.getInstance().shareReview(app(), new ShareFactModel("Тест", null, "Первый отзыв")));
        Activity reviews = open(REVIEWS).get();
        RecyclerView list = reviews.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());

        await(ServerApi.getInstance().shareReview(app(), new ShareFactModel("Тест", null, "Второй отзыв")));
        SwipeRefreshLayout srl = reviews.findViewById(R.id.srl);
        // The pull gesture can't be performed here, so SwipeRefreshLayout's private listener is
        // read by reflection and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh(); // the pull gesture's callback
        // Waits for both the second review and the end of the spinner.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2 && !srl.isRefreshing());

        AppRun.click(row(reviews, R.id.rv, 0));
        Activity detailed = AppRun.next(reviews);
        // The newest review comes first in the list.
        assertEquals("Второй отзыв", text(detailed.getWindow().getDecorView(), R.id.tvText));
    }

    // region the user's side: orders, payment, sign-in and the cabinet

    /** A guest order of akathist 12 with a fresh e-mail, paid. */
    private static void orderAkathist12() throws Exception {
        JoinPrayerModel prayer = guest(new JoinPrayerModel(), "300");
        // One name with akathist 12, read at 08:00.
        prayer.setPrays(List.of(new JoinPrayerPraysModel("Анна", List.of(new JoinPrayerAkathistModel(12, List.of("08:00"), false)))));
        orderAndPay(ServerApi.getInstance().joinPrayer(app(), prayer));
    }

    /**
     * Fills the guest fields with a fresh e-mail and returns the same order for chaining.
     */
    private static <T extends BaseJoinModel> T guest(T order, String amount) {
        order.setName("Тест");
        order.setEmail(UUID.randomUUID() + "@mail.example");
        order.setCity("1");
        order.setAge("30");
        order.setAmount(amount);
        return order;
    }

    /** Signs in with the answer's PassHash as the order screens do, then pays on the payment page. */
    private static void orderAndPay(Observable<Response<JoinPrayerAnswerModel>> order) throws Exception {
        JoinPrayerAnswerModel answer = await(order);
        ServerApi.getInstance().setAuth(answer.getClientId(), answer.getPassHash());
        // Fetching the donation link with "/success" completes the payment; the body is read in
        // full so the request is finished before the screen opens.
        try (InputStream in = new URL(answer.getDonationLink() + "/success").openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Splash, the drawer's cabinet, then the cabinet's item: the screen it opens, resumed, once it shows the answers to
     * all its loads (MyPraysActivity loads its list twice, the others once).
     */
    private static ActivityController<Activity> open(int item) {
        // Waits until signIn or orderAndPay's setAuth has produced an account.
        AppRun.waitFor(() -> ServerApi.getInstance().accountModel() != null);
        MainActivity main = AppRun.next(AppRun.buildActivity(SplashActivity.class).setup().get());
        ((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(null, MainActivity.NAV_PROFILE, 0);
        // Idled so the cabinet's fragment and its lvProfile exist before the item click.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.lvProfile)).performItemClick(null, item, 0);
        // Prayers wait for two answers, the others for one.
        return AppRun.next(main, LISTS[item], item == PRAYS ? 2 : 1);
    }

    /** The screen paused and resumed, as on coming back to it, once it shows the list that it loads on resuming. */
    private static void comeBack(ActivityController<Activity> screen, int listId) {
        // The load counter is set up before resuming, so the load that resuming starts is counted.
        int[] loads = AppRun.loadsLeft(screen.get(), listId, 1);
        screen.pause().resume();
        AppRun.waitFor(() -> loads[0] == 0);
    }

    private static <T> T await(Observable<Response<T>> call) {
        Object[] got = new Object[1];
        // Records either the body or the error, so the wait ends in both cases.
        call.subscribe(r -> got[0] = r.body(), e -> got[0] = e);
        AppRun.waitFor(() -> got[0] != null);
        // A failed call fails the test with the call's error as the cause.
        if (got[0] instanceof Throwable) throw new AssertionError((Throwable) got[0]);
        @SuppressWarnings("unchecked") T body = (T) got[0];
        return body;
    }
    // endregion

    // region reading the screens

    /** The row at that adapter position, once the list (loaded in the background) has it. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > position);
        return row(list, position);
    }

    private static View row(RecyclerView list, int position) {
        // Measured unbounded and laid out in a 1000 by 5000 box, so holders exist without a
        // window.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View parent, int id) {
        AppRun.click(parent.findViewById(id));
    }

    private static void tap(Activity activity, int id) {
        AppRun.click(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        TextView message = dialog().findViewById(android.R.id.message);
        // Returns "" when the latest dialog has no message view, such as a list dialog, so callers
        // can keep polling with startsWith.
        return message == null ? "" : message.getText().toString();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the button's handler and any dialog it opens have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> options() {
        ListView list = dialog().getListView();
        // Only the first two options are read: a year and half a year.
        return List.of(list.getAdapter().getItem(0).toString(), list.getAdapter().getItem(1).toString());
    }

    private static void choose(int option) {
        dialog().getListView().performItemClick(null, option, option);
    }

    private static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // Assigned inside the condition, because getNextStartedActivity consumes the intent it
        // returns.
        AppRun.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static long paymentErrors() {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.startsWith("PaymentError ")).count();
    }

    private static String date(LocalDate day) {
        // Two-digit day and month, then a four-digit year, matching how the options print the
        // date.
        return DateTimeFormatter.ofPattern("dd.MM.yyyy").format(day);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
    // endregion
}
