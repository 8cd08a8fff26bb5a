/*
 * Shows a list of facts for one problem id, read from a local cache through ServerApi, and fetches
 * more from the server as needed. update copies the cache into data and refreshes the adapter;
 * when the cache size has not grown since the last read, it calls loadMore. loadMore asks the
 * server for more facts and calls update again when the request finishes. The adapter's last-item
 * signal also calls loadMore, and its click signal opens DetailedFactActivity for the tapped fact.
 * lastSize and mReload decide whether another server load starts.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.DetailedFactActivity;
import ru.eltalin.molitva.adapters.FactsAdapterRecycler;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.FactModel;

public class PagerFactFragment extends Fragment {
    public final static String TAG=PagerFactFragment.class.getSimpleName();
    private final static String PROBLEM_ID ="problem_id";
    private RecyclerView lvFacts;
    private List<FactModel> data;
    private FactsAdapterRecycler adapter;
    private int mProblemId;
    private boolean mReload=false;
    /**
     * Starts at 0, so an empty first cache read equals it and triggers a server load.
     */
    int lastSize=0;//numer of facts before loading more

    /**
     * The id goes into the arguments bundle so it survives the system recreating the fragment;
     * onCreate reads it back.
     */
    public static PagerFactFragment newInstance(int problemId) {
        PagerFactFragment fragment = new PagerFactFragment();
        Bundle args = new Bundle();
        args.putInt(PROBLEM_ID, problemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for an instance made without newInstance, so this line then throws.
        mProblemId = getArguments().getInt(PROBLEM_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout. fragment_fact_pager, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lvFacts = (RecyclerView) view.findViewById(R.id.lvFacts);
        lvFacts.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A fresh list for each view. update changes this same list in place, so the adapter,
        // which holds it, sees the changes.
        data=new ArrayList<>();
        adapter = new FactsAdapterRecycler(getActivity(), data);

        CustomLog.d(TAG,"onViewCreated("+view+",bundle:"+savedInstanceState);

        adapter.getOnClickSubject().subscribe(new Consumer<FactModel>() {
            @Override
            public void accept(FactModel factModel) {
                // Passes the fact's id as the fact_id extra to the detail screen.
                PagerFactFragment.this.startActivity(new Intent(PagerFactFragment.this.getActivity(), DetailedFactActivity.class).putExtra("fact_id", factModel.getId()));
            }
        });

        final PagerFactFragment _this=this;
        // Fires when the adapter reaches its last item; loadMore ignores the call while a load is
        // pending.
        adapter.getOnLoadLastSubject().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer o) {
                CustomLog.d(TAG,"In adapter.getOnLoadLastSubject.accept("+o+"). calling loadMore");
                _this.loadMore();
            }
        });

        lvFacts.setAdapter(adapter);

        CustomLog.d(TAG, "Caling (initial) update()");

        // The first read meets lastSize 0. An empty cache leads straight to loadMore, while a
        // filled one only records its size.
        update();
    }

    /**
     * mReload makes a second call a no-op while a load is in flight; it is reset when the load
     * ends, whether it succeeds or fails.
     */
    private synchronized void loadMore(){
        CustomLog.d(TAG,"loadMore:mReload:"+mReload);

        // The flag is checked and set under the fragment's lock, so of two simultaneous callers
        // only one starts a request.
        if(mReload){
            CustomLog.w(TAG,"mReload was true arleady, return");
            return;
        }else{
            mReload=true;
            CustomLog.d(TAG,"Loading more facts, set mReload to true");
        }

        final PagerFactFragment _this=this;

                // loadMoreFacts completes without a value. Success clears the flag before update,
                // so an update that finds no growth can start the next load. A failure only clears
                // the flag and leaves the list as it was.
                ServerApi.getInstance().loadMoreFacts(null).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        CustomLog.d(TAG,"Done. Setting mReload to false");
                        _this.mReload=false;
                        CustomLog.d(TAG,"Done. calling update()");
                        _this.update();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        CustomLog.logException(o);
                        _this.mReload=false;
                    }
                });
    }

    private void update(){
        CustomLog.d(TAG,"in update(), loading facts from cache for problem with id "+mProblemId);
        // Observed on the main thread because the callback changes data and notifies the adapter.
        ServerApi.getInstance().getFactsFromCache(mProblemId).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<FactModel>>() {
            @Override
            public void accept(List<FactModel> o) {
                data.clear();
                data.addAll(o);
                adapter.notifyDataSetChanged();
                // Example: if lastSize is 20 and the cache now holds 30 facts, lastSize becomes 30
                // and no request starts. If the cache still holds 20, loadMore asks the server
                // again, and its completion brings control back here.
                if(data.size()==lastSize){
                    //numer of facts before is same as now: load more

                    CustomLog.d(TAG,"we have "+o.size()+" which is same as old size "+lastSize
                    +" so call loadMore,mReload:"+mReload);

                    loadMore();
                }else{
                    CustomLog.d(TAG,"Last size will be "+data.size()+", was "+lastSize+",mReload:"+mReload);
                    lastSize=data.size();
                }
            }
        });
    }
}
