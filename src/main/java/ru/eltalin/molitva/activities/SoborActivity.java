/*
 * Shows the current charity event with a two-step join form: the first panel holds the event and
 * the user's details, and the second holds the donation amount. onCreate binds the views, fills
 * the form from the stored account when there is one, and calls update(), which loads the event
 * into the header views and into mCharityEvent for the player and about click handlers. Submitting
 * runs check(), posts a BaseJoinModel built from the fields and mCityId, then opens the payment
 * screen with the returned link. onActivityResult shows the saved answer's description and may
 * offer sign-in with the returned credentials before finishing. Back and the toolbar home button
 * return from the donation panel to the first panel before leaving.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.StringCutHelper;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.BaseJoinModel;
import ru.eltalin.molitva.api.models.CharityEvent;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

public class SoborActivity extends SlaveActivity {

    public static final String PARAM_TITLE = "tvTitle";
    public static final String TAG = "SoborActivity";

    /**
     * Formats the event date for tvDate as two-digit day, month and year, for example 05.03.24,
     * using the device's default locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yy");

    /**
     * Request code for the payment screen. onActivityResult also requires it as the result code,
     * so only a result of 1 leads to the follow-up dialog.
     */
    private final static int CODE_START_PAYMENT = 1;

    /**
     * The bound fields below are set by ButterKnife.bind in onCreate, and they are null before
     * that call and after unbinding.
     */
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rlSobor)
    RelativeLayout rlSobor;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.llDonate)
    LinearLayout llDonate;
    @BindView(R.id.ivAbout)
    ImageView ivAbout;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvPlay)
    TextView tvPlay;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.cvPlayer)
    CardView cvPlayer;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etEmail)
    EditText etMail;
    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;
    @BindView(R.id.etAge)
    EditText etAge;
    @BindView(R.id.etReason)
    EditText etReason;
    @BindView(R.id.etDonate)
    EditText etDonate;
    @BindView(R.id.cbPolitic)
    CheckBox cbPolitic;


    /**
     * onCreate makes auth visible for a signed-in account and notAuth otherwise; it never hides
     * the other block itself.
     */
    @BindView(R.id.userInfoBlockOnShareFactAuthorized)
    View auth;
    @BindView(R.id.userInfoBlockOnShareFactNoAuth)
    View notAuth;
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


    /**
     * Suggestion source for etCity; the item at the picked position supplies mCityId.
     */
    private PlaceAutocompleteAdapter mAdapter;
    /**
     * Server id of the chosen city. It is null while the city text was typed or prefilled rather
     * than picked, and it is sent as it stands in the join request.
     */
    private String mCityId = null;
    /**
     * Set once by checkAuth in onCreate and not refreshed afterwards, so it reflects the account
     * as it was when the screen opened.
     */
    private boolean isAuth;
    /**
     * Event loaded by update(). It stays null until a response delivers one, and while it is null
     * the player and about handlers only show a toast.
     */
    CharityEvent mCharityEvent;

    /**
     * Answer of the last join whose result was OK. It is kept for onActivityResult, which needs
     * its description, client id and pass hash after the payment screen returns.
     */
    private JoinPrayerAnswerModel mJoinPrayerAnswerModel;

    /**
     * Fills the signed-in user block from the account. A null avatar falls back to a fixed
     * placeholder image, and the image is resized to 100 by 100 pixels. onCreate calls this only
     * when isAuth is true.
     */
    private void loadAuthorizedUserBlock(AccountModel model) {

        auth.setVisibility(View.VISIBLE);

        userAge.setText(model.getAge());
        userName.setText(model.getName());
        userCity.setText(model.getCityName());
        userEmail.setText(model.getEmail());

        String avatarURL = model.getAvatar() == null ? "https://app-host.example/misc/user-no-ava.png" : model.getAvatar();

        Picasso.with(getApplicationContext()).load(avatarURL)
                .resize(100, 100)
                .into(userAvatar);
        userName.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobor);
        ButterKnife.bind(this);

        // The text goes into the toolbar's own title view rather than the action bar title.
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_sobor));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        // The screen starts on the event panel with the donation panel and the loading overlay
        // hidden; update() shows the overlay again right away.
        rlSobor.setVisibility(View.VISIBLE);
        llDonate.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);

        // The player card opens the event video in YouTubeActivity, passing the topic and video
        // URL.
        cvPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCharityEvent != null) {
                    YouTubeActivity.start(SoborActivity.this, mCharityEvent.getTopic(), mCharityEvent.getVideoURL());
                    return;
                }
                Toast.makeText(SoborActivity.this, R.string.soborNoCharity, Toast.LENGTH_SHORT).show();
            }
        });
        // Tapping the shortened description opens the full event by its id.
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCharityEvent != null) {
                    DetailedNewsActivity.startForCharity(SoborActivity.this, mCharityEvent.getId());
                    return;
                }
                Toast.makeText(SoborActivity.this, R.string.soborNoCharity, Toast.LENGTH_SHORT).show();
            }
        });

        // The isAuth branches below dereference model, so they depend on this read agreeing with
        // the one checkAuth makes.
        AccountModel model = ServerApi.getInstance().accountModel();
        // Sets isAuth, which decides below which user block shows, whether the form is prefilled
        // and whether check() validates anything.
        checkAuth();
        if (isAuth)
            loadAuthorizedUserBlock(model);
        else
            notAuth.setVisibility(View.VISIBLE);


        // Prefills the form so the join request carries the account's values. No listener is
        // attached yet, and mCityId stays null because no suggestion was picked.
        if (isAuth) {
            etName.setText(model.getName());
            etCity.setText(model.getCityName());
            etAge.setText(model.getAge());
            etMail.setText(model.getEmail());
        }
        // The reason field always starts with a fixed text. onViewClicked does not put it into the
        // join request.
        etReason.setText("Текущее благотворительное дело");
        mAdapter = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(mAdapter);
        // mCityId is set only when a suggestion is picked, and typing clears it; onViewClicked
        // sends it as it stands.
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListCityAnswerModel.CityModel cityModel = mAdapter.getItem(i);
                mCityId = cityModel.getId();
            }
        });
        // The text changes before the pick's listener runs, so a pick keeps its id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCityId = null;
            }
        });
        // The event is requested last, after every listener is in place.
        update();

    }

    /**
     * Signed in means the server API currently holds an account model.
     */
    private void checkAuth() {
        isAuth = ServerApi.getInstance().accountModel() != null;
    }

    @OnClick(R.id.btnOther)
    void onOtherPaymentClick() {
        // Opens a web page of other payment methods, passing its address and title under the keys
        // url and tvTitle.
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("url", getString(R.string.other_ways_url))
                .putExtra("tvTitle", getString(R.string.other_ways_sobor))
        );
    }

    /**
     * Shows the overlay and requests the current event, delivering results on the main thread so
     * the views can be updated. On error the activity finishes and the shared error handler runs
     * with it as context; on completion the overlay is hidden.
     */
    void update() {
        rlLoading.setVisibility(View.VISIBLE);
        ServerApi.getInstance().currentCharityEvents(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswer<CharityEvent>>>() {
                    @Override
                    public void onCompleted() {
                        rlLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                        ServerApi.getInstance().handleServerError(SoborActivity.this, e);
                    }

                    @Override
                    public void onNext(Response<BaseAnswer<CharityEvent>> response) {
                        // A missing body, event or field throws inside this block and is only
                        // logged. Views filled before the failure keep their values, and
                        // mCharityEvent may still be null.
                        try {
                            mCharityEvent = response.body().getData();
                            tvTitle.setText(mCharityEvent.getTopic());
                            Picasso.with(SoborActivity.this).load(mCharityEvent.getImg())
                                    .into(ivAbout);
                            tvDate.setText(simpleDateFormat.format(mCharityEvent.getDate()));
                            // The description HTML is turned into plain text and cut by
                            // StringCutHelper with a limit of 300.
                            tvAbout.setText(StringCutHelper.cut(Html.fromHtml(mCharityEvent.getBrief()).toString(),300));
                        } catch (Exception ex) {
                            CustomLog.logException(ex);
                        }
                    }
                });
    }

    private boolean check() {
        if (isAuth)
            return true;

        // The validators run in the order name, city, age, email, then the policy checkbox, and
        // the || chain stops at the first failure, so later fields are not checked.
        if (!UtilsValidation.checkItem(new NameValidation(), etName) || !UtilsValidation.checkItem(new CityValidation(), etCity)
                || !UtilsValidation.checkItem(new AgeValidation(), etAge) ||
                !UtilsValidation.checkItem(new EmailValidation(), etMail) || !UtilsValidation.checkItem(cbPolitic))
            return false;
        return true;
    }

    /**
     * Switches from the event panel to the donation panel without validating anything.
     */
    @OnClick(R.id.btnNext)
    void nextCLicked() {
        rlSobor.setVisibility(View.GONE);
        llDonate.setVisibility(View.VISIBLE);
    }

    /**
     * While the donation panel is showing, back returns to the event panel instead of closing the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (rlSobor.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            rlSobor.setVisibility(View.VISIBLE);
            llDonate.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar home button mirrors back: on the donation panel it returns to the first panel
     * and consumes the event, and otherwise the base class handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && rlSobor.getVisibility() != View.VISIBLE) {
            rlSobor.setVisibility(View.VISIBLE);
            llDonate.setVisibility(View.GONE);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        // A failed check returns before the overlay is shown, so nothing needs to be undone.
        if (!check())
            return;


        rlLoading.setVisibility(View.VISIBLE);

        // The request is built from the raw field text, and the amount is sent exactly as typed in
        // etDonate.
        BaseJoinModel model = new BaseJoinModel();
        model.setName(etName.getText().toString());
        model.setEmail(etMail.getText().toString());
        model.setCity(mCityId);
        model.setCityName(etCity.getText().toString());
        model.setAge(etAge.getText().toString());
        model.setAmount(etDonate.getText().toString());

        ServerApi.getInstance().joinCharity(this, model)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {

                        rlLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlLoading.setVisibility(View.GONE);
                        ServerApi.getInstance().handleServerError(SoborActivity.this, e);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> response) {
                        // An HTTP error status comes with no body; onCompleted hides the overlay.
                        if (response.body() == null) {
                            ServerApi.getInstance().showServerError(SoborActivity.this);
                            return;
                        }
                        // Only a result of OK continues to payment. Any other result leaves the
                        // form as it is, with no message from this method.
                        if ("OK".equals(response.body().getResult())) {
                            // Saved before the payment screen launches so that onActivityResult
                            // can read it later.
                            mJoinPrayerAnswerModel = response.body();
                            // Html.fromHtml turns the donation link into plain text, so entities
                            // such as &amp; become &.
                            startActivityForResult(new Intent(SoborActivity.this, PaymentActivity.class)
                                            .putExtra("tvTitle", getString(R.string.donate2))
                                            .putExtra("url", Html.fromHtml(response.body().getDonationLink()).toString())
                                    , CODE_START_PAYMENT);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only when the payment screen returns 1. After the description dialog, a user who is
        // not logged in and got a non-empty pass hash is offered sign-in. Accepting stores the
        // client id and hash, opens the profile tab of MainActivity and closes this screen;
        // declining just closes it.
        if (requestCode == CODE_START_PAYMENT && (resultCode == CODE_START_PAYMENT)) {
            if(mJoinPrayerAnswerModel != null)
                Utils.showSimpleDialog(SoborActivity.this, "", mJoinPrayerAnswerModel.getDescription(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!ServerApi.getInstance().isLoggedIn() && !TextUtils.isEmpty(mJoinPrayerAnswerModel.getPassHash())) {
                            Utils.showSimpleDialog(SoborActivity.this, getString(R.string.enter_profile2), getString(R.string.enter_profile3), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ServerApi.getInstance().setAuth(mJoinPrayerAnswerModel.getClientId(), mJoinPrayerAnswerModel.getPassHash());
                                    startActivity(new Intent(SoborActivity.this, MainActivity.class).putExtra("nav", MainActivity.NAV_PROFILE));
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                });
        }
        // The base call runs for every result, after any dialog has been shown.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
