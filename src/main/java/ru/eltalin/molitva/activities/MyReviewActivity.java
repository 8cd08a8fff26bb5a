/*
 * Shows the user's reviews in a pull-to-refresh list. onCreate closes the screen when no token is
 * stored; otherwise it attaches the adapter over mData and routes pull-to-refresh to
 * updateIfNetworkHere, which onResume also calls. update turns the refresh spinner on and requests
 * the reviews. When the body carries data it replaces the list; any other response stops the
 * spinner and shows either a server error or a network notice. Completion and errors also stop the
 * spinner.
 */
package ru.eltalin.molitva.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.ReviewsAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.ReviewModel;

public class MyReviewActivity extends SlaveActivity {
    final public static String TAG = "MyReviewActivity";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ReviewsAdapter mAdapter;
    /**
     * The adapter keeps this list object, so updates clear and refill it rather than replacing it.
     */
    private List<ReviewModel> mData = new ArrayList<>();
    /**
     * The ServerApi instance is read once when the activity is created; the other calls fetch it
     * again through getInstance.
     */
    private ServerApi mServerApi = ServerApi.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_review);
        ButterKnife.bind(this);

        title.setText(getString(R.string.item_p_6));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        AccountModel accountModel = ServerApi.getInstance().accountModel();
        if (accountModel == null || TextUtils.isEmpty(accountModel.getAccessToken())) {
            finish();
            return;
        }

        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReviewsAdapter(this, mData);
        rv.setAdapter(mAdapter);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh gesture goes through the same network check as resuming the
                // screen.
                updateIfNetworkHere();
            }
        });
    }

    /**
     * Calls update only when the network check passes; otherwise it only logs.
     */
    private void updateIfNetworkHere() {
        if (ServerApi.getInstance().checkNetworkConnection(MyReviewActivity.this)) {
            CustomLog.d(TAG, "Network - updating");
            update();
        } else {
            CustomLog.d(TAG, "No network - not updating");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateIfNetworkHere();
    }

    void update() {
        // The spinner is switched on before the request, so it also shows when the refresh was
        // triggered by onResume rather than by a pull.
        srl.setRefreshing(true);
        mServerApi.getClientListReview(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Response<BaseAnswer<List<ReviewModel>>>>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError both stop the spinner.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                srl.setRefreshing(false);
                ServerApi.getInstance().handleServerError(MyReviewActivity.this, e);
            }

            @Override
            public void onNext(Response<BaseAnswer<List<ReviewModel>>> response) {
                // Each link is checked: a null response, a null body or a null data list all take
                // the error branch, which leaves the old list in place.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    mData.clear();
                    mData.addAll(response.body().getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    srl.setRefreshing(false);
                    // Chooses the message: with a usable connection the failure is reported as a
                    // server error, and without one as a network problem.
                    if (ServerApi.getInstance().hasUsableNetworkConnection()) {
                        ServerApi.getInstance().showServerError(MyReviewActivity.this);
                    } else {
                        ServerApi.getInstance().showNetworkErrorNotification(MyReviewActivity.this);
                    }
                }
            }
        });
    }
}
