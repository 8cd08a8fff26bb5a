/*
 * Runs the review form: a signed-in account is shown as a read-only profile block, while a guest
 * fills name, city, age and email, which must pass validation along with the policy checkbox. On
 * send, it builds a ShareFactModel from either the form or the account and swaps the city for a
 * picked suggestion id when there is one. It then reports a start analytics event and posts to one
 * of two server calls chosen by cbButton. One shared observer closes the progress dialog, reports
 * a done or error event, and on success shows a dialog that leads to MainActivity. The isAuth
 * flag, fixed in onCreate, decides which block is shown and which data is sent.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.ShareFactModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

public class ReviewActivity extends SlaveActivity {
    public static final String TAG = "ReviewActivity";
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;
    @BindView(R.id.user_age)
    TextView userAge;
    @BindView(R.id.user_city)
    TextView userCity;
    @BindView(R.id.user_email)
    TextView userEmail;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etName)
    AppCompatEditText etName;
    @BindView(R.id.etEmail)
    AppCompatEditText etEmail;
    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;
    @BindView(R.id.etAge)
    AppCompatEditText etAge;
    @BindView(R.id.etBody)
    EditText etBody;
    @BindView(R.id.cv2)
    CardView cv2;
    @BindView(R.id.btnSend)
    RelativeLayout btnSend;
    @BindView(R.id.cbButton)
    CheckBox cbButton;
    @BindView(R.id.cbPolitic)
    CheckBox cbPolitic;
    @BindView(R.id.userInfoBlockOnShareFactNoAuth)
    View notAuth;
    @BindView(R.id.userInfoBlockOnShareFactAuthorized)
    View auth;
    /**
     * Set once in onCreate from whether an account model exists; check() and sendClick() branch on
     * it, so validation and the sent identity follow the state at screen creation, not at send
     * time.
     */
    private boolean isAuth;

    /**
     * Suggestion source for etCity; the item-click listener reads the tapped CityModel back from
     * it by position.
     */
    private PlaceAutocompleteAdapter mAdapter;
    /**
     * Id of the city picked from the suggestion list, null until a suggestion is tapped and again
     * once the field is edited, so a city typed afterwards is sent as typed.
     */
    private String mCityId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before any helper below touches them; the account is read once here
        // and passed both to checkAuth and to the profile block.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);
        AccountModel accountModel = ServerApi.getInstance().accountModel();
        showprogress();
        setupView();
        setInfoToView();
        checkAuth(accountModel);
        if (isAuth) {
            loadAuthorizedUserBlock(accountModel);
        } else {
            loadNotAuthorizedUserBlock();
        }
        // Everything above runs synchronously on the main thread, so the loading view is hidden
        // again by the time onCreate returns.
        hideprogress();
    }

    private void hideprogress() {
        loading.setVisibility(View.GONE);
    }

    private void showprogress() {
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Installs the toolbar as the action bar with an up button, and attaches the city suggestion
     * adapter that the item-click listener later reads from.
     */
    private void setupView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10f);
        mAdapter = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(mAdapter);
    }

    private void setInfoToView() {
        title.setText(getString(R.string.title_leave_feedback));
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the id of the tapped suggestion is kept; sendClick sends it in place of the
                // city text.
                ListCityAnswerModel.CityModel item = mAdapter.getItem(position);
                final String placeId = item.getId();
                String primaryText = item.getTitle();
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

    /**
     * A non-null account model is the only sign of being signed in.
     */
    private void checkAuth(AccountModel accountModel) {
        if (accountModel != null) {
            isAuth = true;
        } else {
            isAuth = false;
        }
    }

    private void loadNotAuthorizedUserBlock() {
        notAuth.setVisibility(View.VISIBLE);
        auth.setVisibility(View.GONE);
    }

    /**
     * Fills the signed-in block with the account's age, name, city name and email, then hides the
     * guest form block.
     */
    private void loadAuthorizedUserBlock(AccountModel accountModel) {
        auth.setVisibility(View.VISIBLE);
        userAge.setText(accountModel.getAge());
        userName.setText(accountModel.getName());
        userCity.setText(accountModel.getCityName());
        userEmail.setText(accountModel.getEmail());
        String ava = accountModel.getAvatar();
        // A missing avatar falls back to a fixed default picture, so Picasso is always given an
        // address to load.
        if (ava == null) {
            ava = "https://app-host.example/misc/user-no-ava.png";
        }
        // Picasso loads in the background and scales the picture to 100 by 100 pixels before
        // placing it in the round view.
        Picasso.with(getApplicationContext())
                .load(ava)
                .resize(100, 100)
                .into(userAvatar);
        notAuth.setVisibility(View.GONE);
        userName.requestFocus();
    }

    /**
     * Signed-in users skip validation entirely, because their details come from the account rather
     * than the form fields.
     */
    private boolean check() {
        if (isAuth) {
            return true;
        }

        NameValidation nameValidation = new NameValidation();
        CityValidation cityValidation = new CityValidation();
        AgeValidation ageValidation = new AgeValidation();
        EmailValidation emailValidation = new EmailValidation();

        // stops at the first field that fails validation
        return UtilsValidation.checkItem(nameValidation, etName)
                && UtilsValidation.checkItem(cityValidation, etCity)
                && UtilsValidation.checkItem(ageValidation, etAge)
                && UtilsValidation.checkItem(emailValidation, etEmail)
                && UtilsValidation.checkItem(cbPolitic);
    }

    /**
     * Builds the payload, reports analytics, then picks the server call from cbButton; nothing is
     * sent when check() fails.
     */
    @OnClick(R.id.btnSend)
    void sendClick() {
        if (!check()) return;
        // Non-cancelable dialog with no title or text; only the observer's onCompleted or onError
        // closes it.
        final ProgressDialog pdg = ProgressDialog.show(this, "", "", false, false);
        final Date date = new Date();
        // Only the calendar date is sent, as a four-digit year, then two-digit month and day
        // joined by dashes.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String body = etBody.getText().toString();
        AccountModel accountModel = ServerApi.getInstance().accountModel();
        final ShareFactModel shareFactModel;
        if (!isAuth) {

            // Guest branch: every value is read from the form fields as typed.
            String name = etName.getText().toString();
            String email = etEmail.getText().toString();
            String dateNow = dateFormat.format(date);
            String city = etCity.getText().toString();
            // Age has already passed AgeValidation in check() before it is parsed here; that lets an
            // empty age through, which goes as 0.
            Integer age = etAge.length() == 0 ? 0 : Integer.valueOf(etAge.getText().toString());

            shareFactModel = new ShareFactModel(name, email, dateNow, city, age, body);
        } else {
            // A null age is written back as "0" on the account model itself, so Integer.valueOf
            // below gets a number string instead of null.
            if (accountModel.getAge() == null) {
                accountModel.setAge("0");
                CustomLog.d(TAG, "Corrected age!");
            }
            shareFactModel = new ShareFactModel(accountModel.getName(), accountModel.getEmail(), dateFormat.format(date), accountModel.getCity(), Integer.valueOf(accountModel.getAge()), body);
        }
        // When a suggestion was picked and the field has not been edited since, the server gets
        // its id instead of the typed text or the account city.
        if (mCityId != null) {
            shareFactModel.setCity(mCityId);
        }
        /** analytics event */
        {
            // The start, error and done events all carry the same ReviewModel, type and ReviewText
            // keys, so one attempt can be matched across them; type follows cbButton.
            Map<String, Object> analyticsParams = new HashMap<String, Object>();
            analyticsParams.put("ReviewModel", shareFactModel.toString());
            if (cbButton.isChecked()) {
                analyticsParams.put("type", "IsAppReview");
            } else {
                analyticsParams.put("type", "NotAppReview");
            }
            analyticsParams.put("ReviewText", body);
            CoreUtils.reportAnalyticsEvent("ReviewStart", analyticsParams);
        }
        // Shared by both server calls; delivered on the main thread by observeOn below, so it can
        // touch dialogs, toasts and the activity.
        DefaultObserver<Response<BaseAnswerModel>> defaultObserver = new DefaultObserver<Response<BaseAnswerModel>>() {
            @Override
            public void onCompleted() {
                pdg.cancel();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed first, then ServerApi's common error handling runs, and
                // then a ReviewError event goes out that carries the Throwable object itself.
                pdg.cancel();
                ServerApi.getInstance().handleServerError(ReviewActivity.this, e);

                /** analytics event */
                {
                    Map<String, Object> errorEventParams = new HashMap<>();
                    errorEventParams.put("ReviewModel", shareFactModel.toString());
                    errorEventParams.put("Exception", e);
                    if (cbButton.isChecked()) {
                        errorEventParams.put("type", "IsAppReview");
                    } else {
                        errorEventParams.put("type", "NotAppReview");
                    }
                    errorEventParams.put("ReviewText", body);

                    CoreUtils.reportAnalyticsEvent("ReviewError", errorEventParams);
                }
            }

            @Override
            public void onNext(Response<BaseAnswerModel> r) {
                // Only a result equal to "OK" counts as success; any other result is read as a
                // failure, and its first error message is reported and shown.
                if ("OK".equals(r.body().getResult())) {
                    /** analytics event */
                    {
                        Map<String, Object> doneEventParams = new HashMap<>();
                        doneEventParams.put("ReviewModel", shareFactModel.toString());
                        if (cbButton.isChecked()) {
                            doneEventParams.put("type", "IsAppReview");
                        } else {
                            doneEventParams.put("type", "NotAppReview");
                        }
                        doneEventParams.put("ReviewText", body);

                        CoreUtils.reportAnalyticsEvent("ReviewDone", doneEventParams);
                    }

                    // The screen stays open until the user taps the dialog's button, which opens
                    // MainActivity and finishes this activity.
                    Utils.showSimpleDialog(ReviewActivity.this, "", getString(R.string.share_review_sent), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(ReviewActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                } else {
                    /** analytics event */
                    {
                        // Same keys as the start event, plus the first server error message under
                        // ServerError.
                        Map<String, Object> errorEventParams = new HashMap<>();
                        errorEventParams.put("ReviewModel", shareFactModel.toString());
                        if (cbButton.isChecked()) {
                            errorEventParams.put("type", "IsAppReview");
                        } else {
                            errorEventParams.put("type", "NotAppReview");
                        }
                        errorEventParams.put("ReviewText", body);
                        errorEventParams.put("ServerError", r.body().getErrors().get(0).getMessage());

                        CoreUtils.reportAnalyticsEvent("ReviewError", errorEventParams);
                    }

                    Toast.makeText(ReviewActivity.this, r.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // A checked cbButton sends the review through reviewApplication; unchecked sends it
        // through shareReview, and both use the same model and observer.
        if (cbButton.isChecked()) {
            ServerApi.getInstance().reviewApplication(this, shareFactModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(defaultObserver);
        } else {
            ServerApi.getInstance().shareReview(this, shareFactModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(defaultObserver);
        }
    }
}
