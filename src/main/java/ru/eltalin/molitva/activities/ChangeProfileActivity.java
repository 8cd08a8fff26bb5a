/*
 * Profile screen: onCreate wires the views, sets the edit mode from the intent, shows the account
 * ServerApi already holds and then fetches it again through load. The save button first switches
 * to edit mode and, once there, runs save, whose success reloads the account and closes the
 * screen. A gallery pick comes back in onActivityResult, is JPEG-encoded to base64 and sent by
 * sendAvatar, after which load refreshes the view. mEdit and mCityId are shared by the listeners
 * and these methods.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.ErrorModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

/**
 * The signed-in user's profile (GetAccount). The fields open read-only; "Изменить" makes them
 * editable, and with "mode"="edit" (LoginActivity, incomplete profile) they start so. Saving sends
 * ChangeAccount, refreshes the account and closes. In edit mode a tap on the avatar picks a new
 * one from the gallery (AddChatAvatar).
 */
public class ChangeProfileActivity extends SlaveActivity {
    /**
     * Intent extra read in onCreate; only the value MODE_EDIT opens the fields editable.
     */
    public static final String PARAM_MODE = "mode";
    public static final String MODE_EDIT = "edit";
    /**
     * Request code matched in onActivityResult to recognise the avatar pick.
     */
    private static final int CODE_PICK_AVATAR = 1;

