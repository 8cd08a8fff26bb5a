/*
 * Tests LoginActivity's paths. Signing in from the cabinet hands result code 1 back to
 * MainActivity, and a wrong password shows the server's error. An incomplete profile leads to
 * ChangeProfileActivity in "edit" mode. Registration checks its fields in a fixed order, then the
 * policy link. The tests also cover password restore and the connection error when the server
 * gives no answer or a 500. mailedPassword swaps System.out around an action and pulls the mailed
 * password out of the printed text with a regex. first finds a view of a type in a dialog's view
 * tree.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.LinkSpan;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.fragments.UserProfileFragment;
import ru.eltalin.molitva.views.LinkTextView;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void signingInFromTheCabinetShowsTheCabinet() {
        AppRun.server();
        MainActivity main = AppRun.section(MainActivity.NAV_PROFILE);
        // Only peeked, not taken, so the same request can be answered with the login screen's
        // result below.
        Intent loginIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        LoginActivity login = AppRun.next(main);

        submit(login, "elena@mail.example", "molitva1");
        AppRun.waitFor(login::isFinishing);
        // The login screen's result is handed to the cabinet by hand, and the main looper is idled
        // so the cabinet's fragment is swapped in before the checks.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // 1 is the result code that signals a signed-in return.
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProfileFragment);
        assertEquals("Елена", ServerApi.getInstance().accountModel().getName());
    }

    @Test
    public void aWrongPasswordShowsTheServersFirstError() {
        AppRun.server();
        LoginActivity login = AppRun.buildActivity(LoginActivity.class).setup().get();

        submit(login, "elena@mail.example", "molitva2");
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast shows the server's first error text, the screen stays open and nobody is
        // signed in.
        assertEquals("Неверный e-mail или пароль", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(ServerApi.getInstance().isLoggedIn());
    }

    @Test
    public void anIncompleteProfileOffersTheProfileEditor() {
        AppRun.server();
        LoginActivity login = AppRun.buildActivity(LoginActivity.class).setup().get();

        // This seeded account's profile lacks fields, so signing in offers the editor instead of
        // finishing.
        submit(login, "petr@mail.example", "molitva2");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.dialog_profile_not_complid),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppRun.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ChangeProfileActivity profile = AppRun.next(login);

        assertEquals("edit", profile.getIntent().getStringExtra("mode"));
        EditText city = profile.findViewById(R.id.etCity);
        EditText age = profile.findViewById(R.id.etAge);
        // Opened in "edit" mode, the fields are enabled at once, unlike the cabinet path where the
        // first save press unlocks them.
        assertTrue(city.isEnabled());
        city.setText("Муром");
        age.setText("40");
        AppRun.click(profile.findViewById(R.id.btnSave));
        AppRun.waitFor(profile::isFinishing);

        assertEquals("Муром", ServerApi.getInstance().accountModel().getCityName());
        assertEquals("40", ServerApi.getInstance().accountModel().getAge());
        // Saving closes only the editor; the login screen stays.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeringFillsTheLoginPanelAndTheMailedPasswordSignsIn() {
        AppRun.server();
        LoginActivity login = AppRun.buildActivity(LoginActivity.class).setup().get();
        AppRun.click(login.btnReg);
        assertEquals(View.VISIBLE, login.llRegister.getVisibility());

        String email = UUID.randomUUID() + "@mail.example";
        login.etName.setText("Андрей");
        // Typing two letters brings up city suggestions, and the field ends up holding the
        // suggested city.
        AppRun.pickCity(login.etCity, "Мы");
        assertEquals("Мытищи", login.etCity.getText().toString());
        // The later check of the account's city shows that the typed text is sent, not the earlier
        // pick.
        login.etCity.setText("Муром"); // typed over the picked city
        login.etAge.setText("33");
        login.etMail.setText(email);
        login.cbPolitic.setChecked(true);
        // The mail is printed while the registration is handled, so the capture has to span both
        // the click and the wait for the login panel.
        String password = mailedPassword(() -> {
            AppRun.click(login.btnSaveReg);
            AppRun.waitFor(() -> login.llLogin.getVisibility() == View.VISIBLE);
        });

        assertEquals(email, login.etEmail.getText().toString());
        // Registering fills the login panel's e-mail but does not sign in; the mailed password is
        // still needed.
        assertFalse(ServerApi.getInstance().isLoggedIn());
        login.etPassword.setText(password);
        AppRun.click(login.btnSubmit);
        AppRun.waitFor(login::isFinishing);
        assertEquals("Муром", ServerApi.getInstance().accountModel().getCityName());
    }

    @Test
    public void registrationChecksTheFieldsInTheirOrderThenThePolicy() {
        AppRun.server();
        LoginActivity login = AppRun.buildActivity(LoginActivity.class).setup().get();
        AppRun.click(login.btnReg);

        AppRun.click(login.btnSaveReg);
        // With every field empty, only the name is flagged, so the city is not checked until the
        // name passes.
        assertTrue(login.etName.getError() != null && login.etCity.getError() == null);
        login.etName.setText("Андрей");
        login.etMail.setText("нет");
        // A bad e-mail and age are entered early, so the steps below show that each is checked
        // only after the fields before it pass.
        login.etAge.setText("3a");
        AppRun.click(login.btnSaveReg);
        assertTrue(login.etCity.getError() != null && login.etAge.getError() == null);
        login.etCity.setText("Тверь");
        // "3a" is not a number, so the age is flagged while the e-mail is not checked yet.
        AppRun.click(login.btnSaveReg);
        assertTrue(login.etAge.getError() != null && login.etMail.getError() == null);
        login.etAge.setText("33");
        AppRun.click(login.btnSaveReg);
        assertTrue(login.etMail.getError() != null);
        login.etMail.setText(UUID.randomUUID() + "@mail.example");
        AppRun.click(login.btnSaveReg);
        // An unticked policy box takes the focus, and no dialog is shown.
        assertTrue(login.cbPolitic.hasFocus());
        assertNull(ShadowDialog.getLatestDialog());

        // The policy text is the second child of the box's parent, a LinkTextView with exactly one
        // link.
        LinkTextView policy = (LinkTextView) ((ViewGroup) login.cbPolitic.getParent()).getChildAt(1);
        Spanned text = (Spanned) policy.getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(policy);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link opens the policy page under the API's base URL.
        assertEquals(login.getString(R.string.api_base_url) + "privacy_policy.html", opened.getDataString());

        login.cbPolitic.setChecked(true);
        AppRun.click(login.btnSaveReg);
        AppRun.waitFor(() -> login.llLogin.getVisibility() == View.VISIBLE);
    }

    @Test
    public void restoringThePasswordMailsANewOneThatSignsIn() {
        AppRun.server();
        String email = UUID.randomUUID() + "@mail.example";
        boolean[] registered = new boolean[1];
        // The account is registered through the API directly, so no screen is involved in creating
        // it.
        ServerApi.getInstance().registerAccount(null, AccountModel.builder().name("Андрей").email(email).age("33").city("1").build())
                .subscribe(r -> registered[0] = true);
        AppRun.waitFor(() -> registered[0]);
        LoginActivity login = AppRun.buildActivity(LoginActivity.class).setup().get();
        login.etEmail.setText(email);

        AppRun.click(login.tvRestorePass);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The restore dialog comes prefilled with the login panel's e-mail.
        assertEquals(email, first(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
        String password = mailedPassword(() -> {
            AppRun.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            // The toast appears only once the server has answered.
            AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        });

        assertEquals(login.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
        login.etPassword.setText(password);
        AppRun.click(login.btnSubmit);
        AppRun.waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void restoringOrRegisteringWhenTheServerFailsShowsTheConnectionError() {
        AppRun.server();
        LoginActivity login = AppRun.buildActivity(LoginActivity.class).setup().get();
        String error = login.getString(R.string.error_connect);
        login.etEmail.setText("elena@mail.example");
        // With the server stopped, the request gets no answer at all, and the toast count tells
        // this toast apart from later ones.
        AppRun.stopServer(); // no answer at all
        AppRun.click(login.tvRestorePass);
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // A 500 answer shows the same text as no answer.
        AppRun.serverAnswers(500);
        AppRun.click(login.tvRestorePass);
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        AppRun.click(login.btnReg);
        login.etName.setText("Андрей");
        login.etCity.setText("Тверь");
        login.etAge.setText("33");
        login.etMail.setText(UUID.randomUUID() + "@mail.example");
        login.cbPolitic.setChecked(true);
        AppRun.click(login.btnSaveReg);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A failed registration keeps the register panel open.
        assertEquals(View.VISIBLE, login.llRegister.getVisibility());
    }

    private static void submit(LoginActivity login, String email, String password) {
        login.etEmail.setText(email);
        login.etPassword.setText(password);
        AppRun.click(login.btnSubmit);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself is checked before its children, and null is
        // returned when nothing in the tree matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the action and returns the password in the mail the server stand-in printed meanwhile. */
    private static String mailedPassword(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make sure the Cyrillic text is complete and decodes before the regex
        // runs.
        System.setOut(new PrintStream(mail, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action cannot leave System.out captured.
            System.setOut(out);
        }
        // Matches the word "пароль", anything up to the first colon, a space, then captures the
        // next run of non-space characters; for example, "Ваш пароль для входа: abc123" yields
        // abc123.
        Matcher m = Pattern.compile("пароль[^:]*: (\\S+)").matcher(mail.toString(StandardCharsets.UTF_8));
        // The test fails here if no mail with a password was printed during the action.
        assertTrue(m.find());
        return m.group(1);
    }
}
