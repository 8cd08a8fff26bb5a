/*
 * Shows a list of online streams and a title line naming the stream on air now or the next one.
 * Each load fetches the list from ServerApi and sorts it by date on the main thread. It then
 * pushes the list into the adapter, scans it for the title, and keeps it in mData for a recreated
 * view. The first load runs from onViewCreated behind a progress dialog. Further loads run every
 * minute between onResume and onPause through a Runnable that reposts itself on handler.
 */
package ru.eltalin.molitva.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.MyApplication;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.adapters.VideosAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.OnlineStreamingModel;

public class OnlineFragment extends Fragment {
    public final static String TAG=OnlineFragment.class.getSimpleName();
    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binding class, so these are
     * null until the view is created.
     */
    @BindView(R.id.lvBroadcast) RecyclerView lvBroadcast;
    @BindView(R.id.toolbar2) Toolbar toolbar2;
    @BindView(R.id.tvTitle2) TextView tvTitle2;

    /**
     * The list handed to the adapter in setupView; it is replaced only after a result has been
     * fully shown, so a recreated view starts from the last good load.
     */
    private List<OnlineStreamingModel> mData = new ArrayList<>();
    /**
     * Holds at most one dialog, because startLoading dismisses the old one before creating the
     * next.
     */
    private ProgressDialog progressDialog = null;
    private VideosAdapter mAdapter;

    Handler handler=new Handler();
    /**
     * Loads now and posts itself again 60000 ms later, so once posted the loop keeps running until
     * onPause removes the callback.
     */
    private Runnable runnableCode =new Runnable() {
        @Override
        public void run() {
            loadData();
            // Repeat this runnable code every 1 minute
            handler.postDelayed(runnableCode, 60000);
        }
    };

    /**
     * Formats the next stream's start as day, full month name, year and time in the default
     * locale; it is used only from the main-thread callback path.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyyг. в HH:mm");

    public OnlineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes the loading dialog together with the view, so the dialog is not left showing over
        // a view that no longer exists.
        Utils.dialogDismiss(getActivity(),progressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout=inflater.inflate(R.layout. fragment_online, container, false);

        // Must run before setupView, which reads lvBroadcast.
        ButterKnife.bind(this,layout);

        setupView(layout);

        return layout;
    }

    private void setupView(View view) {
        // The adapter wraps the mData list as it is now; later loads reach it through updateData,
        // not through the mData field.
        mAdapter = new VideosAdapter(getActivity(),mData);

        lvBroadcast.setLayoutManager(new LinearLayoutManager(getActivity()));

        lvBroadcast.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        //start handler as activity become visible

        CustomLog.d(TAG,"Activating periodic updater...");
        // Posted with no delay, so a load starts as soon as the fragment resumes, in addition to
        // the one started in onViewCreated.
        handler.post(runnableCode);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Without removing the callback, the one-minute loop would keep loading while the fragment
        // is not visible.
        CustomLog.d(TAG,"Deactivating periodic updater...");
        //removing callback from handler
        handler.removeCallbacks(runnableCode);
    }

    private void updateAdapter(List<OnlineStreamingModel> result){
            mAdapter.updateData(result);
    }

    /**
     * Expects result sorted by ascending date. Example: now is 10:00, an ended item at 9:00 is
     * skipped, and a not-ended item at 9:30 sets stream_title with its title and returns. If the
     * first not-ended item is at 10:30 instead, minutesBetween gives -30, which is below 15, so
     * that item becomes the next stream.
     */
    private void updateNearestStream(List<OnlineStreamingModel> result){
        Date now=new Date();

        // An event that has already started is shown as current; otherwise an upcoming one is picked

        //joda-time
        DateTime now2=new DateTime(new Date().getTime());
        OnlineStreamingModel nearestDate=null;
        Minutes min=null;

        for (int i=0; i<result.size(); i++) {
            OnlineStreamingModel item=result.get(i);
            DateTime openTime=new DateTime(item.getDate().getTime());
            //do not consider ended event
            if(item.isEnded()){
                continue;
            }
            // The comparison is strict, so an item dated exactly now goes to the future branch. It
            // gives 0 minutes there and is shown as the next stream.
            if(now.getTime()> item.getDate().getTime()){
                tvTitle2.setText(String.format(getString(R.string.stream_title), item.getTitle()));
                return;
            }else{
                //joda-time
                min= Minutes.minutesBetween(openTime, now2);
                // Minutes counted from the open time to now, so any event still in the future
                // gives a negative value here. The list is sorted by date, so the first future
                // event is the nearest one.
                if(min.getMinutes()<15){
                    nearestDate=item;
                    break;
                }

            }
        }

        // Stays null when the list is empty or every item is ended.
        if(nearestDate!=null){
            CustomLog.v(TAG,"Nearest one is "+nearestDate);

            tvTitle2.setText(
                    String.format(
                            MyApplication.getInstance().getString(R.string.next_streaming_title),
                            df.format(nearestDate.getDate())
                    )
            );
        }else{
            CustomLog.d(TAG,"No nearest one");
            tvTitle2.setText(MyApplication.getInstance().getString(R.string.no_streaming_title));
        }
    }

