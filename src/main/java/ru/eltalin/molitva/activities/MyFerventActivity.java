/*
 * Shows the signed-in user's current and ended fervents in two stacked lists and reloads them from
 * the server each time the screen resumes. onCreate binds the views and sets up the toolbar. It
 * closes the screen at once when no account or access token is stored; otherwise it connects each
 * RecyclerView to its own adapter over a list field the activity owns. onResume checks the
 * network, requests the fervent list, and on the main thread refills both lists in place and
 * notifies their adapters. Request failures go to the shared server error handler.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.FerventAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.ClientFerventListAnswerModel;
import ru.eltalin.molitva.api.models.FerventsModel;

public class MyFerventActivity extends SlaveActivity {
    public static final String TAG = "MyFerventActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvCurrent)
    RecyclerView rvCurrent;
    @BindView(R.id.tvTitleEnded)
    TextView tvTitleEnded;
    @BindView(R.id.rvEnded)
    RecyclerView rvEnded;

    private FerventAdapter currentFerventAdapter;
    /**
     * The adapter keeps this same list object, so updates clear and refill it rather than
     * assigning a new list; otherwise the adapter would keep showing stale data.
     */
    private List<FerventsModel> currentFerventsModels = new ArrayList<>();
    private FerventAdapter endedFerventAdapter;
    private List<FerventsModel> endedFerventsModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has a toolbar, a current-items list, an ended-items header and an ended-items
        // list; MyRiteActivity uses the same layout.
        setContentView(R.layout.activity_my_trebs);

        // Binding must follow setContentView, because the bound fields are looked up in the view
        // tree that setContentView inflates.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The title TextView sits inside the toolbar and is looked up there directly instead of
        // through a bound field.
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.item_p_3));
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        AccountModel accountModel = ServerApi.getInstance().accountModel();
        // With no account or an empty token the screen closes before any adapter exists. Because
        // finish is called from onCreate, Android goes straight to onDestroy and skips onResume,
        // so the null adapters are never used.
        if (accountModel == null || TextUtils.isEmpty(accountModel.getAccessToken())) {
            finish();
            return;
        }

        currentFerventAdapter = new FerventAdapter(this, currentFerventsModels);
        rvCurrent.setLayoutManager(new LinearLayoutManager(this));
        rvCurrent.setAdapter(currentFerventAdapter);
        // Nested scrolling is turned off for both lists, so neither takes part in a parent's
        // nested scrolling.
        rvCurrent.setNestedScrollingEnabled(false);

        endedFerventAdapter = new FerventAdapter(this, endedFerventsModels);
        rvEnded.setLayoutManager(new LinearLayoutManager(this));
        rvEnded.setAdapter(endedFerventAdapter);
        rvEnded.setNestedScrollingEnabled(false);

        // The header text is set here in code, not from resources, and the font is loaded from the
        // app's assets.
        tvTitleEnded.setText("ОКОНЧИВШИЕСЯ УСИЛЕНИЯ");
        tvTitleEnded.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network the request is skipped and the lists keep whatever they last held.
        if (ServerApi.getInstance().checkNetworkConnection(this)) {
            CustomLog.d(TAG, "Network - updating");
            // Results are observed on the main thread because onNext changes the adapters' lists
            // and notifies the RecyclerViews.
            ServerApi.getInstance().getClientFerventList(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<retrofit2.Response<ClientFerventListAnswerModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ServerApi.getInstance().handleServerError(MyFerventActivity.this, e);
                        }

                        @Override
                        public void onNext(Response<ClientFerventListAnswerModel> response) {
                            // Data is replaced only when there is a body and its error field is
                            // null. A response that fails either check leaves both lists as they
                            // were and shows nothing to the user.
                            if (response.body() != null && response.body().getErrors() == null) {
                                currentFerventsModels.clear();
                                currentFerventsModels.addAll(response.body().getCurrentFervents());
                                currentFerventAdapter.notifyDataSetChanged();
                                endedFerventsModels.clear();
                                endedFerventsModels.addAll(response.body().getEndedFervents());
                                endedFerventAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            CustomLog.d(TAG, "No network - no updates");
        }
    }

    /**
     * Wraps the base context with ViewPump so that views inflated for this activity pass through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
