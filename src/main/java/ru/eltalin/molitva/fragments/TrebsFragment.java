/*
 * Shows the rite categories. onCreateView binds the views, attaches a TrebsAdapter that reads the
 * fragment's own mData list, and requests ListRites from ServerApi. The answer is observed on the
 * main thread. When it carries data, mData is emptied, refilled with the rite categories, and the
 * adapter is notified. Failures go to ServerApi's shared error handler. orderTrebClick starts
 * OrderTrebActivity without any extras.
 */
package ru.eltalin.molitva.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.OrderTrebActivity;
import ru.eltalin.molitva.adapters.TrebsAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.ListRitesModel;

/**
 * The rite categories (ListRites). A category, or the button below them, opens OrderTrebActivity.
 */
public class TrebsFragment extends Fragment {
    public static final String TAG = "TrebsFragment";

    @BindView(R.id.rvTrebs)
    RecyclerView rvTrebs;
    @BindView(R.id.btnAsk)
    Button btnAsk;

    private TrebsAdapter mAdapter;
    /**
     * The same list object the adapter was given. It is refilled in place rather than replaced, so
     * the adapter sees each new answer.
     */
    private List<ListRitesModel.RitesCategoryModel> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trebs, container, false);
        ButterKnife.bind(this, rootView);
        rvTrebs.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TrebsAdapter(getActivity(), mData);
        rvTrebs.setAdapter(mAdapter);

        // observeOn keeps onNext on the main thread, where mData is changed and the adapter is
        // notified.
        ServerApi.getInstance().getListRites(getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswer<ListRitesModel>>>() {
                    @Override
                    public void onError(Throwable e) {
                        ServerApi.getInstance().handleServerError(getActivity(), e);
                    }

                    @Override
                    public void onNext(Response<BaseAnswer<ListRitesModel>> response) {
                        // With no body or no data, the categories already shown stay as they are.
                        if (response.body() != null && response.body().getData() != null) {
                            mData.clear();
                            mData.addAll(response.body().getData().getRitesCategory());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        return rootView;
    }

    void orderTrebClick() {
        startActivity(new Intent(getActivity(), OrderTrebActivity.class));
    }
}