    private void loadData(){
        // Callbacks are delivered on the main thread, where the adapter and the title view are
        // changed.
        ServerApi.getInstance().getOnlineStreaming(getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<OnlineStreamingModel>>() {

                    @Override
                    public void onCompleted() {
                        // Completion and error both dismiss whatever dialog progressDialog holds,
                        // so the initial dialog goes away even when the request fails.
                        finishLoadingGUI();
                        CustomLog.d(TAG, "Done loading online translations");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomLog.e(TAG,"Error loading online translations due to "+e);
                        CustomLog.logException(e);

                        finishLoadingGUI();

                        // The exception text goes to analytics under its own event name, kept
                        // apart from display failures in onNext.
                        Map<String,Object> params=new HashMap<>();
                        params.put("Exception",e.toString());
                        CoreUtils.reportAnalyticsEvent("onlineTranslationsListError", params);
                    }

                    @Override
                    public void onNext(List<OnlineStreamingModel> result) {
                        CustomLog.d(TAG, "Got "+result.size()+" items");

                        // Sorts ascending by date, which updateNearestStream relies on when it
                        // takes the first future item as the nearest. Long.compare avoids the
                        // overflow that a subtraction cast to int could hit.
                        Collections.sort(result, new Comparator<OnlineStreamingModel>(){
                            public int compare(OnlineStreamingModel one, OnlineStreamingModel other) {
                                return Long.compare(one.getDate().getTime(), other.getDate().getTime());
                            }
                        });

                        try {
                            // mData is replaced only after both updates succeed, so a failed
                            // display keeps the previous list.
                            updateAdapter(result);

                            updateNearestStream(result);

                            //store in Fragment
                           mData=result;
                        }catch (IllegalStateException e){
                            // fragment may no longer be attached when results arrive
                            CustomLog.e(TAG, "Failed to show push details - " + e);
                            CustomLog.logException(e);

                            Map<String, Object> params = new HashMap<>();
                            params.put("Exception", e.toString());
                            CoreUtils.reportAnalyticsEvent("onlineTranslationsListError_2", params);
                        }
                    }
                });
    }

    private void startLoading() {
        // Dismisses any earlier dialog first, so the field never loses track of a dialog still on
        // screen.
        Utils.dialogDismiss(getActivity(),progressDialog);

        progressDialog=new ProgressDialog(getContext());
        progressDialog.show();
    }

    private void finishLoadingGUI(){
        Utils.dialogDismiss(getActivity(),progressDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomLog.d(TAG, "Loading translations(initial)");
        // The dialog goes up before the first request so it covers the initial load;
        // finishLoadingGUI takes it down in either callback.
        startLoading();

        loadData();
    }
}
