package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.TimeZone;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.LinkSpan;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theChatFromTheCabinetShowsTheAnswersWithLinksImagesAndDayLabels() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        // NAV_PROFILE opens the cabinet, whose btnAsk starts the chat screen.
        MainActivity main = AppRun.section(MainActivity.NAV_PROFILE);
        AppRun.click(main.findViewById(R.id.btnAsk));
        AskQuestionActivity ask = AppRun.next(main);

        // When signed in, the form for name, city and e-mail stays hidden.
        assertEquals(View.GONE, ask.flUserInfo.getVisibility());
        AppRun.click(ask.findViewById(R.id.btnNext));
        assertEquals(View.VISIBLE, ask.rlChat.getVisibility());
        AppRun.waitFor(() -> ask.rvChat.getAdapter().getItemCount() == 2);
        ask.etMessage.setText("Спасибо!");
        AppRun.click(ask.ivSend);
        AppRun.waitFor(() -> ask.rvChat.getAdapter().getItemCount() == 3);

        assertEquals("Вам отвечает Секретарь прихода", ask.tvTitle2.getText().toString());
        View answer = row(ask.rvChat, 1);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tvDate).getVisibility());
        // A message from today is labelled "Сегодня" rather than with a date.
        assertEquals("Сегодня", text(row(ask.rvChat, 2), R.id.tvDate));
        assertEquals("Спасибо!", text(row(ask.rvChat, 2), R.id.tvChat));
        Spanned html = (Spanned) ((TextView) answer.findViewById(R.id.tvChat)).getText();
        assertEquals(1, html.getSpans(0, html.length(), ImageSpan.class).length);
        // Tapping the first LinkSpan must open a view intent whose data is the link resolved
        // against api_base_url.
        html.getSpans(0, html.length(), LinkSpan.class)[0].onClick(answer);
        Intent opened = shadowOf(ask).getNextStartedActivity();
        assertEquals(ask.getString(R.string.api_base_url) + "other_pay_options.html", opened.getDataString());
    }

    @Test
    public void messagesEitherSideOfLocalMidnightEachGetADayLabel() {
        // The default zone is JVM-wide, so it is saved here and restored in finally to keep later
        // tests' dates unshifted.
        TimeZone zone = TimeZone.getDefault();
        // Stopping first makes the next server() start anew, so its seed data is built after the
        // zone is set.
        AppRun.stopServer();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
        try {
            AppRun.server(); // Пётр's messages: 23:30 five days ago and 00:30 the next day, both one UTC day
            AppRun.signIn("petr@mail.example", "molitva2");
            AskQuestionActivity ask = AppRun.buildActivity(AskQuestionActivity.class).setup().get();
            AppRun.waitFor(() -> ask.rvChat.getAdapter().getItemCount() == 2);

            // The two messages are on two local days but one UTC day. A label on the second row
            // shows that days are counted in the local zone.
            assertEquals(View.VISIBLE, row(ask.rvChat, 1).findViewById(R.id.tvDate).getVisibility());
        } finally {
            AppRun.stopServer();
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aGuestFillsTheFormAndTheFirstMessageSignsIn() {
        AppRun.server();
        AskQuestionActivity ask = AppRun.buildActivity(AskQuestionActivity.class).setup().get();
        // A guest sees one item before writing anything; the chat appears only after the form
        // passes its checks.
        assertEquals(1, ask.rvChat.getAdapter().getItemCount());
        AppRun.click(ask.findViewById(R.id.btnNext));
        // An empty name sets an error on etName and keeps the chat hidden.
        assertNotNull(ask.etName.getError());
        assertEquals(View.GONE, ask.rlChat.getVisibility());

        ask.etName.setText("Андрей");
        AppRun.pickCity(ask.etCity, "Мы"); // "Мытищи", then the user types another city over it
        // Typing over a picked suggestion must win: the account later reports "Казань", not the
        // picked city.
        ask.etCity.setText("Казань");
        ask.etEmail.setText(UUID.randomUUID() + "@mail.example");
        ask.cbPolitic.setChecked(true);
        AppRun.click(ask.findViewById(R.id.btnNext));
        ask.etMessage.setText("Как заказать сорокоуст?");
        AppRun.click(ask.ivSend);
        // The sent text must appear as the last row; the count check keeps the row lookup from
        // running on an empty list.
        AppRun.waitFor(() -> ask.rvChat.getAdapter().getItemCount() > 0
                && "Как заказать сорокоуст?".equals(text(row(ask.rvChat, ask.rvChat.getAdapter().getItemCount() - 1), R.id.tvChat)));

        // The first message signs the guest in at once, but the account loads later, hence the
        // wait.
        assertTrue(ServerApi.getInstance().isLoggedIn());
        AppRun.waitFor(() -> ServerApi.getInstance().accountModel() != null);
        assertEquals("Казань", ServerApi.getInstance().accountModel().getCityName());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsGetsTheServersError() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        AppRun.stopServer();
        AppRun.server(); // restarted, the server has given every client a new token
        AskQuestionActivity ask = AppRun.buildActivity(AskQuestionActivity.class).setup().get();
        AppRun.click(ask.findViewById(R.id.btnNext));
        ask.etMessage.setText("Спасибо!");
        AppRun.click(ask.ivSend);
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The server's own error text is shown as the toast.
        assertEquals("Войдите в приложение снова: неверные данные входа", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailingChatReloadShowsTheServersErrorAndKeepsTheChat() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        ActivityController<AskQuestionActivity> screen = AppRun.buildActivity(AskQuestionActivity.class).setup();
        AppRun.waitFor(() -> screen.get().rvChat.getAdapter().getItemCount() > 0);
        int shown = screen.get().rvChat.getAdapter().getItemCount();
        // From here on, every request gets 500 with no body; pause and resume make the screen
        // reload its chat.
        AppRun.serverAnswers(500);
        screen.pause().resume();
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        // A bare 500 shows the generic connection error, and the rows already shown stay.
        assertEquals(screen.get().getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, screen.get().rvChat.getAdapter().getItemCount());
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1000 by 5000 px makes the RecyclerView bind enough rows for
        // the position to have a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
