/*
 * Runs the rite-ordering form. It loads rite categories from the server into a list of person
 * entries, lets the user add or remove entries and tick donations, and keeps the donation field
 * equal to the sum of the ticked amounts. On submit it checks the form and sends the order, then
 * opens a payment screen with the donation link the server returns. The adapter and this activity
 * share the data list, so every change to it is followed by a notify call. A successful submit
 * stores the server answer, and onActivityResult reads it back after payment to show the result
 * and possibly log a guest in.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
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
import java.util.Arrays;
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
import ru.eltalin.molitva.adapters.OrderTrebsAdapter;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.ErrorModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.JoinRitesModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.ListRitesModel;
import ru.eltalin.molitva.api.models.RitesDonatationModel;
import ru.eltalin.molitva.api.models.TitleAnswerModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.PriceValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

/**
 * Everything happens on the main thread: server results are observed on
 * AndroidSchedulers.mainThread() before they touch views or the shared data list.
 */
public class OrderTrebActivity extends SlaveActivity {
    public static final int CODE_START_PAYMENT = 1;
    public static final String PARAM_RITES_DONATION_MODEL = "param_ritest_donnation_model";
    public static final String TAG = "OrderTrebActivity";
    /**
     * Opened in WebViewActivity by onOtherPaymentClick, as the alternative to paying through the
     * order flow.
     */
    private static final String ANOTHER_PAY = "https://prayer-app.example/other_pay_options.html";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;
    private PlaceAutocompleteAdapter mCityAdapter;
    /**
     * Stays null unless a suggestion was picked after the last edit, so send() may pass a null
     * city id together with a typed city name.
     */
    private String mCityId = null;
    private ListRitesModel mListRitesModel;
    /**
     * One Item per person entry; the same list object is handed to OrderTrebsAdapter, so changes
     * here must be followed by a notify call on the adapter.
     */
    private List<OrderTrebsAdapter.Item> data = new ArrayList<>();
    @BindView(R.id.user_avatar) CircleImageView userAvatar;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.user_city) TextView userCity;
    @BindView(R.id.user_age) TextView userAge;
    @BindView(R.id.user_email) TextView userEmail;
    @BindView(R.id.etName) AppCompatEditText etName;
    @BindView(R.id.etAge) AppCompatEditText etAge;
    @BindView(R.id.etEmail) AppCompatEditText etEmail;
    @BindView(R.id.userInfoBlockOnShareFactAuthorized) View auth;
    @BindView(R.id.userInfoBlockOnShareFactNoAuth) View notAuth;
    @BindView(R.id.tvTitle2) TextView tvTitle2;
    @BindView(R.id.rlLoading) View rlLoading;
    @BindView(R.id.etDonate) EditText etDonate;
    @BindView(R.id.cbPolitic) CheckBox cbPolitic;
    /**
     * Set only by userCardInflate; when true, check() passes without validating any field or the
     * donation amount.
     */
    private boolean isAuth;
    private OrderTrebsAdapter adapter;
    /**
     * Assigned only when the server answers "OK" in send(); onActivityResult shows nothing while
     * it is still null.
     */
    private JoinPrayerAnswerModel mJoinPrayerAnswerModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_treb);
        ButterKnife.bind(this);
        // The title model may be absent, in which case the header keeps its layout text and only
        // an error is logged.
        final TitleAnswerModel titleAnswerModel = ServerApi.getInstance().getTitleAnswerModel();
        if (titleAnswerModel != null)
            tvTitle2.setText(titleAnswerModel.getTrebs());
        else
            CustomLog.e(TAG,"No trebs - incorrect application init?");

        // A null account is treated as a guest by userCardInflate, which picks which user block is
        // visible.
        final AccountModel model = ServerApi.getInstance().accountModel();

        // setupView starts the asynchronous rites load; the list stays empty until that load's
        // onNext runs.
        setupView();
        userCardInflate(model);
    }

    void showProgress(){
        // Shown just before the rites request starts and hidden again in that request's
        // onCompleted.
        rlLoading.setVisibility(View.VISIBLE);
    }

    void hideProgress(){
        rlLoading.setVisibility(View.GONE);
    }

    private void loadNotAuthorizedUserBlock() {
        // Guests see the editable name, city, age and email fields that check() validates.
        notAuth.setVisibility(View.VISIBLE);
        auth.setVisibility(View.GONE);
    }

    /**
     * Fills the read-only card from the account; a null avatar falls back to a default picture
     * URL, and Picasso scales the image to 100 by 100 pixels.
     */
    private void loadAuthorizedUserBlock(AccountModel model) {
        auth.setVisibility(View.VISIBLE);
        userAge.setText(model.getAge());
        userName.setText(model.getName());
        userCity.setText(model.getCityName());
        userEmail.setText(model.getEmail());

        String url;

        if (model.getAvatar() != null)
            url = model.getAvatar();
        else
            url = "https://prayer-app.example/misc/user-no-ava.png";

        // An empty avatar string skips loading, so the view keeps whatever image the layout gives
        // it.
        if (!url.isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(url).resize(100, 100).into(userAvatar);
        }
        notAuth.setVisibility(View.GONE);

        userName.requestFocus();
    }

    /**
     * Records the auth state used later by check(), and shows exactly one of the two user blocks.
     */
    private void userCardInflate(AccountModel model) {
        if (model != null) {
            isAuth = true;
            loadAuthorizedUserBlock(model);
        } else {
            isAuth = false;
            loadNotAuthorizedUserBlock();
        }
    }

    private void setupView() {
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_order_treb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
         /* shadow under the title */
        ViewCompat.setElevation(findViewById(R.id.title2), 10);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);

        adapter = new OrderTrebsAdapter(OrderTrebActivity.this, data);
        // Fires whenever the ticked donations change; the new sum overwrites etDonate, so any
        // amount the user typed there is replaced.
        adapter.getOrderChange()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        updateMinDonation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomLog.logException(throwable);
                    }
                });

        // Removal is ignored while only one entry is left, so after loading the list always keeps
        // at least one entry.
        adapter.getRemoveClick()
                .subscribe(new Consumer<OrderTrebsAdapter.Item>() {
                               @Override
                               public void accept(OrderTrebsAdapter.Item item) {
                                   if (data.size() > 1) {
                                       // Removes by equality, then refreshes the whole list
                                       // because every row after it shifts up.
                                       data.remove(item);
                                       adapter.notifyDataSetChanged();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   CustomLog.logException(throwable);
                               }
                           }

                );
        recycler.setAdapter(adapter);

        showProgress();
        // Results are observed on the main thread because the callbacks change views and the
        // shared data list.
        ServerApi
                .getInstance()
                .getListRites(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswer<ListRitesModel>>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load leaves the screen with nothing to order, so after the
                        // error is reported the activity closes.
                        ServerApi.getInstance().handleServerError(OrderTrebActivity.this, e);
                        finish();
                    }

                    @Override
                    public void onNext(Response<BaseAnswer<ListRitesModel>> listRitesAnswerModelResponse) {
                        // Kept in a field so that onAddClick can build new entries from the same
                        // categories.
                        mListRitesModel = listRitesAnswerModelResponse.body().getData();

                        // split donations with several types into one entry per type
                        for (ListRitesModel.RitesCategoryModel ritesCategoryModel : mListRitesModel.getRitesCategory()) {
                            List<RitesDonatationModel> splittedList = new ArrayList<>();

                            // Example: a donation whose type list is ["a","b"] becomes two copies,
                            // one typed ["a"] and one typed ["b"]. A donation with a null or empty
                            // type list is kept as it is. Indices in the adapter's checked map
                            // refer to positions in this new list.
                            for (RitesDonatationModel d : ritesCategoryModel.getRitesDonatation()) {
                                if (d.getType() == null || d.getType().size() == 0) {
                                    splittedList.add(d);
                                } else {
                                    for (String s : d.getType()) {
                                        RitesDonatationModel copy = new RitesDonatationModel(d);
                                        copy.setType(Arrays.asList(s));
                                        splittedList.add(copy);
                                    }
                                }
                            }
                            ritesCategoryModel.setRitesDonatation(splittedList);
                        }

                        // Any earlier entries are dropped; the form restarts with one blank-named
                        // entry that offers all categories.
                        data.clear();
                        data.add(new OrderTrebsAdapter.Item("", mListRitesModel.getRitesCategory()));
                        adapter.notifyDataSetChanged();
                    }
                });

        Typeface typefaceTitle = Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf");
        ((Button) findViewById(R.id.btnAdd)).setTypeface(typefaceTitle);
        ((Button) findViewById(R.id.btnOther)).setTypeface(typefaceTitle);
        ((Button) findViewById(R.id.btnSubmit)).setTypeface(typefaceTitle);

        mCityAdapter = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(mCityAdapter);
        // mCityId is set only when a suggestion is picked, and typing clears it, while send()
        // still passes the typed text as the city name.
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked suggestion comes from the city adapter by its position in the
                // dropdown.
                final ListCityAnswerModel.CityModel item = mCityAdapter.getItem(i);
                item.getId();
                item.getTitle();
                mCityId = item.getId();
            }
        });
        // The text changes before the pick's listener runs, so a pick keeps its id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, typed or programmatic, forgets the previously picked id.
                mCityId = null;
            }
        });

    }

    /**
     * Reports an analytics event first, then opens the alternative payment page with a localized
     * title.
     */
    @OnClick(R.id.btnOther)
    void onOtherPaymentClick()
    {
        final Map<String, Object> params = new HashMap<>();
        params.put("PaymentType", "OrderTreb");
        CoreUtils.reportAnalyticsEvent("PaymentStartOtherMeans", params);

        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("url",ANOTHER_PAY)
                .putExtra("tvTitle", getString(R.string.other_ways)));
    }

    /**
     * Appends a blank-named entry that reuses the loaded category list, so every entry offers the
     * same donations.
     */
    @OnClick(R.id.btnAdd)
    void onAddClick() {
        data.add(new OrderTrebsAdapter.Item("", mListRitesModel.getRitesCategory()));
        adapter.notifyDataSetChanged();
    }

    /**
     * The sum is converted with String.valueOf on a double, so a total of 300 shows as "300.0".
     */
    private void updateMinDonation()
    {
        etDonate.setText(String.valueOf(minDonnation()));
    }

    /**
     * Sums the amounts of every ticked donation across all entries, walking the adapter map from
     * entry to category to donation index. Example: if one entry ticks donations of 100 and 50 and
     * another entry ticks the same 100, the result is 250. With nothing ticked it returns 0.
     */
    private double minDonnation()
    {
        Map<OrderTrebsAdapter.Item, Map<ListRitesModel.RitesCategoryModel, Map<Integer, Boolean>>> list = adapter.getMapCheckedMultiSelect();
        int donataion = 0;
        for (OrderTrebsAdapter.Item i: list.keySet()) {
            for (ListRitesModel.RitesCategoryModel m: list.get(i).keySet())
            {
                Map<Integer, Boolean> idMap = list.get(i).get(m);

                for (Integer index: idMap.keySet())
                {
                    // Only indices mapped to true are counted; unticked ones stay in the map with
                    // false.
                    if (idMap.get(index)) {
                        // The index points into the split donation list built in the load's
                        // onNext.
                        final RitesDonatationModel donatationModel = m.getRitesDonatation().get(index);
                        donataion += donatationModel.getAmount();
                        // For logging only; donations without a type log an empty string.
                        final String type = (donatationModel.getType() != null && donatationModel.getType().size() != 0) ? donatationModel.getType().get(0) : "";
                        CustomLog.d(TAG, String.format("id:%d type:%s", donatationModel.getId(), type));
                    }
                }
            }
        }

        return donataion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code matches CODE_START_PAYMENT, passed to startActivityForResult in send().
        // PaymentActivity must also return 1 as its result code, or no success dialog is shown.
        if (requestCode == CODE_START_PAYMENT && resultCode ==  CODE_START_PAYMENT)
        {
            // Nothing is shown if no successful order answer was stored before the payment screen
            // returned.
            if (mJoinPrayerAnswerModel != null) {
                Utils.showSimpleDialog(this, "",
                        mJoinPrayerAnswerModel.getDescription(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A guest whose answer carries a password hash is offered to open
                                // the profile. Any other case, including a guest without a hash,
                                // is reported with userWasLoggedIn true and simply finishes.
                                if (!ServerApi.getInstance().isLoggedIn() && !TextUtils.isEmpty(mJoinPrayerAnswerModel.getPassHash()))
                                {
                                    final Map<String, Object> payload = new HashMap<>();
                                    payload.put("Description", mJoinPrayerAnswerModel.getDescription());
                                    payload.put("Amount",mJoinPrayerAnswerModel.getAmount());
                                    payload.put("Details", mJoinPrayerAnswerModel.toString());
                                    payload.put("userWasLoggedIn", false);
                                    payload.put("PaymentType", "OrderTreb");
                                    CoreUtils.reportAnalyticsEvent("PaymentSuccess", payload);

                                    Utils.showSimpleDialog(OrderTrebActivity.this, getString(R.string.enter_profile2), getString(R.string.enter_profile3),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Stores the returned client id and hash as the
                                                    // login, then opens the main screen on its profile
                                                    // tab.
                                                    ServerApi.getInstance().setAuth(mJoinPrayerAnswerModel.getClientId(), mJoinPrayerAnswerModel.getPassHash());
                                                    startActivity(new Intent(OrderTrebActivity.this, MainActivity.class)
                                                        .putExtra("nav",MainActivity.NAV_PROFILE));
                                                    finish();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Declining the profile offer just closes this
                                                    // screen; no credentials are saved.
                                                    finish();
                                                }
                                            });

                                } else {
                                    final Map<String, Object> payload = new HashMap<>();
                                    payload.put("Description", mJoinPrayerAnswerModel.getDescription());
                                    payload.put("Amount",mJoinPrayerAnswerModel.getAmount());
                                    payload.put("Details", mJoinPrayerAnswerModel.toString());
                                    payload.put("userWasLoggedIn", true);
                                    payload.put("PaymentType", "OrderTreb");
                                    CoreUtils.reportAnalyticsEvent("PaymentSuccess", payload);

                                    finish();
                                }
                            }
                        });
            }
        }
        // The superclass is called for every result, whether or not it matched the payment
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Guests must first offer at least the current sum of ticked donations, or the charity dialog
     * is shown. Then the fields are checked in order name, city, age, email and policy checkbox.
     * The chain of && stops at the first failing item.
     */
    private boolean check() {
        if (isAuth)
            return true;

        if (!UtilsValidation.checkItem(new PriceValidation(minDonnation()), etDonate)) {
            CharityDialog.show(this);
            return false;
        }

        if (UtilsValidation.checkItem(new NameValidation(), etName)
                && UtilsValidation.checkItem(new CityValidation(), etCity)
                && UtilsValidation.checkItem(new AgeValidation(), etAge)
                && UtilsValidation.checkItem(new EmailValidation(), etEmail)
                && UtilsValidation.checkItem(cbPolitic)) {
            return true;
        }

        return false;
    }


    @OnClick(R.id.btnSubmit)
    void send() {
        // Authorized users go straight to building the request, because check() returns true for
        // them.
        if (!check()) return;

        List<JoinRitesModel.Rite> rites = new ArrayList<>();
        final JoinRitesModel joinRitesModel = JoinRitesModel.builder()
                     .Rites(rites)
                     .build();
        // Form fields are read as raw text; the donation amount is sent as the string in etDonate.
        joinRitesModel.setName(etName.getText().toString());
        joinRitesModel.setEmail(etEmail.getText().toString() );
        joinRitesModel.setCity( mCityId );
        joinRitesModel.setCityName( etCity.getText().toString());
        joinRitesModel.setAge(etAge.getText().toString());
        joinRitesModel.setAmount(etDonate.getText().toString());

        Map<OrderTrebsAdapter.Item, Map<ListRitesModel.RitesCategoryModel, Map<Integer, Boolean>>> list = adapter.getMapCheckedMultiSelect();

        for (OrderTrebsAdapter.Item i: list.keySet()) {
            List<JoinRitesModel.Rite.ChosenRite> chosenRites = new ArrayList<>();


            // Проверяем имя на ошибки
            final String errString = new NameValidation(false).check(i.getName());
            if (!TextUtils.isEmpty(errString)) {
                // Отображаем ошибку в элементе списка
                i.setNameError(errString);
                // Only that row is redrawn, so its error shows without rebinding the other rows.
                adapter.notifyItemChanged(data.indexOf(i));
                return;
            }

            rites.add(JoinRitesModel.Rite.builder()
                    .name(i.getName())
                    .ChosenRites(chosenRites)
                    .build()
                    );

            for (ListRitesModel.RitesCategoryModel m: list.get(i).keySet())
            {
                Map<Integer, Boolean> idMap = list.get(i).get(m);

                for (Integer index: idMap.keySet())
                {
                    if (idMap.get(index)) {
                        final RitesDonatationModel donatationModel = m.getRitesDonatation().get(index);
                        // Unlike the log in minDonnation, a donation without a type is sent with a
                        // null type, not an empty string.
                        final String type = (donatationModel.getType() != null && donatationModel.getType().size() != 0) ? donatationModel.getType().get(0) : null;
                        CustomLog.d(TAG, "Adding multi-selectable donation:" + donatationModel.getName() + " in category "+m.getRitesCategoryTitle());
                        chosenRites.add(JoinRitesModel.Rite.ChosenRite.builder()
                                    .id( donatationModel.getId() )
                                    .type(type)
                                    .build());
                    }
                }
            }
        }


        {
            // Reported before the request starts, so attempts that fail on the server are still
            // counted.
            Map<String, Object> params = new HashMap<>();
            params.put("Amount", etDonate.getText().toString());
            params.put("name", etName.getText().toString());
            params.put("age", etAge.getText().toString());
            params.put("Details", joinRitesModel.toString());
            params.put("SupportsMultiSelect", true);
            params.putAll(joinRitesModel.forAnalytics());
            params.putAll(joinRitesModel.forAnalytics());
            params.put("PaymentType", "OrderTreb");
            CoreUtils.reportAnalyticsEvent("PaymentPreStart", params);
        }

        ServerApi
                .getInstance()
                .joinRites(this,joinRitesModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the shared error handling the activity stays open, so the user can
                        // submit again.
                        ServerApi.getInstance().handleServerError(OrderTrebActivity.this, e);

                        Map<String, Object> params = new HashMap<>();
                        params.put("Exception", e);
                        params.put("PaymentType", "OrderTreb");
                        params.put("Details", joinRitesModel.toString());
                        params.putAll(joinRitesModel.forAnalytics());
                        CoreUtils.reportAnalyticsEvent("PaymentError", params);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> joinPrayerAnswerModelResponse) {
                        if (joinPrayerAnswerModelResponse != null && joinPrayerAnswerModelResponse.body() != null) {
                            final JoinPrayerAnswerModel model = joinPrayerAnswerModelResponse.body();

                            // Only an "OK" result stores the answer and starts payment; any other
                            // result never reaches onActivityResult's dialog.
                            if ("OK".equals(model.getResult())) {
                                mJoinPrayerAnswerModel = joinPrayerAnswerModelResponse.body();

                                Map<String, Object> params = new HashMap<>();

                                params.put("Amount", mJoinPrayerAnswerModel.getAmount());
                                // The donation link is run through Html.fromHtml, which turns HTML
                                // entities such as "&amp;" into plain characters before it is used
                                // as a URL.
                                params.put("URL",Html.fromHtml(joinPrayerAnswerModelResponse.body().getDonationLink()).toString());
                                params.put("PaymentType", "OrderTreb");
                                params.putAll(joinRitesModel.forAnalytics());
                                params.putAll(joinPrayerAnswerModelResponse.body().forAnalytics());

                                CoreUtils.reportAnalyticsEvent("PaymentStart", params);

                                // Returns to onActivityResult with CODE_START_PAYMENT as the
                                // request code.
                                startActivityForResult(new Intent(OrderTrebActivity.this, PaymentActivity.class)
                                        .putExtra("tvTitle", getString(R.string.donate2))
                                        .putExtra("url", Html.fromHtml(joinPrayerAnswerModelResponse.body().getDonationLink()).toString()), CODE_START_PAYMENT);
                            } else if ( joinPrayerAnswerModelResponse.body().getErrors() != null && !joinPrayerAnswerModelResponse.body().getErrors().isEmpty() ) {
                                // Server errors:
                                Toast.makeText(OrderTrebActivity.this,
                                        joinPrayerAnswerModelResponse.body().getErrors().get(0).getMessage(),
                                        Toast.LENGTH_LONG).show();

                                Map<String, Object> params = new HashMap<>();
                                params.put("ServerError", joinPrayerAnswerModelResponse.body().getErrors().get(0).getMessage());
                                params.put("PaymentType", "OrderTreb");
                                params.put("Details", joinRitesModel.toString());
                                params.putAll(joinPrayerAnswerModelResponse.body().forAnalytics());
                                params.putAll(joinRitesModel.forAnalytics());
                                CoreUtils.reportAnalyticsEvent("PaymentError", params);
                            }
                        } else {
                            // Incorrect response:
                            CustomLog.e(TAG,"Incorrect response:" + joinPrayerAnswerModelResponse);
                            // Runs when the response or its body is null.
                            ServerApi.getInstance().showServerError(OrderTrebActivity.this);

                            Map<String, Object> params = new HashMap<>();
                            params.put("PaymentType", "OrderTreb");
                            params.put("Details", joinRitesModel.toString());
                            params.putAll(joinRitesModel.forAnalytics());
                            params.put("Err", "IncorrectResponse");
                            CoreUtils.reportAnalyticsEvent("PaymentError", params);
                        }
                    }
                });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
