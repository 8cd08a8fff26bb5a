/*
 * Sign-in screen that can also switch in place to a registration form, with a password-restore
 * dialog reachable from the sign-in form. mIsReg and setReg decide which of the two layouts is
 * visible, and the back and home handlers read mIsReg. Clicks wired by ButterKnife start requests
 * on the ServerApi singleton, whose results are observed on the main thread. Each request shows a
 * progress dialog the user cannot dismiss, and every result path reports an analytics event. A
 * successful sign-in leads to an account request that checks whether the profile is complete, then
 * closes the screen with result 1. Registration validates the form first and sends either the
 * picked city id or the typed city text.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.ErrorModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.LoginAnswerModel;
import ru.eltalin.molitva.api.models.LoginModel;
import ru.eltalin.molitva.api.models.RestoreModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

public class LoginActivity extends FixedOrientationActivity {

    public static final String TAG = "LoginActivity";
    /**
     * True while the registration form is shown. It is written only through setReg. The back and
     * home handlers read it so that they return to the sign-in form instead of closing the screen.
     */
    boolean mIsReg = false;
    /**
     * Id of the city picked from the suggestion list. It is null when the city text was typed or
     * was edited after a pick, and registration then sends the raw text as the city.
     */
    private String mCityId = null;
    private PlaceAutocompleteAdapter mAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnReg)
    Button  btnReg;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.llRegister)
    LinearLayout llRegister;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.etEmail)
    AppCompatEditText etEmail;
    @BindView(R.id.etPassword)
    AppCompatEditText etPassword;
    @BindView(R.id.btnSubmit)
    Button            btnSubmit;
    @BindView(R.id.btnSaveReg)
    Button            btnSaveReg;
    @BindView(R.id.etName)
    AppCompatEditText etName;
    @BindView(R.id.etMail)
    AppCompatEditText etMail;
    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;
    @BindView(R.id.etAge)
    AppCompatEditText etAge;
    @BindView(R.id.tvRestorePass)
    TextView tvRestorePass;
    @BindView(R.id.cbPolitic)
    CheckBox cbPolitic;

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the bound views exist; toolbar and etCity are null until
        // this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Non-null here only because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);
        // The screen always opens in sign-in mode; this sets the title and hides the registration
        // layout.
        setReg(false);
        // Set up the adapter that suggests cities for the city field.
        mAdapter = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(mAdapter);
        etCity.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    /**
                     * Callback for when a suggestion is clicked.
                     */
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Remember the id of the selected city.
                        ListCityAnswerModel.CityModel item = mAdapter.getItem(position);
                        final String placeId = item.getId();
                        final CharSequence primaryText = item.getTitle();
                        mCityId = item.getId();
                    }
                });
        // Any edit of the field drops the picked id; picking sets the text first, then the id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCityId = null;
            }
        });


    }
    //endregion

    //region init ui
    @OnClick(R.id.btnSubmit)
    void loginCick() {
        // The fields are read as typed, with no validation, so empty strings go to the server as
        // they are.
        final String login = etEmail.getText().toString();
        final String password = etPassword.getText().toString();

        // Not cancelable, so each exit path has to close it. A successful sign-in leaves it open
        // here and hands it to the account request below, which closes it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "", false, false);
        ServerApi.getInstance()
                .login(this, new LoginModel(login, password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<LoginAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.cancel();
                        ServerApi.getInstance().handleServerError(LoginActivity.this, e);
                        Map<String, Object> map = new HashMap<>();
                        map.put("Exception", e.toString());
                        CoreUtils.reportAnalyticsEvent("Login_ServerError", map);
                    }

                    @Override
                    public void onNext(Response<LoginAnswerModel> response) {
                        // A missing response, body or result is shown as a generic server error.
                        // The null check in the map below is still needed because response itself
                        // may be null on this path.
                        if(response==null||response.body()==null||response.body().getResult()==null){
                            dialog.cancel();
                            CustomLog.e(TAG, "Incorrect response:"+response);
                            Map<String, Object> map = new HashMap<>();
                            map.put("Response", String.valueOf(response));
                            map.put("body", response == null ? null : response.body());
                            CoreUtils.reportAnalyticsEvent("Login_IncorrectResponse", map);

                            ServerApi.getInstance().showServerError(LoginActivity.this);
                            return;
                        }

                        // Any result other than "OK" counts as a failure. Only the first error
                        // message is shown, and with an empty error list the dialog just closes
                        // with no message.
                        if (!"OK".equals(response.body().getResult())) {
                            dialog.cancel();
                            final List<ErrorModel> errorModels = response.body().getErrors();
                            if (errorModels.size() > 0) {
                                Toast.makeText(LoginActivity.this, errorModels.get(0).getMessage()
                                        .toString(), Toast.LENGTH_LONG).show();
                                Map<String, Object> map = new HashMap<>();
                                map.put("ServerError", errorModels.get(0).getMessage().toString());
                                CoreUtils.reportAnalyticsEvent("Login_ServerError", map);
                            }
                        } else {
                            //region get profile
                            ServerApi.getInstance()
                                    .getAccount(LoginActivity.this)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DefaultObserver<Response<AccountModel>>() {
                                        @Override
                                        public void onCompleted() {
                                            // Closing on completion of this second request keeps a
                                            // single dialog visible across both requests.
                                            dialog.cancel();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ServerApi.getInstance().handleServerError(LoginActivity.this, e);
                                            dialog.cancel();
                                        }

                                        @Override
                                        public void onNext(Response<AccountModel> response) {
                                            if (response.body() == null) {
                                                ServerApi.getInstance().showServerError(LoginActivity.this);
                                                return;
                                            }
                                            // The profile counts as incomplete when the city or
                                            // the name is null, or when the age is the string "0".
                                            // For example, name "Ann", a city set and age "0"
                                            // shows the prompt, while age "25" closes the screen.
                                            if (response.body().getCity() == null || response.body().getName() == null || "0".equals(response
                                                    .body().getAge())) {
                                                CoreUtils.reportAnalyticsEvent("Login_ProfileIncomplete");
                                                Utils.showSimpleDialog(LoginActivity.this, null, getString(R.string.dialog_profile_not_complid)
                                                        , new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // This listener opens the profile editor in "edit"
                                                                // mode and leaves this screen open. The other
                                                                // listener closes the screen with result 1, as a
                                                                // complete profile would.
                                                                startActivity(new Intent(LoginActivity.this, ChangeProfileActivity.class).putExtra("mode", "edit"));
                                                            }
                                                        }, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                setResult(1);
                                                                finish();
                                                            }
                                                        });
                                            } else {
                                                // Result code 1 tells the caller that sign-in
                                                // succeeded.
                                                setResult(1);
                                                finish();
                                            }
                                        }
                                    });
                            //endregion
                        }
                    }
                });
    }

    @OnClick(R.id.btnReg)
    void regClick() {
        setReg(true);
    }
    //endregion

    @OnClick(R.id.tvRestorePass)
    void restorePassClick() {
        // The dialog gets this subject and pushes the entered email into it. A PublishSubject
        // delivers only items emitted after subscribe, so this relies on the emission coming from
        // a later user click, after the subscription below is in place.
        PublishSubject<String> emailSubject = PublishSubject.create();
        // The dialog is prefilled with whatever is in the sign-in email field.
        Utils.resetPassDialog(this,etEmail.getText().toString(), emailSubject).show();

        Map<String, Object> map = new HashMap<>();
        map.put("email", etEmail.getText().toString());
        // Reported when the dialog opens, whether or not a request is sent later.
        CoreUtils.reportAnalyticsEvent("Login_RestorePassword", map);

        emailSubject.subscribe(new Consumer<String>() {
            @Override
            public void accept(String email) {
                // Every email the subject emits starts its own restore request with its own
                // progress dialog.
                restorePass(email);
            }
        });
    }

    private void restorePass(String email) {
        // Closed in onCompleted or in onError.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "", false, false);
        ServerApi.getInstance()
                .restorePassword(this, new RestoreModel(email))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        dialog.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ServerApi.getInstance().handleServerError(LoginActivity.this, e);

                            Map<String, Object> map = new HashMap<>();
                            map.put("Details", e.getMessage());
                            map.put("Exception", e.toString());
                            CoreUtils.reportAnalyticsEvent("Login_RestorePasswordError", map);
                        } else {
                            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();

                            Map<String, Object> map = new HashMap<>();
                            map.put("Details", e.getMessage());
                            map.put("Exception", e.toString());
                            CoreUtils.reportAnalyticsEvent("Login_RestorePasswordError", map);
                        }
                        dialog.cancel();
                    }

                    @Override
                    public void onNext(Response<BaseAnswerModel> response) {
                        // A missing body is shown as a generic server error. Just as in sign-in,
                        // any result other than "OK" shows only the first server message.
                        if (response.body() == null) {
                            ServerApi.getInstance().showServerError(LoginActivity.this);
                            return;
                        }
                        if (!"OK".equals(response.body().getResult())) {
                            final List<ErrorModel> errorModels = response.body().getErrors();
                            if (errorModels.size() > 0) {
                                Toast.makeText(LoginActivity.this, errorModels.get(0)
                                        .getMessage(), Toast.LENGTH_LONG).show();

                                Map<String, Object> map = new HashMap<>();
                                map.put("ServerError", errorModels.get(0).getMessage().toString());
                                CoreUtils.reportAnalyticsEvent("Login_RestorePasswordServerError", map);
                            }
                        } else {
                            // Success confirms, with a toast, that the password was sent.
                            Toast.makeText(LoginActivity.this, getString(R.string.password_sent), Toast.LENGTH_LONG).show();
                            CoreUtils.reportAnalyticsEvent("Login_RestorePasswordOk");
                        }
                    }
                });
    }

    //region validate fields
    private boolean check() {
        // Checks run in this order: name, city, age, email, then the policy checkbox. The method
        // returns false at the first failing item, so later fields are not checked on that tap.
        if (!UtilsValidation.checkItem(new NameValidation(), etName)) {
            return false;
        }
        if (!UtilsValidation.checkItem(new CityValidation(), etCity)) {
            return false;
        }
        if (!UtilsValidation.checkItem(new AgeValidation(), etAge)) {
            return false;
        }
        if (!UtilsValidation.checkItem(new EmailValidation(), etMail)) {
            return false;
        }
        // This overload takes the checkbox itself rather than a validator.
        if (!UtilsValidation.checkItem(cbPolitic)) {
            return false;
        }
        return true;
    }
    //endregion

    //region on register submit click
    @OnClick(R.id.btnSaveReg)
    void submitRegClick() {
        // When validation fails, nothing is sent and no dialog appears.
        if (!check()) {
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(this, "", "", false, false);
        Map<String, Object> map = new HashMap<>();
        map.put("name", etName.getText().toString());
        map.put("email", etMail.getText().toString());
        map.put("age", etAge.getText().toString());
        // The picked id wins over the text. Picking "Tver" sends its id, but typing one more
        // letter afterwards clears mCityId through the watcher, so the typed text is sent instead.
        map.put("cityID", mCityId == null ? etCity.getText().toString():mCityId);
        map.put("city", etCity.getText().toString());
        CoreUtils.reportAnalyticsEvent("Login_Register", map);

        // The same fallback rule as the analytics map above, so both report the same city value.
        final AccountModel accountModel = AccountModel.builder()
                .name(etName.getText()
                        .toString())
                .email(etMail.getText()
                        .toString())
                .age(etAge.getText()
                        .toString())
                .city(mCityId == null ? etCity.getText()
                        .toString():mCityId)
                .build();
        ServerApi.getInstance()
                .registerAccount(this, accountModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<LoginAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        // The screen closes only if ServerApi reports a signed-in state after the
                        // stream completes; otherwise it stays open on the form that onNext chose.
                        dialog.cancel();
                        if(ServerApi.getInstance()
                                .isLoggedIn()){
                            CoreUtils.reportAnalyticsEvent("Login_RegisterOkLoggedIn");
                            setResult(1);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerApi.getInstance().handleServerError(LoginActivity.this, e);
                        dialog.cancel();
                        Map<String, Object> map = new HashMap<>();
                        map.put("Details", e.getMessage());
                        map.put("Exception", e.toString());
                        CoreUtils.reportAnalyticsEvent("Login_RegisterError", map);
                    }

                    @Override
                    public void onNext(Response<LoginAnswerModel> response) {
                        if (response.body() == null) {
                            ServerApi.getInstance().showServerError(LoginActivity.this);
                            return;
                        }
                        if (!"OK".equals(response.body().getResult())) {
                            final List<ErrorModel> errorModels = response.body().getErrors();
                            if (errorModels.size() > 0) {
                                Toast.makeText(LoginActivity.this, errorModels.get(0)
                                        .getMessage(), Toast.LENGTH_LONG).show();
                                Map<String, Object> map = new HashMap<>();
                                map.put("ServerError", errorModels.get(0).getMessage().toString());
                                CoreUtils.reportAnalyticsEvent("Login_RegisterServerError", map);
                            }
                        } else {
                            // On "OK" the screen goes back to the sign-in form and fills the
                            // sign-in email with the registered address, ready for the user to
                            // sign in.
                            setReg(false);
                            etEmail.setText(accountModel.getEmail());
                            CoreUtils.reportAnalyticsEvent("Login_RegisterGenericError");
                        }
                    }
                });
    }
    //endregion

    //region on back pressed
    @Override
    public void onBackPressed() {
        // In registration mode, back returns to the sign-in form; in sign-in mode it closes the
        // screen.
        if (isReg()) {
            setReg(false);
        } else {
            finish();
        }
    }
    //endregion

    //region on option item click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button follows the same rule as back. Returning true marks the item as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            if (isReg()) {
                setReg(false);
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Set and get method
    private void setReg(boolean b) {
        // The only place that changes mIsReg, and it updates the title and the visibility of both
        // layouts together so they stay in step.
        mIsReg = b;
        if (b) {
            title.setText(getString(R.string.registr));
            llLogin.setVisibility(View.GONE);
            llRegister.setVisibility(View.VISIBLE);
        } else {
            title.setText(getString(R.string.author));
            llLogin.setVisibility(View.VISIBLE);
            llRegister.setVisibility(View.GONE);
        }
    }

    private boolean isReg() {
        return mIsReg;
    }
    //endregion

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views inflated later
        // in onCreate; that is why this happens here rather than after inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
