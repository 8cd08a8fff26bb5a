/*
 * Lets a user order prayers for one or more akathists and pay a donation for them. The activity
 * starts with one row for the akathist passed in the intent and keeps all rows in a list it shares
 * with the inner RecyclerView adapter. It listens to the adapter's subjects to open the akathist
 * picker, remove rows and recompute the minimum donation. On submit it validates the guest form,
 * or skips that for a signed-in account, turns each row into a request entry, sends it to the
 * server and opens a payment page from the answer. onActivityResult handles both the picker's
 * choice and the end of payment.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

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
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.adapters.ViewInPosition;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.ErrorModel;
import ru.eltalin.molitva.api.models.JoinPrayerAkathistModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.JoinPrayerModel;
import ru.eltalin.molitva.api.models.JoinPrayerPraysModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.RealmString;
import ru.eltalin.molitva.api.models.ScheduleWeekModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.PriceValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

public class OrderPrayActivity extends SlaveActivity {
    public static final String TAG = "OrderPrayActivity";

    /**
     * Intent extra keys. The item id is a row index into mOrderItems; it is sent to the akathist
     * picker and read back from the picker's result together with the akathist id.
     */
    public static final String PARAM_AKATHIST_ID = "akathist_id";
    public static final String PARAM_ITEM_ID = "item_id";

    /**
     * Positions of the two buttons in each row's period group. Position 0 (half year) means
     * OrderItem.semester is true, which makes minDonnation use the semester prices.
     */
    public static final int POSITION_FULL_YEAR = 1;
    public static final int POSITION_HALF_YEAR = 0;

    /**
     * Request codes matched in onActivityResult; both branches there treat only result code 1 as
     * success.
     */
    public static final int CODE_START_PAYMENT=1;
    public static final int CODE_START_LIST_AKATHIST=5;

    private static final String ANOTHER_PAY = "https://prayer-app.example/other_pay_options.html";
    /**
     * Built over the same list object as mOrderItems, so changes made to the list here show once
     * the adapter is notified.
     */
    private OrderPrayRecyclerAdapter mAdapter;
    @BindView(R.id.etDonate)
    EditText etDonate;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.etName)
    AppCompatEditText etName;
    @BindView(R.id.etEmail)
    AppCompatEditText etEmail;
    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;
    @BindView(R.id.etAge)
    AppCompatEditText etAge;
    @BindView(R.id.cbPolitic)
    CheckBox cbPolitic;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Overlay shown while the join request is in flight and hidden when it completes or fails.
     */
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.tvTemp2)
    TextView tvTemp2;

    /**
     * Rows of the order. The activity keeps at least one row: removal is ignored below two rows,
     * and addName copies the akathist of the first row.
     */
    private List<OrderItem> mOrderItems=new ArrayList<>();
    private PlaceAutocompleteAdapter mCityAdapter;
    /**
     * Set only when a city suggestion is picked, and cleared by typing, while the typed text is
     * sent separately as the city name.
     */
    private String mCityId = null;
    /**
     * Answer kept from the last "OK" response; the payment branch of onActivityResult shows
     * nothing while it is still null.
     */
    JoinPrayerAnswerModel mJoinPrayerAnswerModel=null;
    /**
     * Set by checkAuth. When true, check skips all form validation and send fills the request from
     * the stored account.
     */
    private boolean isAuthed;

    /*auth layout */
    @BindView(R.id.userInfoBlockOnShareFactAuthorized)
    View auth;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_age)
    TextView userAge;
    @BindView(R.id.user_city)
    TextView userCity;
    @BindView(R.id.user_email)
    TextView userEmail;
    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;
    @BindView(R.id.userInfoBlockOnShareFactNoAuth)
    View notAuth;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Fills the signed-in user block from the account. A null avatar falls back to a fixed default
     * picture, and the image is loaded scaled to 100 by 100 pixels.
     */
    private void loadAuthorizedUserBlock(AccountModel account) {
        auth.setVisibility(View.VISIBLE);
        userAge.setText(account.getAge());
        userName.setText(account.getName());
        userCity.setText(account.getCityName());
        userEmail.setText(account.getEmail());

        String url = account.getAvatar() == null ? "https://prayer-app.example/misc/user-no-ava.png" : account.getAvatar();
        Picasso.with(getApplicationContext())
                .load(url)
                .resize(100, 100)
                .into(userAvatar);
        userName.requestFocus();
    }

    /**
     * Shows one of the two user blocks, depending on whether the API holds an account, and records
     * the result in isAuthed.
     */
    private void checkAuth() {
        AccountModel user = ServerApi.getInstance().accountModel();
        if(user!=null){
            loadAuthorizedUserBlock(user);
            isAuthed=true;
        }else{
            notAuth.setVisibility(View.VISIBLE);
            isAuthed=false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pray);
        ButterKnife.bind(this);
        // Without an akathist id there is nothing to order, so the activity closes at once.
        int akathistId=getIntent().getIntExtra(PARAM_AKATHIST_ID,-1);
        if(akathistId==-1){
            finish();
            return;
        }
        AkathistModel akathistModel = ServerApi.getInstance().getAkathist(akathistId);
        CustomLog.i(TAG,"onCreate.Adding  pray for akathist with id "+ akathistId +" aka "+akathistModel.toString());
        // The first row starts with an empty name and no time selected, so it adds nothing to the
        // minimum until a time is picked.
        mOrderItems.add(new OrderItem(akathistModel,"",0));
        checkAuth();


        // This zero is replaced by updateMin inside setupView.
        etDonate.setText("0");
        rlLoading.setVisibility(View.GONE);
        // The empty listener makes the overlay clickable, so while it is visible it takes the taps
        // that would otherwise reach the form beneath it.
        rlLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        mCityAdapter = new PlaceAutocompleteAdapter(OrderPrayActivity.this);
        etCity.setAdapter(mCityAdapter);
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final ListCityAnswerModel.CityModel item = mCityAdapter.getItem(i);
                String placeId = item.getId();
                String primaryText = item.getTitle();

                // Only the id is kept here; the suggestion's text is what the field shows, and
                // send passes that text as the city name.
                mCityId= item.getId();
            }
        });
        // The text changes before the pick's listener runs, so a pick keeps its id.
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCityId = null;
            }
        });

        // setupView runs after the list holds its first row, because it creates the adapter over
        // that list and computes the first minimum.
        setupView();
    }

    @OnClick(R.id.tvOtherPayment)
    void onOtherPaymentClick(){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("PaymentType","OrderPray");
        CoreUtils.reportAnalyticsEvent("PaymentStartOtherMeans",eventValue);

        startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("url", ANOTHER_PAY).putExtra("tvTitle",getString(R.string.other_ways))
                );
    }

    private void setupView() {
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.title_join_pray));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recycler.setNestedScrollingEnabled(false);
        mAdapter=new OrderPrayRecyclerAdapter(mOrderItems);
        recycler.setAdapter(mAdapter);
        recycler.setNestedScrollingEnabled(false);
        // Choosing another akathist for a row starts the picker with the row's index. The choice
        // comes back in onActivityResult under CODE_START_LIST_AKATHIST.
        mAdapter.getOnClickAkathistSubject().subscribe(new Consumer<OrderItem>() {
            @Override
            public void accept(final OrderItem orderItem) throws Exception {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("PaymentType","OrderPray");
        CoreUtils.reportAnalyticsEvent("PaymentStart",eventValue);
                startActivityForResult(new Intent(OrderPrayActivity.this, AkathistListActivity.class).putExtra(PARAM_ITEM_ID,mOrderItems.indexOf(orderItem)),CODE_START_LIST_AKATHIST);
            }
        });
        // The request is ignored while only one row is left, which keeps the list non-empty for
        // addName. The delete action emits removal before change, and both subjects deliver
        // synchronously, so the minimum is recomputed after the row is gone.
        mAdapter.getOnClickRemoveSubject().subscribe(new Consumer<OrderItem>() {
            @Override
            public void accept(OrderItem orderItem) throws Exception {
                if(mOrderItems.size()<2){
                    return;
                }
                mOrderItems.remove(orderItem);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Every row change (time, all-times switch, period, removal) recomputes the minimum
        // donation.
        mAdapter.getOnChangeSubject().subscribe(new Consumer<OrderItem>() {
            @Override
            public void accept(OrderItem orderItem) throws Exception {
                updateMin();
            }
        });
        updateMin();
        tvTitle2.setText(ServerApi.getInstance().getTitleAnswerModel().getAkafiths());
    }

    /**
     * Overwrites the donation field with the current minimum as a double, e.g. "400.0" for a sum
     * of 400. Every row bind also calls this, so an amount typed by hand is replaced whenever the
     * list redraws or a row changes.
     */
    private void updateMin() {
        etDonate.setText(String.valueOf(minDonnation()));
    }
    /**
     * Sums the minimum donation over all rows. Semester rows use the semester prices and the
     * others the full prices. A row with all times takes the "all" price, a row with one checked
     * time takes the single-time price, and a row with no time adds nothing. For example, a
     * full-year row with one time priced 100 plus a half-year row with all times at a semester-all
     * price of 300 gives 400.0.
     */
    private double minDonnation(){
        double money = 0;
        for (int i = 0; i < mOrderItems.size(); i++) {
            OrderItem o = mOrderItems.get(i);
            double vCurrent;
            if(o.semester){
                if(o.allTimes){
                    vCurrent = Double.valueOf(o.akathistModel.getDonatationSemesterAll());
                }else if(mOrderItems.get(i).checked!=-1){
                    vCurrent = Double.valueOf(o.akathistModel.getDonatationSemester());
                }else{
                    continue;
                }
            }else{
                if(o.allTimes){
                    vCurrent = Double.valueOf(o.akathistModel.getDonationAll());
                }else if(o.checked!=-1){
                    vCurrent = Double.valueOf(o.akathistModel.getDonation());
                }else{
                    continue;
                }
            }
            money+=vCurrent;
        }
        return money;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment success is result code 1. The answer's description is shown first, and its
        // button decides what happens next.
        if(requestCode==CODE_START_PAYMENT){
            if(resultCode==1){
                if(mJoinPrayerAnswerModel!=null) {
                    Utils.showSimpleDialog(this, "", mJoinPrayerAnswerModel.getDescription(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A guest whose answer carries a password hash is offered to sign in
                            // with the answer's client id and that hash. Accepting stores them,
                            // opens the profile tab of MainActivity and closes this screen;
                            // declining only closes it.
                            if (!ServerApi.getInstance().isLoggedIn() && !TextUtils.isEmpty(mJoinPrayerAnswerModel.getPassHash())) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("userWasLoggedIn",false);
                                eventValue.put("PaymentType","OrderPray");
                                eventValue.putAll(mJoinPrayerAnswerModel.forAnalytics());
                                CoreUtils.reportAnalyticsEvent("PaymentSuccess",eventValue);

                                Utils.showSimpleDialog(OrderPrayActivity.this, getString(R.string.enter_profile2), getString(R.string.enter_profile3), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ServerApi.getInstance().setAuth(mJoinPrayerAnswerModel.getClientId(),mJoinPrayerAnswerModel.getPassHash());
                                                startActivity(new Intent(OrderPrayActivity.this, MainActivity.class).putExtra("nav", MainActivity.NAV_PROFILE));
                                                finish();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                            } else {
                                // Signed-in users, and guests without a hash, are closed right
                                // after the success is reported.
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("userWasLoggedIn",true);
                                eventValue.put("PaymentType","OrderPray");
                                eventValue.putAll(mJoinPrayerAnswerModel.forAnalytics());
                                CoreUtils.reportAnalyticsEvent("PaymentSuccess",eventValue);

                                finish();
                            }
                        }
                    });
                }
            }
        }else if(requestCode==CODE_START_LIST_AKATHIST){
            if(resultCode==1){
                if(data!=null){
                    // The index comes from the row that opened the picker; a missing or
                    // out-of-range value leaves every row unchanged.
                    int itemId=data.getIntExtra(PARAM_ITEM_ID,-1);
                    if(itemId==-1){ return; }
                    if(itemId>=mOrderItems.size()){ return; }
                    mOrderItems.get(itemId).akathistModel=ServerApi.getInstance().getAkathist(data.getIntExtra(PARAM_AKATHIST_ID,-1));
                    // the chosen time was an index into the old akathist's times
                    mOrderItems.get(itemId).checked=-1;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // super runs for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnAdd)
    void addName(){
        mOrderItems.add(new OrderItem(mOrderItems.get(0).akathistModel, "", 0));
        mAdapter.notifyDataSetChanged();
        updateMin();
    }

    /**
     * Returns true at once for a signed-in account. For a guest it checks the fields in order
     * (donation against the current minimum, name, city, age, email, then the policy checkbox) and
     * stops at the first failure. Only a failed donation check opens the charity dialog.
     */
    private boolean check(){
        if(isAuthed){
            return true;
        }else{
            if(!UtilsValidation.checkItem(new PriceValidation(minDonnation()),etDonate)){
                CharityDialog.show(this);
                return false;
            }else if(!UtilsValidation.checkItem(new NameValidation(),etName)){
                return false;
            }else if(!UtilsValidation.checkItem(new CityValidation(), etCity)) {
                return false;
            }else if(!UtilsValidation.checkItem(new AgeValidation(), etAge)) {
                return false;
            }else if(!UtilsValidation.checkItem(new EmailValidation(), etEmail)) {
                return false;
            }else if(!UtilsValidation.checkItem(cbPolitic)){
                return false;
            }else{
                return true;
            }
        }
    }
    @OnClick(R.id.btnSubmit)
    void send(){
        if(!check()){
            CustomLog.w(TAG,"Validation(s) failed");
            return;
        }else{
            CustomLog.d(TAG,"Input fields validated");
        }
        List<JoinPrayerPraysModel> prays = new ArrayList<>();
        String errorTitle;
        for(final OrderItem item:mOrderItems){
            // Row names use NameValidation(false). An empty message means the name passed;
            // otherwise the message is stored on the row and only that row is redrawn to show it.
            errorTitle=new NameValidation(false).check(item.getName());
            if(!TextUtils.isEmpty(errorTitle)){
                item.setNameError(errorTitle);
                mAdapter.notifyItemChanged(mOrderItems.indexOf(item));
                return;
            }
            try{
                List<JoinPrayerAkathistModel> joinPrayerAkathist=new ArrayList<>();
                List<String> times=new ArrayList<>();
                // Only the first schedule entry is read. With all times on, every time value of
                // that entry is sent; with one time checked, the value at that index is sent; with
                // no time, a toast is shown and the row is marked.
                if(item.allTimes){
                    for(int i=0;i<item.akathistModel.getSchedule().get(0).getTimes().size();i++) {
                        times.add(item.akathistModel.getSchedule().get(0).getTimes().get(i).getValue());
                    }
                }else if(item.checked<0){
                    Toast.makeText(this, "Пожалуйста, укажите время молитвы", Toast.LENGTH_LONG).show();
                    item.setTimeError("Пожалуйста, укажите время молитвы");
                    mAdapter.notifyItemChanged(mOrderItems.indexOf(item));
                    return;
                }else{
                    times.add(item.akathistModel.getSchedule().get(0).getTimes().get(item.checked).getValue());
                }
                // Each row becomes one prays entry holding a single akathist entry with its times
                // and period flag.
                joinPrayerAkathist.add(new JoinPrayerAkathistModel(
                        item.akathistModel.getId(),
                        times,
                        item.semester
                ));
                prays.add(new JoinPrayerPraysModel(
                    item.getName(),
                    joinPrayerAkathist));
            }catch(Exception ex){
                // An akathist with no schedule entry, or a checked index past its times, lands
                // here as an exception.
                CustomLog.logException(ex);
                // a row that cannot be sent stops the order rather than leaving it out of it
                Toast.makeText(this, R.string.wrong_data_entered, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // From here the request is sent, so the overlay blocks the form until the server answers.
        rlLoading.setVisibility(View.VISIBLE);
        final JoinPrayerModel joinPrayerModel = new JoinPrayerModel();
        if(!isAuthed){
            joinPrayerModel.setName(etName.getText().toString());
            joinPrayerModel.setEmail(etEmail.getText().toString());
            // mCityId is null when the city was typed rather than picked from the suggestions; the
            // typed text still goes in as the city name.
            joinPrayerModel.setCity(mCityId);
            joinPrayerModel.setCityName(etCity.getText().toString());
            joinPrayerModel.setAge(etAge.getText().toString());
            joinPrayerModel.setAmount(etDonate.getText().toString());
            joinPrayerModel.setPrays(prays);
        }else{
            // A signed-in account supplies the user data; only the amount and the rows come from
            // this screen.
            AccountModel account = ServerApi.getInstance().accountModel();
            joinPrayerModel.setName(account.getName());
            joinPrayerModel.setEmail(account.getEmail());
            joinPrayerModel.setCity(account.getCity());
            joinPrayerModel.setCityName(account.getCityName());
            joinPrayerModel.setAge(account.getAge());
            joinPrayerModel.setAmount(etDonate.getText().toString());
            joinPrayerModel.setPrays(prays);
        }

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Amount",etDonate.getText().toString());
        // Name and age are read from the form fields even for a signed-in user, whose form is not
        // used for the request.
        eventValue.put("name",etName.getText().toString());
        eventValue.put("age",etAge.getText().toString());

        eventValue.putAll(joinPrayerModel.forAnalytics());
        eventValue.put("PaymentType","OrderPray");
        CoreUtils.reportAnalyticsEvent("PaymentPreStart",eventValue);

        // The answer is observed on the main thread because the handlers change views and start
        // activities.
        ServerApi.getInstance().joinPrayer(this,joinPrayerModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        rlLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e){
                        // Hides the overlay, passes the error to the shared server error handler
                        // and reports it with the request details.
                        rlLoading.setVisibility(View.GONE);
                        ServerApi.getInstance().handleServerError(OrderPrayActivity.this,e);
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("Exception", e);
                        eventValue.put("PaymentType","OrderPray");
                        // try to add more details about our request
                        if(joinPrayerModel!=null){
                            eventValue.put("Details",joinPrayerModel.toString());
                            eventValue.putAll(joinPrayerModel.forAnalytics());
                        }
                        CoreUtils.reportAnalyticsEvent("PaymentError",eventValue);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> joinPrayerAnswerModelResponse) {
                        // A missing response, body or result counts as a bad answer: a generic
                        // server error is shown and reported, and nothing else happens.
                        if (joinPrayerAnswerModelResponse == null || joinPrayerAnswerModelResponse.body() == null ||
                                joinPrayerAnswerModelResponse.body().getResult() == null) {
                            CustomLog.e(TAG, "Incorrect response:" + joinPrayerAnswerModelResponse);
                            ServerApi.getInstance().showServerError(OrderPrayActivity.this);
                            // again try to add more detail
                            Map<String, Object> eventValue = new HashMap<>();
                            if(joinPrayerModel!=null) {
                                eventValue.put("PaymentType",joinPrayerModel.forAnalytics());
                                eventValue.putAll(joinPrayerModel.forAnalytics());
                            }
                            eventValue.put("Err", "IncorrectResponse");
                            CoreUtils.reportAnalyticsEvent("PaymentError", eventValue);

                            return;
                        }
                        // Only "OK" stores the answer, which onActivityResult needs later.
                        // Html.fromHtml turns HTML entities in the link into plain text, e.g.
                        // "&amp;" into "&", before it is used as a URL.
                        if("OK".equals(joinPrayerAnswerModelResponse.body().getResult())){
                            mJoinPrayerAnswerModel=joinPrayerAnswerModelResponse.body();

                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("Amount",mJoinPrayerAnswerModel.getAmount());
                            eventValue.put("URL",Html.fromHtml(joinPrayerAnswerModelResponse.body().getDonationLink()).toString());
                            eventValue.put("PaymentType","OrderPray");
                            eventValue.putAll(joinPrayerModel.forAnalytics());
                            eventValue.putAll(mJoinPrayerAnswerModel.forAnalytics());
                            CoreUtils.reportAnalyticsEvent("PaymentStart",eventValue);

                            // The payment page is opened for a result, which comes back to
                            // onActivityResult under CODE_START_PAYMENT.
                            startActivityForResult(new Intent(OrderPrayActivity.this, PaymentActivity.class).putExtra("tvTitle",getString(R.string.donate2)).putExtra("url", Html.fromHtml(joinPrayerAnswerModelResponse.body().getDonationLink()).toString()), CODE_START_PAYMENT);
                        } else  if(
                                joinPrayerAnswerModelResponse.body().getErrors()!=null &&
                                        !joinPrayerAnswerModelResponse.body().getErrors().isEmpty()
                                ){
                            Toast.makeText(OrderPrayActivity.this, joinPrayerAnswerModelResponse.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("ServerError",joinPrayerAnswerModelResponse.body().getErrors().get(0).getMessage());
                            eventValue.put("PaymentType","OrderPray");
                            // again try to add more detail
                            if(joinPrayerModel!=null){
                                eventValue.put("Details",joinPrayerModel.toString());
                                eventValue.putAll(joinPrayerModel.forAnalytics());
                            }
                            if(mJoinPrayerAnswerModel!=null){
                                eventValue.putAll(mJoinPrayerAnswerModel.forAnalytics());
                            }
                            CoreUtils.reportAnalyticsEvent("PaymentError",eventValue);
                        }
                    }
                });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows one card for each row of the shared list. Edits that only touch a row (name, time,
     * period, all times) are written straight into its OrderItem. Actions that need the activity
     * (choosing another akathist, removal, recomputing the minimum) are emitted on the three
     * subjects.
     */
    public class OrderPrayRecyclerAdapter extends RecyclerView.Adapter<OrderPrayRecyclerAdapter.ViewHolder> {

        /**
         * Emits a row whose akathist should be replaced through the picker.
         */
        private final PublishSubject<OrderItem> onClickAkathistSubject = PublishSubject.create();

        public PublishSubject<OrderItem> getOnClickAkathistSubject() {
            return onClickAkathistSubject;
        }

        /**
         * Removal requests and row changes; the activity subscribes to both in setupView.
         */
        private final PublishSubject<OrderItem> onClickRemoveSubject = PublishSubject.create();
        private final PublishSubject<OrderItem> onChangeSubject = PublishSubject.create();

        List<OrderItem> mOrderItems;

        public OrderPrayRecyclerAdapter(List<OrderItem> orderItems){
            mOrderItems=orderItems;
        }

        public PublishSubject<OrderItem> getOnClickRemoveSubject() {
            return onClickRemoveSubject;
        }

        public PublishSubject<OrderItem> getOnChangeSubject() {
            return onChangeSubject;
        }

        @Override
        public OrderPrayRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.item_acafist, parent, false);
            OrderPrayRecyclerAdapter.ViewHolder viewHolder = new OrderPrayRecyclerAdapter.ViewHolder(view);
            viewHolder.onClick
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final OrderPrayActivity.OrderPrayRecyclerAdapter.ViewHolder holder, int position) {
            CustomLog.d(TAG,"Binding viewHolder "+holder+" for position "+position);
            final OrderItem item = mOrderItems.get(position);
            holder.tvTitle.setText(item.akathistModel.getName());
            // Holders are reused, so the time boxes and their list from the previous row are
            // dropped before new ones are added.
            holder.bxTimes.removeAllViews();
            holder.rbTimes.clear();
            // Half-year rows put the group at position 0, full-year rows at position 1.
            if(item.semester){
                CustomLog.d(TAG,"will set up 'semester' as half-year");
                holder.swSemesterGroup.setPosition(POSITION_HALF_YEAR);
            }else{
                CustomLog.d(TAG,"will set up 'semester' as full-year");
                holder.swSemesterGroup.setPosition(POSITION_FULL_YEAR);
            }

            // A name error set by send is shown and focused. Setting the text next runs the
            // holder's watcher, which, when the holder has a valid adapter position, copies the
            // name back into the row and clears the row's error, so the error comes from the row
            // only on this bind.
            if(item.getNameError()!=null){
                holder.etPName.setError(item.getNameError());
                holder.etPName.requestFocus();
            }
            holder.etPName.setText(item.name);
            if(item.getTimeError()!=null){
                holder.scAllTimes.requestFocus();
            }
            // setChecked calls the switch's listener only when the state changes. That path
            // reaches the observer, which copies the same value back into the row and recomputes
            // the minimum.
            holder.scAllTimes.setChecked(item.allTimes);

            try{
                // The switch label is the format_all_day string filled with the number of times in
                // the first schedule entry.
                holder.scAllTimes.setText(String.format(getString(R.string.format_all_day), item.akathistModel.getSchedule().get(0).getTimes().size()));

            // One checkbox per time, in schedule order, so a box's index in rbTimes equals the
            // time index stored in OrderItem.checked. A box is checked only when all times is off
            // and its index is the selected one.
            for(int i = 0; i<item.akathistModel.getSchedule().get(0).getTimes().size(); i++) {
                CheckBox cbTime = (CheckBox) getLayoutInflater().inflate(R.layout.item_radio_button, null);
                cbTime.setText(item.akathistModel.getSchedule().get(0).getTimes().get(i).getValue());
                cbTime.setChecked(!item.allTimes && item.checked != -1 && item.checked == i);
                holder.bxTimes.addView(cbTime);
                holder.rbTimes.add(cbTime);
                // Together these listeners make the boxes act as a radio group: the previously
                // checked box is cleared, the clicked box's index becomes the selection, the
                // all-times switch is turned off and the row is reported as changed.
                cbTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.checked >= 0 && item.checked<holder.rbTimes.size()) {
                            holder.rbTimes.get(item.checked).setChecked(false);          // Set it's check to false
                        }
                        item.checked = holder.rbTimes.indexOf(view);          // Update RadioButtons group's "checked" value
                        // checked is updated before the switch is cleared because clearing it
                        // fires the all-times case of the observer, which re-checks the box at
                        // item.checked.
                        holder.scAllTimes.setChecked(false);
                        item.allTimes = false;
                        holder.rbTimes.get(item.checked).setChecked(true);        // Set custom CheckBox "check"
                        onChangeSubject.onNext(item);
                    }
                });
            }

            Picasso.with(holder.imAvatar.getContext())
                    .load(item.akathistModel.getIcon())
                    .placeholder(R.drawable.holder)
                    .into(holder.imAvatar);
            // The time boxes are disabled while all times is on.
            holder.setTimeEnable(!item.allTimes);

            // A lone row's delete label is dimmed and unclickable, matching the activity's refusal
            // to remove the last row.
            if(mOrderItems.size()==1){
                holder.tvDelete.setAlpha(0.4f);
                holder.tvDelete.setClickable(false);
            }else{
                holder.tvDelete.setAlpha(1f);
                holder.tvDelete.setClickable(true);
            }
            CustomLog.d(TAG,"Will update minn (it's possible we changed based values)");
            updateMin();
            } catch (Exception ex) {
                CustomLog.e(TAG,"Cache structure violation?."+ex.toString());
                CustomLog.logException(ex);
            }
        }

        @Override
        public int getItemCount() {
            return mOrderItems.size();
        }

        /**
         * Receives every holder event. The position in the event picks the row, and the view's id
         * picks the action.
         */
        Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
            @Override
            public void accept(ViewInPosition viewInPosition) {
                OrderItem item = mOrderItems.get(viewInPosition.getPosition());
                OrderPrayRecyclerAdapter.ViewHolder holder = (OrderPrayRecyclerAdapter.ViewHolder) viewInPosition.getViewHolder();
                switch(viewInPosition.getView().getId()){
                    case R.id.btnShow:
                        onClickAkathistSubject.onNext(item);
                        break;
                    case R.id.tvDelete:
                        onClickRemoveSubject.onNext(item);
                        // Removal is emitted first, so the recomputed minimum no longer counts the
                        // removed row.
                        onChangeSubject.onNext(item);
                        break;
                    case R.id.swSemesterGroup:
                        // The new period comes from the event's internal state, which the group
                        // listener sets to the position it switched to; the button position read
                        // here is only logged.
                        int semesterButtonPosition = holder.swSemesterGroup.getPosition();
                        int semesterInternalPosition = viewInPosition.getInternalState();
                        item.semester = semesterInternalPosition==POSITION_HALF_YEAR;
                        CustomLog.d(TAG,"Pos is "+semesterButtonPosition+".view.InPosition:"+semesterInternalPosition+".Item now is "+item.toString());
                        onChangeSubject.onNext(item);
                        break;
                    case R.id.tvClear:
                        // Turns off all times, unchecks the selected box when its index is still
                        // inside rbTimes, then leaves the row with no time.
                        holder.scAllTimes.setChecked(false);
                        if (item.checked != -1) {
                            if(holder.rbTimes.size()>item.checked){
                                holder.rbTimes.get(item.checked).setChecked(false);
                            }else{
                                CustomLog.d(TAG, "rbTimes size was " + holder.rbTimes.size() +", index:" + item.checked);
                            }
                        }
                        item.checked = -1;
                        onChangeSubject.onNext(item);
                        break;
                    case R.id.scAllTimes:
                        // The row follows the switch. A selected time keeps its index, but its box
                        // shows as checked only while all times is off, and every box is disabled
                        // while it is on.
                        item.allTimes = holder.scAllTimes.isChecked();
                        holder.scAllTimes.setChecked(item.allTimes);
                        if (item.checked >= 0) {
                            if(holder.rbTimes.size()>item.checked){
                                holder.rbTimes.get(item.checked).setChecked(!item.allTimes);
                            }else{
                                CustomLog.d(TAG, "rbTimes size was " + holder.rbTimes.size() +", index:" + item.checked);
                            }
                        }
                        holder.setTimeEnable(!item.allTimes);
                        onChangeSubject.onNext(item);
                        break;
                }
            }
        };
        /**
         * Holds one card's views, bound by ButterKnife, plus a subject that turns clicks and
         * switch changes into ViewInPosition events carrying the view, the holder's adapter
         * position, an optional state and the holder itself.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.etPName)
            AppCompatEditText etPName;
            @BindView(R.id.tvDelete)
            TextView tvDelete;
            @BindView(R.id.cv1)
            CardView cv1;
            @BindView(R.id.tvTitle)
            TextView tvTitle;
            @BindView(R.id.scAllTimes)
            SwitchCompat scAllTimes;
            @BindView(R.id.tvClear)
            TextView tvClear;
            @BindView(R.id.bxTimes)
            FlexboxLayout bxTimes;
            @BindView(R.id.btnShow)
            Button btnShow;
            @BindView(R.id.ivAvatar)
            ImageView imAvatar;
            @BindView(R.id.swSemesterGroup)
            RadioRealButtonGroup swSemesterGroup;
            @BindView(R.id.swPeriodFullYear)
            RadioRealButton swPeriodFullYear;
            @BindView(R.id.swPeriodHalfYear)
            RadioRealButton swPeriodHalfYear;

            /**
             * Checkboxes for the current row's times in display order, rebuilt on each bind.
             */
            List<CheckBox> rbTimes = new ArrayList<>();
            final PublishSubject<ViewInPosition> onClick;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                onClick=PublishSubject.create();
                etPName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Name edits go straight into the row at the holder's position and clear
                        // its name error; a holder without a position (-1) only logs.
                        if (getAdapterPosition() != -1) {
                            mOrderItems.get(getAdapterPosition()).name = charSequence.toString();
                            mOrderItems.get(getAdapterPosition()).setNameError(null);
                        }else{
                            CustomLog.e(TAG, "Invalid position for change in " + charSequence.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                tvClear.setOnClickListener(onClickListener);
                // Button clicks are only logged; the period change is handled by the position
                // listener below.
                swSemesterGroup.setOnClickedButtonListener(new RadioRealButtonGroup.OnClickedButtonListener() {
                    @Override
                    public void onClickedButton(RadioRealButton button, int position) {
                        CustomLog.d(TAG,"Click on "+button.getText()+" in position "+position+"");
                    }
                });
                // Recolours the two period buttons so the selected one looks active, then emits
                // the new position as the event's internal state.
                swSemesterGroup.setOnPositionChangedListener(new RadioRealButtonGroup.OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition) {
                        CustomLog.w(TAG,"Click on "+button.getText()+".Position changed to "+currentPosition+" from "+lastPosition);

                        Resources resources = OrderPrayActivity.this.getResources();
                        if(currentPosition==POSITION_FULL_YEAR){
                            CustomLog.d(TAG,"Switching to full year, updating gui");
                            swPeriodHalfYear.setTextColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchInactiveText,null));
                            swPeriodHalfYear.setBackgroundColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchInactiveBackground,null));
                            swPeriodFullYear.setTextColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchActiveText,null));
                            swPeriodFullYear.setBackgroundColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchActiveBackground,null));

                            onClick.onNext(new ViewInPosition(swSemesterGroup, getAdapterPosition(), POSITION_FULL_YEAR, ViewHolder.this));
                        }else {
                            CustomLog.d(TAG,"Switching to half year, updating gui");
                            swPeriodHalfYear.setTextColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchActiveText,null));
                            swPeriodHalfYear.setBackgroundColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchActiveBackground,null));
                            swPeriodFullYear.setTextColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchInactiveText,null));
                            swPeriodFullYear.setBackgroundColor(ResourcesCompat.getColor(resources,R.color.itemAkafistSemesterSwitchInactiveBackground,null));

                            onClick.onNext(new ViewInPosition(swSemesterGroup, getAdapterPosition(), POSITION_HALF_YEAR, ViewHolder.this));
                        }
                    }
                });
                // Every change of the switch, whether from the user or from setChecked in code,
                // becomes an event.
                scAllTimes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        onClick.onNext(new ViewInPosition(compoundButton, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE, ViewHolder.this));
                    }
                });

                tvDelete.setOnClickListener(onClickListener);
                btnShow.setOnClickListener(onClickListener);
            }

            /**
             * This field initializer runs before the constructor body, so the listener already
             * exists when the constructor attaches it to tvClear, tvDelete and btnShow. Clicks
             * from a holder without a position are logged and dropped.
             */
            View.OnClickListener onClickListener= new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getAdapterPosition()!=-1){
                        onClick.onNext(new ViewInPosition(view, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE, ViewHolder.this));
                    }else{
                        CustomLog.e(TAG, "Incorrect position for " + view + " in holder " + ViewHolder.this);
                    }
                }
            };

            /**
             * Enables or disables every time box of the current row.
             */
            void setTimeEnable(boolean timeEnable){
                for (CheckBox item:rbTimes){
                    item.setEnabled(timeEnable);
                }
            }
        }
    }

    /**
     * One row of the order: the akathist, the name to pray for, the chosen period and times, and
     * error texts set by send for the next bind to show.
     */
    public class OrderItem {
        AkathistModel akathistModel;
        String name;
        String nameError;
        int money;
        boolean allTimes=false;
        /**
         * True means half year, which selects the semester prices and is sent as the akathist's
         * period flag.
         */
        boolean semester=false;
        /**
         * Index into the times of the first schedule entry, or -1 for none. It is ignored for
         * pricing and sending while allTimes is true.
         */
        int checked=-1;
        String timeError;

        @Override
        public String toString() {
            return "OrderItem{" +
                    "akathistModel=" + akathistModel.toString() +
                    ", name='" + name + '\'' +
                    ", nameError='" + nameError + '\'' +
                    ", money=" + money +
                    ", allTimes=" + allTimes +
                    ", semester=" + semester +
                    ", checked=" + checked +
                    ", timeError='" + timeError + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }

        public String getNameError() {
            return nameError;
        }

        public void setNameError(String error) {
            this.nameError = error;
        }

        public OrderItem(AkathistModel akathistModel, String name, int money) {
            this.akathistModel = akathistModel;
            this.name = name;
            this.money = money;
        }

        public String getTimeError() {
            return timeError;
        }

        public void setTimeError(String timeError) {
            this.timeError = timeError;
        }
    }
}
