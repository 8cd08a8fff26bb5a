/*
 * Shows the signed-in user's current and ended rites in two stacked lists and reloads them from
 * the server each time the screen resumes. onCreate uses the layout shared with MyFerventActivity,
 * sets up the toolbar and closes the screen when no token is stored. Otherwise it gives each
 * RecyclerView its own adapter over a list field the activity owns. onResume checks the network,
 * requests the rites, and on the main thread refills both lists in place and notifies their
 * adapters. Failures go to the shared server error handler.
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
import ru.eltalin.molitva.adapters.RiteAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.ClientRitestListAnswerModel;
import ru.eltalin.molitva.api.models.RiteModel;

public class MyRiteActivity extends SlaveActivity {
    /**
     * The tag comes from the runtime class's simple name and is stored per instance rather than as
     * a static constant.
     */
    final String TAG = getClass().getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvCurrent)
    RecyclerView rvCurrent;
    @BindView(R.id.tvTitleEnded)
    TextView tvTitleEnded;
    @BindView(R.id.rvEnded)
    RecyclerView rvEnded;


    private RiteAdapter currentRiteAdapter;
    /**
     * The adapter holds this same list, so updates clear and refill it instead of replacing it.
     */
    private List<RiteModel> currentRiteModels = new ArrayList<>();
    private RiteAdapter endedRiteAdapter;
    private List<RiteModel> endedRiteModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as MyFerventActivity, so the ids rvCurrent, tvTitleEnded and
        // rvEnded must exist in it.
        setContentView(R.layout.activity_my_trebs);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.item_p_4));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        AccountModel accountModel = ServerApi.getInstance().accountModel();
        // Calling finish here sends the activity straight to onDestroy and skips onResume, so the
        // adapters that are never created are never used.
        if (accountModel == null || TextUtils.isEmpty(accountModel.getAccessToken())) {
            finish();
            return;
        }


        currentRiteAdapter = new RiteAdapter(this, currentRiteModels);
        rvCurrent.setLayoutManager(new LinearLayoutManager(this));
        rvCurrent.setAdapter(currentRiteAdapter);
        // Nested scrolling is turned off for both lists, so neither takes part in a parent's
        // nested scrolling.
        rvCurrent.setNestedScrollingEnabled(false);

        endedRiteAdapter = new RiteAdapter(this, endedRiteModels);
        rvEnded.setLayoutManager(new LinearLayoutManager(this));
        rvEnded.setAdapter(endedRiteAdapter);
        rvEnded.setNestedScrollingEnabled(false);

        // The ended-section header is set in code with a font loaded from the app's assets.
        tvTitleEnded.setText("ОКОНЧИВШИЕСЯ МОЛИТВЫ");
        tvTitleEnded.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network nothing is requested and the lists keep their previous contents.
        if (ServerApi.getInstance().checkNetworkConnection(MyRiteActivity.this)) {
            CustomLog.d(TAG, "Network - updating");
            ServerApi.getInstance().getClientRitestList(MyRiteActivity.this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<retrofit2.Response<ClientRitestListAnswerModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ServerApi.getInstance().handleServerError(MyRiteActivity.this, e);
                        }

                        @Override
                        public void onNext(Response<ClientRitestListAnswerModel> response) {
                            // A missing body ends the callback without changing the lists or
                            // showing a message.
                            if (response.body() == null) return;
                            // Data is replaced only when the error field is null; a body that
                            // reports errors leaves both lists as they were.
                            if (response.body().getErrors() == null) {
                                currentRiteModels.clear();
                                currentRiteModels.addAll(response.body().getCurrentRites());
                                currentRiteAdapter.notifyDataSetChanged();
                                endedRiteModels.clear();
                                endedRiteModels.addAll(response.body().getEndedRites());
                                endedRiteAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            CustomLog.d(TAG, "No network - no updates");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
