/*
 * Builds the list of places of fervent prayer. onCreateView inflates the layout and attaches a
 * GainAdapter to the RecyclerView; the adapter and the fragment share the mData list. It then
 * requests ListFervent from ServerApi. Answers are observed on the main thread: the video goes to
 * the adapter, mData is refilled in place, and the adapter is told to redraw. A tap on a row
 * reaches the fragment through the adapter's click stream and opens SpecialPlaceActivity with that
 * place's id. Since the adapter holds the same list object, mData must be changed in place and
 * never reassigned, or new rows would not show.
 */
package ru.eltalin.molitva.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.SpecialPlaceActivity;
import ru.eltalin.molitva.adapters.GainAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.BaseAnswer;
import ru.eltalin.molitva.api.models.FerventPrayerAnswerModel;
import ru.eltalin.molitva.api.models.FerventPrayerModel;

/**
 * The places of fervent prayer (ListFervent) under the video header; a place opens
 * SpecialPlaceActivity.
 */
public class GainFragment extends Fragment {
    public static final String TAG = "GainFragment";

    @BindView(R.id.lvPlaces)
    RecyclerView lvPlaces;

    private GainAdapter mAdapter;
    /**
     * Handed to mAdapter by reference. It starts empty, so the list shows no rows until the server
     * answers.
     */
    private List<FerventPrayerModel> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gain, container, false);
        ButterKnife.bind(this, rootView);
        lvPlaces.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new GainAdapter(getActivity(), mData);
        // Each tapped row's model arrives here. Only its id goes into the Intent, and
        // SpecialPlaceActivity reads it under PARAM_PLACE_ID.
        mAdapter.getOnItemClick().subscribe(new Consumer<FerventPrayerModel>() {
            @Override
            public void accept(FerventPrayerModel place) {
                startActivity(new Intent(getActivity(), SpecialPlaceActivity.class)
                        .putExtra(SpecialPlaceActivity.PARAM_PLACE_ID, place.getId()));
            }
        });
        lvPlaces.setAdapter(mAdapter);

        // Failures go to ServerApi's shared error handler. observeOn moves the callbacks onto the
        // main thread, where the adapter and its list may be touched.
        ServerApi.getInstance().getListFervent(getActivity(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswer<FerventPrayerAnswerModel>>>() {
                    @Override
                    public void onError(Throwable e) {
                        ServerApi.getInstance().handleServerError(getActivity(), e);
                    }

                    @Override
                    public void onNext(Response<BaseAnswer<FerventPrayerAnswerModel>> response) {
                        // A missing body or missing data leaves the rows already shown untouched
                        // instead of clearing them.
                        if (response.body() != null && response.body().getData() != null) {
                            // YT_URL of the answer is the header's video.
                            mAdapter.setMVideo(response.body().getData().getVideo());
                            // Clearing and then adding replaces the contents but keeps the list
                            // instance the adapter reads.
                            mData.clear();
                            mData.addAll(response.body().getData().getFerventPrayer());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        return rootView;
    }
}
