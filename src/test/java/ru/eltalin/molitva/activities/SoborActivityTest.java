/*
 * Robolectric tests of the charity cause screen. A signed-in account opens it from the cabinet,
 * reads the shortened description and its full text, starts the video and pays a donation. A guest
 * fills the form and sees the connection error when the server answers with an HTTP error.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;

/** Job 15: the current charity cause, from the cabinet to the payment. */
@RunWith(RobolectricTestRunner.class)
public class SoborActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void fromTheCabinetTheCauseIsReadAndTheAccountDonates() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        // The "nav" extra of 0 opens the main screen on the cabinet section, which holds btnSobor.
        MainActivity main = AppRun.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("nav", 0)).setup().get();
        AppRun.click(main.findViewById(R.id.btnSobor));

        SoborActivity sobor = AppRun.next(main);
        TextView about = sobor.findViewById(R.id.tvAbout);
        // The description is shortened to end in "..."; at most 303 characters means at most 300
        // of text plus the three dots.
        AppRun.waitFor(() -> about.getText().toString().endsWith("..."));
        assertEquals("Восстановление храма", ((TextView) sobor.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(about.getText().length() <= 303);
        // Tapping the player starts an activity whose "param_video" extra carries the cause's
        // video URL.
        AppRun.click(sobor.findViewById(R.id.cvPlayer));
        assertEquals("https://www.youtube.com/watch?v=charity0001",
                shadowOf(sobor).getNextStartedActivity().getStringExtra("param_video"));
        // Tapping the shortened description opens the full text on a news details screen.
        AppRun.click(about);
        DetailedNewsActivity details = AppRun.next(sobor);
        assertTrue(((TextView) details.findViewById(R.id.tvText)).getText().toString().endsWith("храни вас Господь!"));

        AppRun.click(sobor.findViewById(R.id.btnNext));
        // btnNext shows the donation block; with an account, the account block is shown and the
        // hidden guest fields are filled from it.
        assertEquals(View.VISIBLE, sobor.findViewById(R.id.llDonate).getVisibility());
        assertEquals(View.VISIBLE, sobor.findViewById(R.id.userInfoBlockOnShareFactAuthorized).getVisibility());
        // the hidden form carries the account's data
        assertEquals("Елена", ((EditText) sobor.findViewById(R.id.etName)).getText().toString());
        assertEquals("elena@mail.example", ((EditText) sobor.findViewById(R.id.etEmail)).getText().toString());
        ((EditText) sobor.findViewById(R.id.etDonate)).setText("1000");
        AppRun.click(sobor.findViewById(R.id.btnSubmit));

        AppRun.pay(sobor);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The success dialog names both the cause and the sum, and its OK closes the screen.
        assertTrue(message.contains("Восстановление храма") && message.contains("1000"));
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(sobor.isFinishing());
    }

    /** Without an account the screen shows the form; an HTTP error on joining shows and frees the screen. */
    @Test
    public void withoutAnAccountTheFormIsFilledAndAnHttpErrorOnJoiningShows() {
        AppRun.server();
        // Built without an account or the main screen, the screen loads the cause itself; the test
        // waits for its title before going on.
        SoborActivity sobor = AppRun.buildActivity(SoborActivity.class).setup().get();
        AppRun.waitFor(() -> "Восстановление храма".equals(((TextView) sobor.findViewById(R.id.tvTitle)).getText().toString()));
        AppRun.click(sobor.findViewById(R.id.btnNext));
        assertEquals(View.VISIBLE, sobor.findViewById(R.id.userInfoBlockOnShareFactNoAuth).getVisibility());
        ((EditText) sobor.findViewById(R.id.etName)).setText("Мария");
        ((EditText) sobor.findViewById(R.id.etCity)).setText("Москва");
        ((EditText) sobor.findViewById(R.id.etAge)).setText("30");
        ((EditText) sobor.findViewById(R.id.etEmail)).setText("maria.sobor@mail.example");
        ((CheckBox) sobor.findViewById(R.id.cbPolitic)).setChecked(true);
        ((EditText) sobor.findViewById(R.id.etDonate)).setText("1000");
        // The next answers are HTTP 500, so the join request fails.
        AppRun.serverAnswers(500);
        AppRun.click(sobor.findViewById(R.id.btnSubmit));
        AppRun.waitFor(() -> sobor.getString(R.string.error_connect).equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, rlLoading is hidden again so the screen can be used.
        assertEquals(View.GONE, sobor.findViewById(R.id.rlLoading).getVisibility());
    }
}
