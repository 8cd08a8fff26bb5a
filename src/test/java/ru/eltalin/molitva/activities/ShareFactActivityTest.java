/*
 * Robolectric tests of the fact-sharing screen: a guest opens it from the facts section, a
 * signed-in user opens it from one of her prayers, and a third test runs the guest form's checks.
 * Each sent fact is read back through the account's facts list, checking its text, topic and
 * akathist ids, city and photo. Shared helpers pick rows in the topic list, fill fields, confirm
 * the success dialog and attach a gallery photo.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.FactModel;

/**
 * Native graphics mode makes Bitmap.compress in png produce real PNG data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFactActivityTest {
    /**
     * Section number for AppRun.section that opens the main screen on the facts section, where
     * btnShare is.
     */
    private static final int FACTS = 6;

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    /** A guest writing with the e-mail of an account: the fact lands in that account's facts, where the test reads it. */
    @Test
    public void aGuestSharesAFactWithAPhotoFromTheFactsSection() throws Exception {
        AppRun.server();
        MainActivity main = AppRun.section(FACTS);
        main.findViewById(R.id.btnShare).performClick();
        ShareFactActivity share = AppRun.next(main);
        ExpandableListView topics = share.findViewById(R.id.lvItems);
        // Expanding group 1 puts its rows into the flat list that pick counts through.
        topics.expandGroup(1);
        AppRun.waitFor(() -> true);
        // group 0 with its header row, group 1, its header row, then its first topic
        pick(topics, 3);
        set(share, R.id.tvBody, "Помолились о здравии отца, и он поправился.");
        set(share, R.id.etName, "Елена");
        // a city typed over a picked suggestion is the one sent
        AppRun.pickCity(share.findViewById(R.id.etCity), "Мы");
        // Picking the suggestion fills the full city name first; the next set overwrites it, and
        // the server later holds the typed city.
        assertEquals("Мытищи", ((EditText) share.findViewById(R.id.etCity)).getText().toString());
        set(share, R.id.etCity, "Москва");
        set(share, R.id.etAge, "45");
        set(share, R.id.etEmail, "elena@mail.example");
        ((CheckBox) share.findViewById(R.id.cbPolitic)).setChecked(true);
        addPhoto(share);

        share.findViewById(R.id.send).performClick();
        // On success the akaf_sent dialog shows, and its OK returns to the main screen.
        confirm(share, R.string.akaf_sent);

        // The guest used an account's e-mail, so signing in as that account is what lets
        // clientFacts see the fact.
        AppRun.signIn("elena@mail.example", "molitva1");
        FactModel fact = clientFacts().get(0);
        assertEquals("Помолились о здравии отца, и он поправился.", fact.getBrief());
        assertEquals(1, fact.getProblemId());
        assertEquals(12, fact.getAkathistId());
        assertEquals("Москва", fact.getCity());
        // The stored image URL is downloaded; the gallery picture was a PNG, but the bytes served
        // start with FF D8, the JPEG start marker.
        try (InputStream in = new URL(fact.getImage()).openStream()) {
            byte[] jpeg = in.readAllBytes();
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void aSignedInUserSharesAFactFromAPrayerOfHers() {
        AppRun.server();
        AppRun.signIn("elena@mail.example", "molitva1");
        MainActivity main = AppRun.section(MainActivity.NAV_PROFILE);
        ((ListView) main.findViewById(R.id.lvProfile)).performItemClick(null, 1, 1);
        MyPraysActivity prays = AppRun.<MyPraysActivity>next(main, R.id.rvPrays, 2).get(); // loaded in onCreate and onResume
        RecyclerView rows = prays.findViewById(R.id.rvPrays);
        // The first prayer row must be bound and show its share control before it can be tapped.
        AppRun.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.llShare) != null);
        rows.getChildAt(0).findViewById(R.id.llShare).performClick();
        ShareFactActivity share = AppRun.next(prays);

        // Signed in, the screen shows the account block with the account's name instead of the
        // guest form.
        assertTrue(share.findViewById(R.id.userInfoBlockOnShareFactAuthorized).isShown());
        assertEquals("Елена", ((TextView) share.findViewById(R.id.user_name)).getText().toString());
        ExpandableListView topics = share.findViewById(R.id.lvItems);
        // the prayer's akathist (St Nicholas, the first group) is open: its header, then its topics
        assertTrue(topics.isGroupExpanded(0));
        // Flat position 3 here is a topic of group 0, which the server stores as problem 2 with
        // akathist 11.
        pick(topics, 3);
        set(share, R.id.tvBody, "Сын нашёл работу.");
        // a photo picked, then taken off again: the fact goes without it
        addPhoto(share);
        // btnDelete takes the attached photo off again, so the stored fact has no image.
        share.findViewById(R.id.btnDelete).performClick();
        share.findViewById(R.id.send).performClick();
        confirm(share, R.string.akaf_sent);

        FactModel fact = clientFacts().get(0);
        assertEquals("Сын нашёл работу.", fact.getBrief());
        assertEquals(2, fact.getProblemId());
        assertEquals(11, fact.getAkathistId());
        assertNull(fact.getImage());
    }

    /** Each check holds the fact back and points at its field, in the form's order; the server's refusal shows as a toast. */
    @Test
    public void theGuestFormHoldsTheFactUntilEveryCheckPasses() throws Exception {
        AppRun.server();
        MainActivity main = AppRun.section(FACTS);
        main.findViewById(R.id.btnShare).performClick();
        ShareFactActivity share = AppRun.next(main);
        // Clears earlier toasts so the count and the latest toast below come from this screen
        // only.
        ShadowToast.reset();

        share.findViewById(R.id.send).performClick();
        // With no topic chosen, the send is refused with the akaf_not_choosen toast.
        assertEquals(share.getString(R.string.akaf_not_choosen), ShadowToast.getTextOfLatestToast());
        ExpandableListView topics = share.findViewById(R.id.lvItems);
        topics.expandGroup(0);
        AppRun.waitFor(() -> true);
        // With group 0 open, position 2 is its first topic: the group row is 0 and its header row
        // is 1.
        pick(topics, 2);
        set(share, R.id.etName, "Пётр 1");
        // A digit in the name fails the name check.
        assertHeldAt(share, R.id.etName);
        set(share, R.id.etName, "Пётр");
        // With a valid name, the still-empty city is the next field that holds the fact.
        assertHeldAt(share, R.id.etCity);
        set(share, R.id.etCity, "Тула");
        set(share, R.id.etAge, "3 года");
        // Age must be a number; text after the digits holds the fact.
        assertHeldAt(share, R.id.etAge);
        set(share, R.id.etAge, "33");
        set(share, R.id.etEmail, "petr@mail");
        // An address whose domain has no dot is held; one with a dot passes.
        assertHeldAt(share, R.id.etEmail);
        set(share, R.id.etEmail, "petr@mail.example");
        share.findViewById(R.id.send).performClick();
        Thread.sleep(500);
        AppRun.waitFor(() -> true);
        // The count is still the 1 from the topic check, so an unticked policy box holds the fact
        // without a new toast or any dialog.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) share.findViewById(R.id.cbPolitic)).setChecked(true);
        // the age may stay empty; the empty text is the server's to refuse
        set(share, R.id.etAge, "");
        share.findViewById(R.id.send).performClick();
        // The body was never filled, so the server's refusal arrives as a toast with its own text,
        // and no success dialog follows.
        AppRun.waitFor(() -> "Напишите, как вам помогла молитва".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Sending with one bad field must leave an error on that field, move the focus to it and open
     * no dialog.
     */
    private static void assertHeldAt(ShareFactActivity share, int field) {
        share.findViewById(R.id.send).performClick();
        AppRun.waitFor(() -> true);
        assertNotNull(((EditText) share.findViewById(field)).getError());
        assertTrue(share.findViewById(field).hasFocus());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A tap on the row at that flat position of the list (groups, each open one followed by its rows). */
    static void pick(ExpandableListView list, int position) {
        // getChildAt counts visible child views, so it matches the flat position only while the
        // list starts at its first row, as in these tests.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the dialog with that message, presses its OK and checks that the screen goes to the main one. */
    static void confirm(Activity activity, int message) {
        // The dialog follows the server's reply, so the test waits until an AlertDialog is showing
        // before reading its message.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK finishes the screen and starts MainActivity, which is checked as the next
        // started activity.
        AppRun.waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<FactModel> clientFacts() {
        // An Object array holds the list because the lambda cannot assign a local and a generic
        // array cannot be created; tests take element 0 as the fact just sent.
        Object[] facts = new Object[1];
        ServerApi.getInstance().getClientFacts(null).subscribe(r -> facts[0] = r.body().getData().getFacts());
        AppRun.waitFor(() -> facts[0] != null);
        @SuppressWarnings("unchecked") List<FactModel> list = (List<FactModel>) facts[0];
        return list;
    }

    /** The add tile, then a picture chosen in the gallery. */
    private static void addPhoto(ShareFactActivity share) {
        share.findViewById(R.id.rlAdd).performClick();
        // Tapping the add tile starts a gallery pick for a result, using ACTION_GET_CONTENT.
        Intent gallery = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver's shadow serves the PNG bytes for the picked URI, and receiveResult
        // hands that URI back as if it were chosen in the gallery.
        shadowOf(share.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        shadowOf(share).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 blank bitmap compressed at quality 100 gives a small valid PNG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
