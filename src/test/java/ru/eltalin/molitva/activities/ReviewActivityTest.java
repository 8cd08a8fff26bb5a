/*
 * Drives the review forms in Robolectric against AppRun's test server: ReviewActivity opened from
 * the reviews section of the main screen, and SendFeedbackActivity built directly. Fields are
 * filled with ShareFactActivityTest's set, and the sent state is checked with its confirm. Each
 * successful send is verified by reading the client's reviews from ServerApi, where the new review
 * is expected first. Screens are closed after every test.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.eltalin.molitva.activities.ShareFactActivityTest.confirm;
import static ru.eltalin.molitva.activities.ShareFactActivityTest.set;

import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.ReviewModel;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    /**
     * Index of the reviews section, passed to AppRun.section.
     */
    private static final int REVIEWS = 7;

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    /** A guest writing with the e-mail of an account: the review lands in that account's reviews, where the test reads it. */
    @Test
    public void aGuestLeavesAReviewFromTheReviewsSection() {
        AppRun.server();
        MainActivity main = AppRun.section(REVIEWS);
        main.findViewById(R.id.btnSend).performClick();
        ReviewActivity review = AppRun.next(main);
        set(review, R.id.etBody, "Спасибо за молитвы о моей семье.");
        set(review, R.id.etName, "Елена");
        set(review, R.id.etCity, "Москва");
        set(review, R.id.etAge, "45");
        set(review, R.id.etEmail, "elena@mail.example");
        ((CheckBox) review.findViewById(R.id.cbPolitic)).setChecked(true);
        AppRun.click(review.findViewById(R.id.btnSend));
        confirm(review, R.string.share_review_sent);

        // Signing in only after the send lets the read find the guest's review under that account.
        AppRun.signIn("elena@mail.example", "molitva1");
        assertEquals("Спасибо за молитвы о моей семье.", clientReviews().get(0).getBrief());
    }

    @Test
    public void aSignedInUserSendsAReviewOfTheApp() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        MainActivity main = AppRun.section(REVIEWS);
        main.findViewById(R.id.btnSend).performClick();
        ReviewActivity review = AppRun.next(main);
        // When signed in, only the authorized user block shows, so the body and the cbButton box
        // are the only inputs set.
        assertTrue(review.findViewById(R.id.userInfoBlockOnShareFactAuthorized).isShown());
        assertFalse(review.findViewById(R.id.userInfoBlockOnShareFactNoAuth).isShown());
        set(review, R.id.etBody, "Удобное приложение.");
        ((CheckBox) review.findViewById(R.id.cbButton)).setChecked(true);
        AppRun.click(review.findViewById(R.id.btnSend));
        confirm(review, R.string.share_review_sent);
        assertEquals("Удобное приложение.", clientReviews().get(0).getBrief());
    }

    /** The form holds a guest's review until its checks pass; the server's refusal shows and the form stays. */
    @Test
    public void aGuestReviewWaitsForTheFormAndTheServersRefusalShows() throws Exception {
        AppRun.server();
        MainActivity main = AppRun.section(REVIEWS);
        main.findViewById(R.id.btnSend).performClick();
        ReviewActivity review = AppRun.next(main);
        // Clearing toasts first makes the count below measure only this test's sends.
        ShadowToast.reset();
        set(review, R.id.etName, "Пётр");
        set(review, R.id.etCity, "Тула");
        set(review, R.id.etEmail, "petr@mail");
        // The e-mail petr@mail is rejected with a field error.
        AppRun.click(review.findViewById(R.id.btnSend));
        assertNotNull(((EditText) review.findViewById(R.id.etEmail)).getError());
        set(review, R.id.etEmail, "petr@mail.example");
        AppRun.click(review.findViewById(R.id.btnSend));
        // The sleep and the empty wait give any background send time to show something. With the
        // policy box still unchecked, neither a toast nor a dialog appears.
        Thread.sleep(500);
        AppRun.waitFor(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) review.findViewById(R.id.cbPolitic)).setChecked(true);
        // With the box checked but no body, the send ends in a toast asking for a review, and the
        // form stays open.
        AppRun.click(review.findViewById(R.id.btnSend));
        AppRun.waitFor(() -> "Напишите отзыв".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(review.isFinishing());
    }

    /** Nothing in the app starts it; started, it sends the account's name and e-mail as app feedback. */
    @Test
    public void theShortFeedbackFormSendsTheAppReview() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        SendFeedbackActivity feedback = AppRun.buildActivity(SendFeedbackActivity.class).setup().get();
        // The form prefills the signed-in account's e-mail.
        assertEquals("elena@mail.example", ((EditText) feedback.findViewById(R.id.etEmail)).getText().toString());
        set(feedback, R.id.etBody, "Добавьте, пожалуйста, акафист Казанской иконе.");
        AppRun.click(feedback.findViewById(R.id.btnSend));
        // On success the form finishes, thanks the user with a toast and starts the main screen.
        AppRun.waitFor(() -> feedback.isFinishing());
        assertEquals(feedback.getString(R.string.ty_for_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Добавьте, пожалуйста, акафист Казанской иконе.", clientReviews().get(0).getBrief());
    }

    @Test
    public void theShortFeedbackFormShowsAnHttpErrorAndClosesItsDialog() {
        AppRun.server();
        SendFeedbackActivity feedback = AppRun.buildActivity(SendFeedbackActivity.class).setup().get();
        set(feedback, R.id.etBody, "Спасибо.");
        // The server answers with HTTP 500, so the send ends in the connection error toast, and
        // the form's dialog is no longer showing.
        AppRun.serverAnswers(500);
        AppRun.click(feedback.findViewById(R.id.btnSend));
        AppRun.waitFor(() -> feedback.getString(R.string.error_connect).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<ReviewModel> clientReviews() {
        // The response body's data is stored through a one-element array because the lambda cannot
        // assign a local. The unchecked cast restores the list type after the wait.
        Object[] reviews = new Object[1];
        ServerApi.getInstance().getClientListReview(null).subscribe(r -> reviews[0] = r.body().getData());
        AppRun.waitFor(() -> reviews[0] != null);
        @SuppressWarnings("unchecked") List<ReviewModel> list = (List<ReviewModel>) reviews[0];
        return list;
    }
}
