/*
 * Drives the cabinet's profile editor end to end on Robolectric. A guest's first chat question
 * registers a fresh client and signs the app in. The cabinet's first item then opens
 * ChangeProfileActivity. The test checks that its fields start read-only and that the first save
 * press unlocks them. It then checks that a picked gallery picture becomes the account's avatar,
 * and that a second save stores the edited name and closes the screen.
 */
package ru.eltalin.molitva.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.eltalin.molitva.AppRun;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.SendMessageModel;

@RunWith(RobolectricTestRunner.class)
public class ChangeProfileActivityTest {

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void theProfileFromTheCabinetIsEditedAndSavedWithANewAvatar() {
        AppRun.server();
        // A random address means each run registers a new client, so no earlier account can
        // collide with it.
        String email = UUID.randomUUID() + "@mail.example";
        // a guest's first question registers the client and signs the app in
        ServerApi.getInstance().addChatMessage(null, new SendMessageModel("Андрей", email, "1", 33, "Здравствуйте!")).subscribe(r -> {
        });
        // The question is answered in the background, so the cabinet is opened only after the
        // sign-in has reached accountModel.
        AppRun.waitFor(() -> ServerApi.getInstance().accountModel() != null);
        MainActivity main = AppRun.section(MainActivity.NAV_PROFILE);
        ((ListView) main.findViewById(R.id.lvProfile)).performItemClick(null, 0, 0);
        ChangeProfileActivity profile = AppRun.next(main);
        EditText name = profile.findViewById(R.id.etName);
        Button save = profile.findViewById(R.id.btnSave);

        // The city is not typed here; the screen shows the registered account's city by name.
        assertEquals("Москва", ((EditText) profile.findViewById(R.id.etCity)).getText().toString());
        // Until the first save press the screen only shows the profile: the name is disabled
        // before the press and enabled after it.
        assertFalse(name.isEnabled());
        AppRun.click(save);
        assertTrue(name.isEnabled());
        profile.findViewById(R.id.ivAvatar).performClick();
        // The picker is started for a result, and its intent is kept so the result can be
        // delivered back to that same request.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://gallery/1");
        // The URI is registered so that reading it through the content resolver yields three
        // bytes, as an image file from the gallery would.
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The avatar is set on the account only once the upload has been answered, so the test
        // waits before editing further.
        AppRun.waitFor(() -> ServerApi.getInstance().accountModel().getAvatar() != null);
        name.setText("Андрей Петрович");
        AppRun.click(save);
        AppRun.waitFor(profile::isFinishing);

        assertEquals("Андрей Петрович", ServerApi.getInstance().accountModel().getName());
        assertNotNull(ServerApi.getInstance().accountModel().getAvatar());
    }
}