    private ImageView ivAvatar;
    private EditText etName;
    private AutoCompleteTextView etCity;
    private EditText etAge;
    private EditText etMail;
    private Button btnSave;
    /**
     * Gates both the avatar tap and what the save button does; it changes only through setEdit, so
     * the button text and field states stay in step.
     */
    private boolean mEdit;
    /**
     * Id of the city picked from the suggestions, dropped when the field is edited; while null the
     * typed city is sent, as in registration.
     */
    private String mCityId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);
        setTitle(R.string.item_p_1);

        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        etName = (EditText) findViewById(R.id.etName);
        etCity = (AutoCompleteTextView) findViewById(R.id.etCity);
        etAge = (EditText) findViewById(R.id.etAge);
        etMail = (EditText) findViewById(R.id.etMail);
        btnSave = (Button) findViewById(R.id.btnSave);

        // Suggestions for the city field; each item carries the id that save sends in place of the
        // typed name.
        final PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(adapter);
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a pick from the list sets an id; a city typed by hand leaves mCityId null.
                mCityId = adapter.getItem(position).getId();
            }
        });
        // Any edit of the field drops the picked id; picking sets the text first, then the id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when show puts the account's city into the field, so a reload drops
                // an earlier pick.
                mCityId = null;
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode a tap does nothing; the picker offers any openable image and
                // answers in onActivityResult.
                if (mEdit) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                            .addCategory(Intent.CATEGORY_OPENABLE), CODE_PICK_AVATAR);
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button edits first and saves second: in read-only mode one tap only
                // unlocks the fields.
                if (mEdit) {
                    save();
                } else {
                    setEdit(true);
                }
            }
        });

        // getStringExtra gives null when the extra is absent, and MODE_EDIT.equals(null) is false,
        // so the screen then opens read-only.
        setEdit(MODE_EDIT.equals(getIntent().getStringExtra(PARAM_MODE)));
        // The cached account fills the fields at once; if none is cached, show returns early and
        // the fields stay empty until load answers.
        show(ServerApi.getInstance().accountModel());
        // Fetches again without closing; its onNext passes the fresh values to show.
        load(false);
    }

    private void setEdit(boolean edit) {
        mEdit = edit;
        etName.setEnabled(edit);
        etCity.setEnabled(edit);
        etAge.setEnabled(edit);
        etMail.setEnabled(edit);
        // The label names the next tap's action: save in edit mode, edit otherwise.
        btnSave.setText(edit ? R.string.save : R.string.edit);
    }

    private void show(AccountModel account) {
        if (account == null) {
            return;
        }
        etName.setText(account.getName());
        // false: no city suggestions for the text put here
        etCity.setText(account.getCityName(), false);
        etAge.setText(account.getAge());
        etMail.setText(account.getEmail());
        // Picasso loads only when there is an avatar URL; otherwise the image view keeps what it
        // had.
        if (!TextUtils.isEmpty(account.getAvatar())) {
            Picasso.with(this).load(account.getAvatar()).into(ivAvatar);
        }
    }

    /**
     * GetAccount, which also refreshes the account the other screens read; close finishes the
     * screen once it is done.
     */
    private void load(final boolean close) {
        // Results are delivered on the main thread, where show touches the views.
        ServerApi.getInstance().getAccount(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<AccountModel>>() {
                    @Override
                    public void onCompleted() {
                        if (close) {
                            // Finishes only after the account refresh has completed, so other
                            // screens read the saved values; on error the screen stays open.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerApi.getInstance().handleServerError(ChangeProfileActivity.this, e);
                    }

                    @Override
                    public void onNext(Response<AccountModel> response) {
                        show(response.body());
                    }
                });
    }

    /**
     * Checks the fields in the order of registration, then sends them.
     */
    private void save() {
        // Each check stops save at the first field that fails, so later fields are checked only
        // once the earlier ones pass.
        if (!UtilsValidation.checkItem(new NameValidation(), etName)) {
            return;
        }
        if (!UtilsValidation.checkItem(new CityValidation(), etCity)) {
            return;
        }
        if (!UtilsValidation.checkItem(new AgeValidation(), etAge)) {
            return;
        }
        if (!UtilsValidation.checkItem(new EmailValidation(), etMail)) {
            return;
        }
        // The city field carries the picked suggestion's id if there is one, else the typed text;
        // typing "Kazan" without picking sends "Kazan".
        AccountModel account = AccountModel.builder()
                .name(etName.getText().toString())
                .email(etMail.getText().toString())
                .age(etAge.getText().toString())
                .city(mCityId == null ? etCity.getText().toString() : mCityId)
                .build();
        // An empty, non-cancelable progress dialog that the user cannot dismiss, so it is closed
        // in both onCompleted and onError.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "", false, false);
        ServerApi.getInstance().changeAccount(this, account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        dialog.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.cancel();
                        ServerApi.getInstance().handleServerError(ChangeProfileActivity.this, e);
                    }

                    @Override
                    public void onNext(Response<BaseAnswerModel> response) {
                        // Only the result "OK" counts as success and leads to load(true), which
                        // refreshes and closes; any other result keeps the screen open and shows
                        // the first error.
                        if ("OK".equals(response.body().getResult())) {
                            load(true);
                        } else {
                            showFirstError(response.body());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, with resultCode other than RESULT_OK, leaves the avatar untouched.
        if (requestCode == CODE_PICK_AVATAR && resultCode == RESULT_OK) {
            try {
                InputStream stream = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                // Closed once decoding has read it; an IOException from opening or closing is only
                // logged, and then nothing is sent.
                stream.close();
                // Compressed as JPEG at quality 100, the highest, then base64-encoded by
                // ShareFactActivity.encodeToBase64.
                sendAvatar(ShareFactActivity.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100));
            } catch (IOException e) {
                CustomLog.logException(e);
            }
        }
    }

    /**
     * The new avatar is shown from the refreshed account.
     */
    private void sendAvatar(String imageBase64) {
        // Unlike save, no progress dialog is shown and the screen stays in its current mode.
        ServerApi.getInstance().sendImage(this, imageBase64)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        ServerApi.getInstance().handleServerError(ChangeProfileActivity.this, e);
                    }

                    @Override
                    public void onNext(Response<BaseAnswerModel> response) {
                        if ("OK".equals(response.body().getResult())) {
                            // Refreshes without closing; the new avatar URL reaches ivAvatar
                            // through show.
                            load(false);
                        } else {
                            showFirstError(response.body());
                        }
                    }
                });
    }

    /**
     * Only the first server error is shown, as in LoginActivity.
     */
    private void showFirstError(BaseAnswerModel answer) {
        List<ErrorModel> errors = answer.getErrors();
        // An empty error list shows nothing, so a failed answer without errors gives no message.
        if (errors.size() > 0) {
            Toast.makeText(this, errors.get(0).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
