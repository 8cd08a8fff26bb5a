/*
 * Builds an order of names, where each name gets a type and a set of ticked places, and takes a
 * donation for it. On creation it binds the views, requests the place list to build the first name
 * row, and shows either the signed-in user's details or a guest form for name, city, age and
 * email. Every change to the ticked places rewrites the amount field with the summed place
 * donations. Submitting validates the form and then each row, and sends the order. An OK answer
 * opens a payment screen, and its result drives a closing dialog that can sign the user in with
 * credentials from the order answer. Analytics events are reported at each payment step.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.CharityDialog;
import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.adapters.OrderGainRecyclerAdapter;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.adapters.PlaceItemsAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.FerventPrayerAnswerModel;
import ru.eltalin.molitva.api.models.FerventPrayerModel;
import ru.eltalin.molitva.api.models.JoinFerventModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.TitleAnswerModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.PriceValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

public class OrderGainActivity extends SlaveActivity {
    private static final String LOG_TAG = "OrderGainActivity";
    @SuppressWarnings("unused")
    public static final String TAG = "OrderGainActivity";
    /**
     * Request code for the payment screen; onActivityResult acts only on results that carry it.
     */
    public static final int CODE_START_PAYMENT = 1;
    private static final String ANOTHER_PAY = "https://charity-site.example/other_pay_options.html";
    /**
     * Intent extra holding a place id; setupView reads it once, and the matching place starts
     * ticked in every new row.
     */
    public static final String PARAM_FERVER_ID = "param_ferver_id";

    @BindView(R.id.btnAdd)
    Button btnAdd;

    @BindView(R.id.btnOther)
    Button btnOther;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.cbPolitic)
    CheckBox cbPolitic;

    @BindView(R.id.etAge)
    AppCompatEditText etAge;

    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;

    @BindView(R.id.etDonate)
    EditText etDonate;

    @BindView(R.id.etEmail)
    AppCompatEditText etEmail;

    @BindView(R.id.etName)
    AppCompatEditText etName;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle2)
    TextView tvTitle2;

    @BindView(R.id.user_age)
    TextView userAge;

    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;

    @BindView(R.id.user_city)
    TextView userCity;

    @BindView(R.id.user_email)
    TextView userEmail;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.userInfoBlockOnShareFactAuthorized)
    View auth;

    @BindView(R.id.userInfoBlockOnShareFactNoAuth)
    View notAuth;
    /**
     * Suggestion source for the city field; the item click listener reads the picked city from it
     * by position.
     */
    private PlaceAutocompleteAdapter mCityAdapter;
    /**
     * Set only when a city suggestion is picked. Typing in the city field clears it, so a typed
     * city goes by its name alone.
     */
    private String mCityId = null;
    /**
     * One entry per name row. Rows are only ever appended, by the first place-list response and by
     * the add button, and each append is followed by a notify call on the adapter.
     */
    private List<OrderGainRecyclerAdapter.OrderGainAdapterItem> data = new ArrayList<>();
    private OrderGainRecyclerAdapter adapter;

    private List<FerventPrayerModel> mFerventPrayerModels = new ArrayList<>();
    /**
     * Is -1 when the extra is absent. A place starts ticked only when its id equals this value.
     */
    private int mInitialFerverId = -1;
    /**
     * Answer of the last OK order, set in onNext. onActivityResult reads it and does nothing while
     * it is null.
     */
    private JoinPrayerAnswerModel mJoinPrayerAnswerModel;
    /**
     * Set by checkAuth. When true, check skips all form validation and submit takes the person's
     * details from the stored account.
     */
    private boolean isAuthed;

    private void loadAuthorizedUserBlock(AccountModel user) {
        auth.setVisibility(View.VISIBLE);

        userAge.setText(user.getAge());
        userName.setText(user.getName());
        userCity.setText(user.getCityName());
        userEmail.setText(user.getEmail());

        // A null avatar falls back to a fixed placeholder image; Picasso loads either one resized
        // to 100 by 100 pixels into the round view.
        String url = user.getAvatar() == null ? "https://charity-site.example/misc/user-no-ava.png" : user.getAvatar();
        Picasso.with(getApplicationContext()).load(url).resize(100, 100).into(userAvatar);
        userName.requestFocus();
    }

    /**
     * Reads the stored account once and makes one of the two user blocks visible; it never hides
     * the other block.
     */
    private void checkAuth() {
        AccountModel accaunt = ServerApi.getInstance().accountModel();
        if (accaunt != null) {
            loadAuthorizedUserBlock(accaunt);
            isAuthed = true;
        }else {
            notAuth.setVisibility(View.VISIBLE);
            isAuthed = false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gain);
        // Must run after setContentView, so the bound fields exist before setupView and checkAuth
        // use them.
        ButterKnife.bind(this);

        TitleAnswerModel titleAnswerModel;
        // The cached title answer may be missing; then only a toast is shown and the screen still
        // builds.
        if ((titleAnswerModel = ServerApi.getInstance().getTitleAnswerModel()) != null) {
            CustomLog.v(TAG, "titleAnswerModel is " + titleAnswerModel.toString());
            tvTitle2.setText(titleAnswerModel.getGain());
        } else {
            CustomLog.w(TAG, "titleAnswerModel is null");
            Toast.makeText(this, R.string.noOrderGain, Toast.LENGTH_SHORT).show();
        }

        // setupView runs first, so the guest fields are prefilled before checkAuth chooses which
        // block is visible.
        setupView();
        checkAuth();
    }

    @OnClick(R.id.btnAdd)
    void addNameClick() {
        // Adds a blank row with no type chosen. It gets one entry per place from the locally
        // stored list, and only the place matching mInitialFerverId starts ticked.
        OrderGainRecyclerAdapter.OrderGainAdapterItem item = new OrderGainRecyclerAdapter.OrderGainAdapterItem();
        item.setName("");
        item.setLife(null);
        item.setCheckedFervent(new ArrayList<>());

        for (FerventPrayerModel p : ServerApi.getInstance().getListFerventFromDB()) {
            item.getCheckedFervent().add(new PlaceItemsAdapter.CheckedFervent(p, p.getId() == mInitialFerverId));
        }
        data.add(item);
        adapter.notifyDataSetChanged();
        // The pre-ticked place counts toward the donation before any user change.
        updateMinDonnation();
    }

    /**
     * Checks name, city, age, email and then the policy checkbox, in that order. The || chain
     * stops at the first failure, so later fields are not checked.
     */
    private boolean check() {
        if (isAuthed) {
            // Already authed
            return true;
        }

        if (!UtilsValidation.checkItem(new NameValidation(), etName) ||
                !UtilsValidation.checkItem(new CityValidation(), etCity) ||
                !UtilsValidation.checkItem(new AgeValidation(), etAge) ||
                !UtilsValidation.checkItem(new EmailValidation(), etEmail) ||
                !UtilsValidation.checkItem(cbPolitic)) {
            return false;
        }

        return true;
    }

    @OnClick(R.id.btnSubmit)
    void submitClick() {
        if (!check()) {
            return;
        }

        // Guests supply their details from the form, and signed-in users from the stored account;
        // both take the amount from the donation field's text.
        JoinFerventModel model = new JoinFerventModel();

        if (!isAuthed) {
            model.setName(etName.getText().toString());
            model.setEmail(etEmail.getText().toString());
            model.setAge(etAge.getText().toString());
            // Null unless the current city text came from a suggestion pick.
            model.setCity(mCityId);
            model.setCityName(etCity.getText().toString());
            model.setAmount(etDonate.getText().toString());
        } else {
            AccountModel account = ServerApi.getInstance().accountModel();
            model.setName(account.getName());
            model.setEmail(account.getEmail());
            model.setAge(account.getAge());
            model.setCity(account.getCity());
            model.setCityName(account.getCityName());
            model.setAmount(etDonate.getText().toString());
        }

        List<JoinFerventModel.JoinFerventFerventModel> fervents = new ArrayList<>();

        // Sum of the donations of all ticked places across all rows. For example, one row ticking
        // places worth 100 and 50 and another ticking one worth 100 gives 250.
        int donation = 0;
        // Rows are checked in order, and the first invalid row stops the submit: its error is set,
        // only that row is redrawn, and nothing is sent.
        for (OrderGainRecyclerAdapter.OrderGainAdapterItem n : data) {
            // check returns an error text, which is empty when the name passes.
            String nameError = new NameValidation(false).check(n.getName());
            if (!TextUtils.isEmpty(nameError)) {
                n.setNameError(nameError);
                adapter.notifyItemChanged(data.indexOf(n));
                return;
            }

            // Life stays null until a type is chosen for the row.
            if (n.getLife() == null) {
                n.setTypeError("Необходимо выбрать молитву!");
                adapter.notifyItemChanged(data.indexOf(n));
                return;
            }

            JoinFerventModel.JoinFerventFerventModel m = new JoinFerventModel.JoinFerventFerventModel();
            m.setName(n.getName());
            // true maps to the first type label and false to the second.
            m.setType(n.getLife() ? "О здравии" : "Об упокоении");
            m.setChosenFerventsID(new ArrayList<Integer>());
            m.setPlaces(new ArrayList<String>());
            for (PlaceItemsAdapter.CheckedFervent c : n.getCheckedFervent()) {
                if (c.isChecked()) {
                    m.getChosenFerventsID().add(c.getFerventPrayerModel().getId());
                    m.getPlaces().add(c.getFerventPrayerModel().getName());
                    donation += c.getFerventPrayerModel().getDonatation();
                }
            }

            fervents.add(m);
        }

        model.setFervents(fervents);

        // Reached when nothing is ticked, or only zero-donation places are ticked. A PaymentError
        // event is reported and the submit stops, with no message shown here.
        if (donation == 0) {
            Map<String, Object> payArgs=new HashMap<>();
            payArgs.put("Amount",donation);
            payArgs.put("name",model.getName());
            payArgs.put("age",model.getAge());
            payArgs.put("Details",model.toString());
            payArgs.put("Err","Too small amount");
            CoreUtils.reportAnalyticsEvent("PaymentError", payArgs);

            return;
        }

        // PriceValidation is built with the computed sum and checks the entered amount against it.
        // On failure an error event is reported and CharityDialog is shown.
        if (!UtilsValidation.checkItem(new PriceValidation(donation), etDonate)) {
            Map<String, Object> payArgs=new HashMap<>();
            payArgs.put("Amount",donation);
            payArgs.put("name",model.getName());
            payArgs.put("age",model.getAge());
            payArgs.put("Details",model.toString());
            payArgs.put("Err","Too small amount");
            CoreUtils.reportAnalyticsEvent("PaymentError", payArgs);

            CharityDialog.show(OrderGainActivity.this);
            return;
        }

        // The pre-start event adds the order's own analytics fields to the common ones.
        Map<String, Object> payArgs=new HashMap<>();
        payArgs.put("Amount",donation);
        payArgs.put("name",model.getName());
        payArgs.put("age",model.getAge());
        payArgs.put("Details",model.toString());
        payArgs.putAll(model.forAnalytics());
        CoreUtils.reportAnalyticsEvent("PaymentPreStart", payArgs);

        // The progress dialog cannot be cancelled by the user; onCompleted or onError closes it.
        ProgressDialog dialog = ProgressDialog.show(this, null, null, false, false);
        // The observer gets its own copy because an anonymous class can capture only effectively
        // final locals, and donation is reassigned in the loop.
        int finalDonation = donation;
        // Callbacks are delivered on the main thread because they touch dialogs, toasts and
        // activities.
        ServerApi.getInstance().joinFervent(this,model).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
            @Override
            public void onCompleted() {
                dialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                // Any request error closes the dialog, goes to the shared server error handler, is
                // reported as PaymentError, and finishes the screen.
                dialog.cancel();
                ServerApi.getInstance().handleServerError(OrderGainActivity.this, e);
                Map<String, Object> payArgs = new HashMap<>();
                payArgs.put("Exception", e);
                payArgs.put("Amount", finalDonation);
                payArgs.put("name", model.getName());
                payArgs.put("age", model.getAge());
                payArgs.put("Details", model.toString());
                payArgs.put("PaymentType", "OrderGain");
                CoreUtils.reportAnalyticsEvent("PaymentError", payArgs);
                OrderGainActivity.this.finish();
            }

            @Override
            public void onNext(Response<JoinPrayerAnswerModel> joinPrayerAnswerModelResponse) {
                // An HTTP error status comes with no body; onCompleted still closes the dialog.
                if (joinPrayerAnswerModelResponse.body() == null) {
                    ServerApi.getInstance().showServerError(OrderGainActivity.this);
                    return;
                }
                // Only an OK result goes on to payment. The answer is stored first, because
                // onActivityResult needs it later.
                if ("OK".equals(joinPrayerAnswerModelResponse.body().getResult())) {
                    mJoinPrayerAnswerModel = joinPrayerAnswerModelResponse.body();
                    Map<String, Object> payArgs = new HashMap<>();
                    payArgs.put("title", getString(R.string.donate2));
                    // Html.fromHtml decodes entities in the link, for example &amp; becomes &,
                    // before it is used as a URL.
                    payArgs.put("URL", Html.fromHtml(joinPrayerAnswerModelResponse.body().getDonationLink()).toString());
                    payArgs.put("name", model.getName());
                    payArgs.put("age", model.getAge());
                    payArgs.put("Details",model.toString());
                    payArgs.put("Amount",finalDonation);
                    payArgs.put("PaymentType", "OrderGain");
                    payArgs.putAll(model.forAnalytics());
                    payArgs.putAll(mJoinPrayerAnswerModel.forAnalytics());
                    CoreUtils.reportAnalyticsEvent("PaymentStart", payArgs);
                    // The payment screen is started for a result under CODE_START_PAYMENT, with
                    // the decoded donation link as its url.
                    startActivityForResult(new Intent(OrderGainActivity.this, PaymentActivity.class)
                                    .putExtra("tvTitle", getString(R.string.donate2))
                                    .putExtra("url", Html.fromHtml(joinPrayerAnswerModelResponse.body().getDonationLink()).toString())
                            , CODE_START_PAYMENT);
                } else if (joinPrayerAnswerModelResponse.body().getErrors() != null && !joinPrayerAnswerModelResponse.body().getErrors().isEmpty()) {
                    // For a non-OK result with errors, the first error message is shown and
                    // reported. A non-OK result with no errors does nothing more in this method.
                    Toast.makeText(OrderGainActivity.this, joinPrayerAnswerModelResponse.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                    Map<String, Object> payArgs = new HashMap<>();
                    payArgs.put("ServerError", joinPrayerAnswerModelResponse.body().getErrors().get(0).getMessage());
                    payArgs.put("name", model.getName());
                    payArgs.put("age", model.getAge());
                    payArgs.put("Details",model.toString());
                    payArgs.put("Amount",finalDonation);
                    payArgs.putAll(model.forAnalytics());
                    // It can still hold the answer of an earlier OK order from this screen, and
                    // then its fields are added to the event as well.
                    if (mJoinPrayerAnswerModel != null) {
                        payArgs.putAll(mJoinPrayerAnswerModel.forAnalytics());
                    }
                    payArgs.put("PaymentType", "OrderGain");
                    CoreUtils.reportAnalyticsEvent("PaymentError", payArgs);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the payment request with result code 1, which is not RESULT_OK (-1), and
        // only after an OK order answer was stored. super is called in every case.
        if (requestCode == CODE_START_PAYMENT && resultCode == 1 && mJoinPrayerAnswerModel != null) {
            Utils.showSimpleDialog(OrderGainActivity.this, "", mJoinPrayerAnswerModel.getDescription(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Login state is read when the dialog is clicked, before setAuth below can
                    // change it.
                    boolean wasLoggedIn = ServerApi.getInstance().isLoggedIn();

                    // If the user is already logged in, or the answer has no password hash, only
                    // the success event is reported. Otherwise a second dialog offers to open the
                    // profile with the new credentials.
                    if (wasLoggedIn || TextUtils.isEmpty(mJoinPrayerAnswerModel.getPassHash())) {
                        Map<String, Object> payArgs=new HashMap<>();
                        payArgs.put("Description",mJoinPrayerAnswerModel.getDescription());
                        payArgs.put("Details",mJoinPrayerAnswerModel.toString());
                        payArgs.put("Amount",mJoinPrayerAnswerModel.getAmount());
                        payArgs.put("userWasLoggedIn",true);
                        payArgs.put("PaymentType", "OrderGain");
                        CoreUtils.reportAnalyticsEvent("PaymentSuccess", payArgs);
                    } else {
                        Map<String, Object> payArgs=new HashMap<>();
                        payArgs.put("Description",mJoinPrayerAnswerModel.getDescription());
                        payArgs.put("Details",mJoinPrayerAnswerModel.toString());
                        payArgs.put("Amount",mJoinPrayerAnswerModel.getAmount());
                        payArgs.put("userWasLoggedIn",false);
                        payArgs.put("PaymentType", "OrderGain");
                        CoreUtils.reportAnalyticsEvent("PaymentSuccess", payArgs);
                        // The first listener stores the order's client id and hash as credentials,
                        // opens MainActivity on the profile tab and finishes. The second listener
                        // only finishes.
                        Utils.showSimpleDialog(OrderGainActivity.this, getString(R.string.enter_profile2), getString(R.string.enter_profile3), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ServerApi.getInstance().setAuth(mJoinPrayerAnswerModel.getClientId(), mJoinPrayerAnswerModel.getPassHash());
                                startActivity(new Intent(OrderGainActivity.this, MainActivity.class).putExtra("nav", MainActivity.NAV_PROFILE));
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                    }
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes the amount from scratch as the sum of the donations of every ticked place in
     * every row. It overwrites any amount the user typed, and writes 0 when there are no rows or
     * nothing is ticked.
     */
    public void updateMinDonnation() {
        int sum = 0;
        for (OrderGainRecyclerAdapter.OrderGainAdapterItem item : data) {
            for (PlaceItemsAdapter.CheckedFervent fervent : item.getCheckedFervent()) {
                if (fervent.isChecked()) {
                    sum += fervent.getFerventPrayerModel().getDonatation();
                }
            }
        }

        etDonate.setText(String.valueOf(sum));
    }

    @OnClick(R.id.btnOther)
    void otherPaymentClick() {
        Map<String, Object> payArgs=new HashMap<>();
        payArgs.put("PaymentType", "OrderPray");
        CoreUtils.reportAnalyticsEvent("PaymentStartOtherMeans", payArgs);

        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("url", ANOTHER_PAY)
                .putExtra("tvTitle", getString(R.string.other_ways))
        );
    }

    private void setupView() {
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_gain_pray));
        // getSupportActionBar returns the toolbar set just above, which enables the up button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(findViewById(R.id.title2), 10);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);
        adapter = new OrderGainRecyclerAdapter(this, data);
        // Each update signal from the adapter recomputes the amount field, whatever the signal's
        // value is.
        adapter.getOnUpdate().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isCheck) {
                updateMinDonnation();
            }
        });
        recycler.setAdapter(adapter);

        // Read before the place request below starts, so the first row built from its answer can
        // pre-tick the matching place.
        mInitialFerverId = getIntent().getIntExtra(PARAM_FERVER_ID, -1);

        Log.d(LOG_TAG, "mInitialFerverId:" + mInitialFerverId);

        // Guest fields are prefilled from any stored account, although check and submit ignore
        // them once the user is signed in.
        AccountModel account = ServerApi.getInstance().accountModel();
        if (account != null) {
            etEmail.setText(account.getEmail());
            etName.setText(account.getName());
            etCity.setText(account.getCityName());
            etAge.setText(account.getAge());
        }


        // The first row is built from this server response, not from the local list that the add
        // button uses. A response with any level of data missing adds no row.
        ServerApi.getInstance().getListFervent(this, null).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Response<BaseAnswer<FerventPrayerAnswerModel>>>() {
            @Override
            public void onNext(Response<BaseAnswer<FerventPrayerAnswerModel>> response) {
                if (response != null && response.body() != null && response.body().getData() != null && response.body().getData().getFerventPrayer() != null) {
                    OrderGainRecyclerAdapter.OrderGainAdapterItem item = new OrderGainRecyclerAdapter.OrderGainAdapterItem();
                    item.setName("");
                    item.setLife(null);
                    item.setCheckedFervent(new ArrayList<>());
                    for (FerventPrayerModel p : response.body().getData().getFerventPrayer()) {
                        item.getCheckedFervent().add(new PlaceItemsAdapter.CheckedFervent(p, p.getId() == mInitialFerverId));
                    }
                    data.add(item);
                    adapter.notifyDataSetChanged();
                    updateMinDonnation();
                }
            }
            @Override
            public void onError(Throwable e) {
                // On error the shared server error handler runs and no first row is added, so the
                // list stays empty until the add button is pressed.
                super.onError(e);
                ServerApi.getInstance().handleServerError(OrderGainActivity.this, e);
            }
        });


        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf");
        btnAdd.setTypeface(typeface);
        btnOther.setTypeface(typeface);
        btnSubmit.setTypeface(typeface);

        // The field's suggestions come from this adapter; the item click listener below reads
        // picks back from it by position.
        mCityAdapter = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(mCityAdapter);

        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListCityAnswerModel.CityModel item = mCityAdapter.getItem(position);
                String id1 = item.getId();
                String itemText = item.getTitle();
                // Keeps the picked suggestion's id, so submit sends it alongside the city text.
                mCityId = item.getId();
            }

        });
        // The text changes before the pick's listener runs, so a pick keeps its id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCityId = null;
            }
        });


    }

    // Needed by ViewPump
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
