/*
 * Lists the signed-in client's own facts. onCreate sets a shared static flag that changes how
 * FactsAdapterRecycler fills its rows. It subscribes to the adapter's click subject to open
 * DetailedFactActivity by fact id. It then requests the client's facts and refills the list in
 * place when they arrive. Failures are passed to ServerApi.handleServerError, which shows a toast.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.FactsAdapterRecycler;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.FactModel;
import ru.eltalin.molitva.api.models.ListFactsModel;
import ru.eltalin.molitva.utils.Flags;

/**
 * The signed-in client's facts (GetClientFacts), each with the akathist it was shared for. A fact
 * opens DetailedFactActivity.
 */
public class MyFactsActivity extends SlaveActivity {
    private FactsAdapterRecycler mAdapter;
    /**
     * Given to the adapter once and only refilled, so the adapter always reads this same list.
     */
    private List<FactModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_facts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);
        setTitle(R.string.item_p_5);

        // Makes FactsAdapterRecycler fill each row's akathist views; FactsFragment sets 0 again.
        Flags.FactsAdapterComeFromFlag = 1;

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FactsAdapterRecycler(this, mData);
        // Only the tapped fact's id travels in the intent.
        mAdapter.getOnClickSubject().subscribe(new Consumer<FactModel>() {
            @Override
            public void accept(FactModel factModel) {
                startActivity(new Intent(MyFactsActivity.this, DetailedFactActivity.class)
                        .putExtra(DetailedFactActivity.FACT_ID, factModel.getId()));
            }
        });
        rv.setAdapter(mAdapter);

        // The request carries the stored ClientID and AccessToken. With no connection it fails at
        // once with NoNetworkException, which handleServerError shows as the no-network toast.
        ServerApi.getInstance().getClientFacts(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswer<ListFactsModel>>>() {
                    @Override
                    public void onError(Throwable e) {
                        ServerApi.getInstance().handleServerError(MyFactsActivity.this, e);
                    }

                    @Override
                    public void onNext(Response<BaseAnswer<ListFactsModel>> response) {
                        // A missing body, data or facts list leaves the shown list unchanged.
                        // ServerApi has already kept the same facts for lookups by id, since its
                        // doOnSuccess runs before this onNext.
                        if (response.body() != null && response.body().getData() != null
                                && response.body().getData().getFacts() != null) {
                            mData.clear();
                            mData.addAll(response.body().getData().getFacts());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
