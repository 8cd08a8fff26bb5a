/*
 * Lists the user's current and old prayer entries in one adapter, each group sorted by day. It can
 * scroll to the entry whose position id was passed in the launching intent. onCreate closes the
 * screen when there is no token or the user is not logged in; otherwise it builds the adapter over
 * two list fields and calls update if the network is up. onResume calls update again, so a fresh
 * launch with a network requests the list twice. update stores each subscription in a
 * CompositeDisposable, which onDestroy clears. Each result refills both lists with sorted copies,
 * scrolls if a match is found, and then notifies the adapter once.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.MyPraysRecyclerAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.MyPrayer;

public class MyPraysActivity extends SlaveActivity {
    /**
     * Intent extra key. Its string value is compared with each current entry's position id to
     * decide where to scroll.
     */
    public static final String PARAM_TO_POSITION_ID = "to_position_id";
    public static final String TAG = "MyPraysActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvPrays)
    RecyclerView rvPrays;

    private MyPraysRecyclerAdapter adapter;
    private List<ClientAkathistAkathistModel> currentData = new ArrayList<>();
    /**
     * The adapter holds both this list and currentData, so update clears and refills them in
     * place.
     */
    private List<ClientAkathistAkathistModel> oldData = new ArrayList<>();
    /**
     * Stays null when the intent has no such extra, and then no scrolling happens.
     */
    private String toPositionId = null;
    /**
     * Holds every update subscription so onDestroy can dispose them, which stops callbacks from
     * reaching a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prays);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.title_prays));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        AccountModel accountModel = ServerApi.getInstance().accountModel();
        if (accountModel == null || TextUtils.isEmpty(accountModel.getAccessToken())) {
            finish();
            return;
        }

        // Read before the first update so that the first result can already scroll to the
        // requested entry.
        toPositionId = getIntent().getStringExtra(PARAM_TO_POSITION_ID);
        adapter = new MyPraysRecyclerAdapter(currentData, oldData, this);
        rvPrays.setNestedScrollingEnabled(false);
        rvPrays.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPrays.setAdapter(adapter);
        // A second guard, checked after the adapter is attached: a user who has a token but is not
        // logged in still leaves the screen here.
        if (!ServerApi.getInstance().isLoggedIn()) {
            finish();
            return;
        }

        if (ServerApi.getInstance().checkNetworkConnection(this)) {
            CustomLog.d(TAG, "Network - updating");
            update();
        } else {
            CustomLog.d(TAG, "No network - no updates");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ServerApi.getInstance().checkNetworkConnection(this)) {
            CustomLog.d(TAG, "Network - updating");
            update();
        } else {
            CustomLog.d(TAG, "No network - no updates");
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // Disposing pending requests before super.onDestroy means no onNext can touch the views
        // after teardown begins.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Can be called repeatedly; each call starts its own request, and its disposable is added to
     * the same composite.
     */
    public void update() {
        ServerApi.getInstance().getClientAkathistList(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MyPrayer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ServerApi.getInstance().handleServerError(MyPraysActivity.this, e);
            }

            @Override
            public void onNext(MyPrayer myPrayer) {
                currentData.clear();
                oldData.clear();
                // Copies the current entries into an array of exactly their size, so they can be
                // sorted without changing the model's own list.
                ClientAkathistAkathistModel[] currentTmp = new ClientAkathistAkathistModel[myPrayer.getCurrent().size()];
                currentTmp = myPrayer.getCurrent().toArray(currentTmp);
                Arrays.sort(currentTmp, new Comparator<ClientAkathistAkathistModel>() {
                    @Override
                    public int compare(ClientAkathistAkathistModel lhs, ClientAkathistAkathistModel rhs) {
                        // Sorts ascending by day. For days 7 and 3 this returns 4, so the day-3
                        // entry comes first. Arrays.sort is stable for objects, so entries with
                        // the same day keep the server's order.
                        return lhs.getDay() - rhs.getDay();
                    }
                });

                currentData.addAll(Arrays.asList(currentTmp));
                // i is the matching entry's index in the sorted current list; only the first match
                // is used.
                for (int i = 0; i < currentTmp.length; i++) {
                    // getPositionID() must not be null here. A null toPositionId simply never
                    // matches.
                    if (currentTmp[i].getPositionID().equals(toPositionId)) {
                        rvPrays.scrollToPosition(i);
                        break;
                    }
                }

                // The old entries go through the same copy-and-sort by day as the current entries.
                ClientAkathistAkathistModel[] oldTmp = new ClientAkathistAkathistModel[myPrayer.getOld().size()];
                oldTmp = myPrayer.getOld().toArray(oldTmp);
                Arrays.sort(oldTmp, new Comparator<ClientAkathistAkathistModel>() {
                    @Override
                    public int compare(ClientAkathistAkathistModel lhs, ClientAkathistAkathistModel rhs) {
                        return lhs.getDay() - rhs.getDay();
                    }
                });


                oldData.addAll(Arrays.asList(oldTmp));

                // One notify covers both lists because a single adapter displays them.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
