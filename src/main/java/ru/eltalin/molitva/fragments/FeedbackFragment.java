/*
 * Shows a scrolling list of reviews with a button that opens ReviewActivity to send one. The list
 * is backed by mData, which is handed to the ReviewsAdapter in setupView. Two observers change it:
 * mObserverReload replaces its contents and mObserverAppend adds to its end, and each then
 * notifies the adapter. setupView routes the adapter's load-last events to requests for more
 * reviews and loads the stored list. onViewCreated then requests a fresh list, so reload results
 * can arrive from two sources.
 */
package ru.eltalin.molitva.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.ReviewActivity;
import ru.eltalin.molitva.adapters.ReviewsAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.ReviewModel;

public class FeedbackFragment extends Fragment {

    public static final String TAG = "FeedbackFragment";

    @BindView(R.id.lvFeed)
    RecyclerView lvFeed;

    @BindView(R.id.btnSend)
    Button btnSend;


    private ReviewsAdapter mAdapter;
    /**
     * Shared with mAdapter. It is changed only through the two observers below, which then notify
     * the adapter.
     */
    private List<ReviewModel> mData = new ArrayList<>();
    private ServerApi mServerApi;


    public FeedbackFragment() {
        // The ServerApi singleton is taken at construction, so it is ready before any lifecycle
        // callback uses it.
        mServerApi = ServerApi.getInstance();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Binding must happen before setupView, which uses lvFeed and btnSend.
        ButterKnife.bind(this, rootView);
        setupView(rootView);
        return rootView;
    }

    private void setupView(View rootView) {

        lvFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ReviewsAdapter(getActivity(), mData);
        lvFeed.setAdapter(mAdapter);

        //нижний отступ списка по высоте кнопки, чтобы она не закрывала последние элементы
        btnSend.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Applied after each layout rather than right away. Before layout,
                        // getHeight() would still be 0.
                        lvFeed.setPadding(lvFeed.getPaddingLeft(), lvFeed.getPaddingTop(), lvFeed.getPaddingRight(), btnSend.getHeight());
                    }
                });

        // отправить отзыв
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReviewActivity.class);
                startActivity(i);
            }
        });


        // Each load-last event from the adapter starts one more page request, and its result goes
        // to mObserverAppend. Repeated events can therefore add several pages.
        mAdapter.getOnLoadLastSubject()
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        CustomLog.d(TAG, "onLoadLast call");
                        mServerApi.loadMoreReview(getActivity())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(mObserverAppend);
                    }
                });


        // Loads the stored reviews. The update started in onViewCreated goes to the same observer,
        // so whichever result arrives last decides the list shown.
        mServerApi.getListReviewFromDb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserverReload);

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mServerApi.updateListReview(getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserverReload);
    }

    /**
     * обновление списка
     */

    DefaultObserver<List<ReviewModel>> mObserverReload = new DefaultObserver<List<ReviewModel>>() {
        @Override
        public void onCompleted() {
            CustomLog.d(TAG, "mObserverReload onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            CustomLog.d(TAG, "mObserverReload onError");
            CustomLog.logException(e);
        }

        @Override
        public void onNext(List<ReviewModel> reviewModels) {
            Log.d("test", "mObserverReload");

            mData.clear();
            mData.addAll(reviewModels);
            mAdapter.notifyDataSetChanged();
        }
    };  //end mObserverReload

    /**
     * Добавить в список
     */
    DefaultObserver<List<ReviewModel>> mObserverAppend = new DefaultObserver<List<ReviewModel>>() {
        @Override
        public void onCompleted() {
            Log.d("test", "mObserverAppend onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            CustomLog.d(TAG, "mObserverAppend onError");
            CustomLog.logException(e);
        }

        @Override
        public void onNext(List<ReviewModel> reviewModels) {
            CustomLog.d(TAG, "mObserverAppend");
            mData.addAll(reviewModels);
            mAdapter.notifyDataSetChanged();
        }
    };  //end mObserverAppend

}
