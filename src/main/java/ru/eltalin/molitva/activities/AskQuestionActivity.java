/*
 * Screen where a user fills in name, email, city and age, then chats with the server in a message
 * list. It opens on a preview form; showChat swaps to the chat once an account exists or every
 * field passes validation, and back or home swaps back before leaving. Sending posts the form and
 * message, and an OK answer carrying a client id makes update refetch the whole conversation and
 * rebuild the data list behind the ChatAdapter. While resumed, the instance is published through a
 * static field.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.ChatAdapter;
import ru.eltalin.molitva.adapters.PlaceAutocompleteAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.ErrorModel;
import ru.eltalin.molitva.api.models.GetChatMessageAnswerModel;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.LoginAnswerModel;
import ru.eltalin.molitva.api.models.MessageModel;
import ru.eltalin.molitva.api.models.SendMessageModel;
import ru.eltalin.molitva.models.ChatItem;
import ru.eltalin.molitva.utils.SimpleTextWatcher;
import ru.eltalin.molitva.validation.AgeValidation;
import ru.eltalin.molitva.validation.CityValidation;
import ru.eltalin.molitva.validation.EmailValidation;
import ru.eltalin.molitva.validation.NameValidation;
import ru.eltalin.molitva.validation.UtilsValidation;

public class AskQuestionActivity extends SlaveActivity {

    public static final String TAG = AskQuestionActivity.class.getSimpleName();

    /**
     * Параметр для пропуска окна заполнения данных пользователя
     */
    public static final String PARAM_SKIP = "param_skip";
    private static final String LOG_TAG = "AskQuestionActivity";
    /**
     * Set in onResume and cleared in onPause, so getInstances returns null whenever this screen is
     * not resumed.
     */
    private static AskQuestionActivity instances;
    private PlaceAutocompleteAdapter mAdapterPlace;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rlLoading)
    ViewGroup rlLoading;

    @BindView(R.id.etName)
    AppCompatEditText etName;
    @BindView(R.id.etEmail)
    AppCompatEditText etEmail;
    @BindView(R.id.etCity)
    AppCompatAutoCompleteTextView etCity;
    @BindView(R.id.etAge)
    AppCompatEditText etAge;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rlPreview)
    ViewGroup rlPreview;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.title2)
    RelativeLayout title2;

    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.rlMessage)
    ViewGroup rlMessage;
    /**
     * The Rl chat (chat view).
     */
    @BindView(R.id.rlChat)
    ViewGroup rlChat;
    @BindView(R.id.flUserInfo)
    ViewGroup flUserInfo;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.cbPolitic)
    CheckBox cbPolitic;
    private boolean isAuthed;
    private String mCityId = null;
    private ChatAdapter adapter;
    /**
     * Handed to the ChatAdapter in setupView; afterwards only changed in place with clear and add,
     * followed by notifyDataSetChanged.
     */
    private List<ChatItem> data = new ArrayList<>();

    public static AskQuestionActivity getInstances() {
        return instances;
    }

    /**
     * Sets isAuthed from whether an account exists; without one it also appends the welcome
     * message to data, so it must run on an empty data list for the greeting to come first.
     */
    private void checkAuth() {
        if (ServerApi.getInstance().accountModel() != null) {
            isAuthed = true;
        } else {
            welcomeMessage();
            isAuthed = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);

        mAdapterPlace = new PlaceAutocompleteAdapter(this);
        etCity.setAdapter(mAdapterPlace);

        // Remembers the id of the picked suggestion; sendMessage prefers it over the typed city
        // text. Any edit of the field drops it; picking sets the text first, then the id.
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListCityAnswerModel.CityModel cityModel = mAdapterPlace.getItem(position);
                mCityId = cityModel.getId();
            }
        });
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCityId = null;
            }
        });

        // Runs before setupView so the welcome message is already in data when the adapter is
        // built.
        checkAuth();
        setupView();

        hideLoading();
        // With PARAM_SKIP the form is skipped, but showChat still switches only when an account
        // exists or validation passes.
        if (getIntent().getBooleanExtra(PARAM_SKIP, false)) {
            showChat();
        }
    }

    private void welcomeMessage() {//вывод приветственного сообщения в окно чата
        String body = getString(R.string.welcome_message);
        Date date = new Date();
        // Id 0 and true as the third argument, the same flag update sets for messages that are not
        // the user's own.
        ChatItem toAdapter = new ChatItem(0, body, true, date);
        data.add(toAdapter);
    }

    private void setupView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Elevation is given in pixels, so 10 is not scaled for screen density.
        ViewCompat.setElevation(findViewById(R.id.title2), 10);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.title_question));
        adapter = new ChatAdapter(data, this);
        rvChat.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom, next to the input.
        linearLayoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(linearLayoutManager);
        rvChat.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                try {
                    // Days are compared as local calendar dates. The date label
                    // shows only when the first visible item shares its day with the one above it,
                    // and is hidden at position 0. The catch also covers pos -1, when nothing is
                    // visible.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                    if (pos != 0 && dayFormat.format(data.get(pos).date).equals(dayFormat.format(data.get(pos - 1).date))) {
                        ChatItem item = data.get(pos);
                        tvDate.setText(new SimpleDateFormat("dd.MM.yyyy").format(item.date));
                        tvDate.setVisibility(View.VISIBLE);
                    } else {
                        tvDate.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    CustomLog.logException(ex);
                }
            }
        });

        // Runs on every layout pass; each run sets the same absolute 1.5 scale, so repeats do not
        // keep enlarging the icons.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                changeBackIconSize(toolbar);
            }
        });

        hideChat();//показываем превью

        // A logged-in user gets the form prefilled from the account and the user-info block
        // hidden; sendMessage still reads these fields.
        if (ServerApi.getInstance().isLoggedIn()) {
            AccountModel model = ServerApi.getInstance().accountModel();
            etEmail.setText(model.getEmail());
            etName.setText(model.getName());
            etCity.setText(model.getCityName());
            etAge.setText(model.getAge());
            flUserInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Refetches the conversation each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        instances = this;
        update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        instances = null;
    }

    /**
     * Does nothing for an empty message. Otherwise builds the request from the form: the picked
     * suggestion id wins over the typed city text, and the message text is sent with name, email
     * and age.
     */
    @OnClick(R.id.ivSend)
    void sendMessage() {
        if (etMessage.getText().length() > 0) {
            String cityId = etCity.getText().toString();
            if (mCityId != null) {
                cityId = mCityId;
            }
            int age = 0;
            try {
                // An age that does not parse, such as "" or "abc", throws NumberFormatException
                // and is logged, leaving age 0.
                age = Integer.valueOf(etAge.getText().toString());
            } catch (Exception ex) {
                CustomLog.logException(ex);
            }
            SendMessageModel model = new SendMessageModel(etName.getText().toString(), etEmail.getText().toString(), cityId, age, etMessage.getText().toString());
            ServerApi.getInstance().addChatMessage(this, model)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Response<LoginAnswerModel>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Response<LoginAnswerModel> response) {
                    // Each missing level of the answer (response, body, result) logs and shows the
                    // generic server error.
                    if (response == null) {
                        CustomLog.e(TAG, "Null result");
                        ServerApi.getInstance().showServerError(AskQuestionActivity.this);
                        return;
                    } else if (response.body() == null) {
                        CustomLog.e(TAG, "Null result.body");
                        ServerApi.getInstance().showServerError(AskQuestionActivity.this);
                        return;
                    } else if (response.body().getResult() == null) {
                        CustomLog.e(TAG, "Null response.body.getresult. response.body is " + response.body().toString());
                        ServerApi.getInstance().showServerError(AskQuestionActivity.this);
                        return;
                    } else if ("OK".equals(response.body().getResult())) {
                        if (!TextUtils.isEmpty(response.body().getClientId())) {
                            update();
                        }
                    } else if (response.body().getErrors() != null && !response.body().getErrors().isEmpty()) {
                        ErrorModel error = response.body().getErrors().get(0);
                        Toast.makeText(AskQuestionActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ServerApi.getInstance().handleServerError(AskQuestionActivity.this, e);
                }
            });
            // Clears the input as soon as the request is subscribed, before any answer arrives.
            etMessage.setText("");
        }
    }

    /**
     * Refetches the whole conversation when logged in and does nothing otherwise. On an OK answer
     * it sets both avatars and the title, clears data, re-runs checkAuth (which puts the welcome
     * message first when there is no account), then adds the messages in ascending id order and
     * scrolls to the last one.
     */
    public void update() {
        if (ServerApi.getInstance().isLoggedIn()) {
            ServerApi.getInstance().getChatMessages(this).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Response<GetChatMessageAnswerModel>>() {
                @Override
                public void onNext(Response<GetChatMessageAnswerModel> response) {
                    // A null body shows the server error; a non-OK result is ignored and the old
                    // list stays.
                    if (response.body() == null) {
                        ServerApi.getInstance().showServerError(AskQuestionActivity.this);
                        return;
                    }
                    if ("OK".equals(response.body().getResult())) {
                        adapter.setMAvatar(response.body().getAvaFrom());
                        adapter.setMUserAvatar(response.body().getAvaDefault());
                        tvTitle2.setText(String.format(getString(R.string.string2_format), response.body().getNameFrom()));
                        data.clear();
                        checkAuth();
                        // Sorts the response's own list in place by id; the subtraction gives the
                        // sign, e.g. ids 7 and 3 give 4, so 3 comes first.
                        Collections.sort(response.body().getData(), new Comparator<MessageModel>() {
                            public int compare(MessageModel m1, MessageModel m2) {
                                return m1.getId() - m2.getId();
                            }
                        });
                        for (MessageModel mes : response.body().getData()) {
                            // The third argument is true for messages that are not the user's own.
                            data.add(new ChatItem(mes.getId(), mes.getBody(), !mes.isMyMessage(), mes.getDatetime()));
                        }
                        adapter.notifyDataSetChanged();
                        // Jumps to the newest message, which is last after the ascending sort.
                        rvChat.scrollToPosition(data.size() - 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ServerApi.getInstance().handleServerError(AskQuestionActivity.this, e);
                }
            });
        }
    }

    /**
     * Walks the view tree below v and scales every ImageButton or ImageView it reaches to 1.5
     * times, leaving other leaf views as they are. Applied to the toolbar, this enlarges its
     * icons, including the navigation button.
     */
    private void changeBackIconSize(View v) {
        if (v != null) {
            if (v instanceof ImageButton || v instanceof ImageView) {
                v.setScaleX(1.5f);
                v.setScaleY(1.5f);
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    changeBackIconSize(vg.getChildAt(i));
                }
            }
        }
    }

    /**
     * Shows the form in place of the chat; the form's fields keep their text.
     */
    private void hideChat() {
        rlChat.setVisibility(View.GONE);
        rlPreview.setVisibility(View.VISIBLE);
    }

    /**
     * Validates name, city, age, email and the policy checkbox in that order; && short-circuits,
     * so checking stops at the first failing item and later ones are not checked.
     */
    private boolean check() {
        boolean res = true;
        res = res && UtilsValidation.checkItem(new NameValidation(), etName);
        res = res && UtilsValidation.checkItem(new CityValidation(), etCity);
        res = res && UtilsValidation.checkItem(new AgeValidation(), etAge);
        res = res && UtilsValidation.checkItem(new EmailValidation(), etEmail);
        res = res && UtilsValidation.checkItem(cbPolitic);
        return res;
    }

    /**
     * Reached from btnNext and from onCreate with PARAM_SKIP. The form is validated only when
     * there is no account; with one, the chat opens straight away and the message field gets
     * focus.
     */
    @OnClick(R.id.btnNext)
    void showChat() {
        if (ServerApi.getInstance().accountModel() != null || check()) {
            rlPreview.setVisibility(View.GONE);
            rlChat.setVisibility(View.VISIBLE);
            etMessage.requestFocus();
        }
    }

    /**
     * Back first returns from the chat to the form; only from the form does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (rlChat.getVisibility() == View.VISIBLE) {
            hideChat();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Home behaves like back while the chat is shown; otherwise it goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (rlChat.getVisibility() == View.VISIBLE) {
                hideChat();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the base context with ViewPump so view inflation passes through its interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
