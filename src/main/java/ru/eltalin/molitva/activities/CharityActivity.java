/*
 * Shows the donation step of joining a prayer. It takes a JoinFerventModel from the intent, shows
 * its amount and one row per requested prayer, and at once sends the model to the server. An OK
 * answer supplies the donation number, a payment link and a description, and the OK button then
 * opens PaymentActivity with that link. When the payment screen returns result code 1, the
 * description is shown. A visitor who is not logged in may then be offered to sign in with the
 * client id and pass hash from the answer, and is taken to the profile tab.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.JoinFerventModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;

public class CharityActivity extends SlaveActivity {
    /**
     * Intent extra key under which the caller puts a Serializable JoinFerventModel; without it the
     * screen closes in onCreate.
     */
    public static final String PARAM_FERVENT = "param_fervent";
    /**
     * Request code for PaymentActivity, checked in onActivityResult.
     */
    public static final int CODE_START_PAYMENT = 1;
    /**
     * Passed to the completion dialog that showLoading opens; it is created in onCreate before the
     * subscriber there is attached.
     */
    private PublishSubject<Integer> dialogKeyPressed;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;

    @BindView(R.id.sv)
    ScrollView sv;

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    @BindView(R.id.tvAmount)
    TextView tvAmount;

    @BindView(R.id.rvCharity)
    RecyclerView rvCharity;

    @BindView(R.id.btnOk)
    Button btnOk;

    private JoinFerventModel mJoinFerventModel;
    /**
     * Assigned only when the server answers OK; read after payment for the description, client id
     * and pass hash.
     */
    private JoinPrayerAnswerModel mJoinPrayerAnswerModel;

    /**
     * Payment URL from an OK answer; it stays null until then, and submit does nothing while it is
     * null or empty.
     */
    private String mDonnationLink = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);

        // Created before the subscribe call below, because a PublishSubject delivers to a
        // subscriber only the items emitted after it subscribes.
        dialogKeyPressed = PublishSubject.create();

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.title);
        mTitle.setText(getString(R.string.title_charity));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        tv.setText(getString(R.string.charity_string));

        hideLoading();

        sv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

            }
        });
        dialogKeyPressed.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                integer = Utils.KEY_NEGATIVE;
            }
        });

        btnOk.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf"));

        // A missing model finishes the activity, and the return skips the setup below that would
        // dereference it.
        mJoinFerventModel = (JoinFerventModel) getIntent().getSerializableExtra(PARAM_FERVENT);
        if (mJoinFerventModel == null) {
            finish();
            return;
        }

        tvAmount.setText(mJoinFerventModel.getAmount());


        rvCharity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCharity.setAdapter(new CharityAdapter(this, mJoinFerventModel.getFervents()));

        // A non-cancelable dialog with no title or message covers the screen while joinFervent
        // runs; onCompleted and onError close it.
        final ProgressDialog dialog = ProgressDialog.show(this, null, null, false, false);
        ServerApi.getInstance().joinFervent(this, mJoinFerventModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        dialog.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.cancel();
                        // On failure the screen closes and a long toast reports the connection
                        // error; finish only schedules the close, so the toast still appears.
                        finish();
                        Toast.makeText(CharityActivity.this, getString(R.string.error_connect), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> response) {
                        // A response without a body, which Retrofit gives for a non-2xx status,
                        // shows the server-error dialog and leaves the screen open without a link.
                        if (response.body() == null) {
                            ServerApi.getInstance().showServerError(CharityActivity.this);
                            return;
                        }
                        // Any result other than "OK" is ignored: the number stays blank and no
                        // link is stored, so the OK button does nothing.
                        if ("OK".equals(response.body().getResult())) {
                            mJoinPrayerAnswerModel = response.body();
                            tvNumber.setText(response.body().getDonationId());

                            mDonnationLink = response.body().getDonationLink();
                        }
                    }
                });
    }

    /**
     * Shows the overlay and, 1500 ms later, a completion dialog about the profile; the Handler
     * binds to the calling thread's looper.
     */
    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.getComplitionDialogCallBacks(CharityActivity.this, getString(R.string.enter_profile), dialogKeyPressed).show();
            }
        }, 1500);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    /**
     * Taps before an OK answer arrives do nothing; otherwise PaymentActivity gets a title and the
     * URL and reports back under CODE_START_PAYMENT.
     */
    @OnClick(R.id.btnOk)
    void submit() {
        if (!TextUtils.isEmpty(mDonnationLink)) {
            Intent intent = new Intent(this, PaymentActivity.class)
                    .putExtra("tvTitle", getString(R.string.donate2)).putExtra("url", mDonnationLink);
            startActivityForResult(intent, CODE_START_PAYMENT);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts as a finished payment; Activity.RESULT_OK is -1 and does not
        // match. Any other result leaves the screen open.
        if (requestCode == CODE_START_PAYMENT && resultCode == 1) {
            if (mJoinPrayerAnswerModel != null) {
                Utils.showSimpleDialog(this, "", mJoinPrayerAnswerModel.getDescription(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sign-in is offered only when no one is logged in and the answer carries
                        // a pass hash; in any other case, closing the description dialog finishes
                        // the screen.
                        if (!ServerApi.getInstance().isLoggedIn() && !TextUtils.isEmpty(mJoinPrayerAnswerModel.getPassHash())) {
                            Utils.showSimpleDialog(CharityActivity.this, getString(R.string.enter_profile2), getString(R.string.enter_profile3), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Stores the credentials from the server's answer before
                                    // launching MainActivity on the profile tab.
                                    ServerApi.getInstance().setAuth(mJoinPrayerAnswerModel.getClientId(), mJoinPrayerAnswerModel.getPassHash());
                                    startActivity(new Intent(CharityActivity.this, MainActivity.class).putExtra("nav", MainActivity.NAV_PROFILE));
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.rlLoading)
    void loadingClick() {

    }

    /**
     * Adapter over the fervent list. Every row shows the same sender name and email from the outer
     * model, plus its own name, hint and places.
     */
    public class CharityAdapter extends RecyclerView.Adapter<CharityAdapter.ViewHolder> {
        Context context;
        List<JoinFerventModel.JoinFerventFerventModel> data;
        LayoutInflater inflater;

        public CharityAdapter(Context context, List<JoinFerventModel.JoinFerventFerventModel> data) {
            this.context = context;
            this.data = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_charity, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JoinFerventModel.JoinFerventFerventModel model = data.get(position);
            holder.etFrom.setText(mJoinFerventModel.getName());
            holder.etEmail.setText(mJoinFerventModel.getEmail());
            holder.etFor.setText(model.getName());
            // The hint is a fixed prefix, then the entry's type in lower case, then " за:".
            holder.etFor.setHint("Молиться " + model.getType().toLowerCase() + " за:");

            // Places are joined with ", ", so ["A", "B"] becomes "A, B" and an empty list gives an
            // empty field.
            holder.etPlace.setText(TextUtils.join(", ", model.getPlaces().toArray()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.etAbout)
            AppCompatEditText etAbout;
            @BindView(R.id.etFrom)
            AppCompatEditText etFrom;
            @BindView(R.id.etEmail)
            AppCompatEditText etEmail;
            @BindView(R.id.etFor)
            AppCompatEditText etFor;
            @BindView(R.id.etPlace)
            AppCompatEditText etPlace;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the five row fields, which fails at once if the item layout lacks any of
                // their ids.
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
