/*
 * Shows the cached akathist list sorted by the first entry of each schedule, and on a fresh
 * display picks out and highlights the next upcoming service. onCreate creates the list and
 * adapter once, and onViewCreated binds the views and calls update. update loads the cache, sorts
 * it and refills the shared list in place. It then either locates the next service or scrolls back
 * to the position saved before recreation. Locating the next service first checks login to narrow
 * the search to the client's own akathists, then scans the list for the smallest positive time gap
 * and sets the title, scroll and adapter selection.
 */
package ru.eltalin.molitva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.adapters.AkafistSchedAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.MyPrayer;
import ru.eltalin.molitva.api.models.RealmString;
import ru.eltalin.molitva.api.models.ScheduleWeekModel;

public class AkafistScheduleFragment extends Fragment {
    public static final String TAG = "AkafistScheduleFragment";

    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.rvList)
    RecyclerView rvList;

    private AkafistSchedAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so update clears and refills it
     * instead of replacing it.
     */
    private List<AkathistModel> data;

    /**
     * First visible row restored from saved state; it stays 0 on a fresh display.
     */
    private int pos = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        data = new ArrayList<>();
        adapter = new AkafistSchedAdapter(getActivity(), data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_akafist_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);

        // Only a display without saved state jumps to the next service; after recreation the
        // earlier scroll position is restored instead.
        boolean firstShow = true;
        if (null != savedInstanceState) {
            pos = savedInstanceState.getInt("pos");
            firstShow = false;
        }
        update(firstShow);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the first visible row so that update can scroll back to it after recreation.
        outState.putInt("pos", ((LinearLayoutManager) rvList.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * Load and show data
     * @param moveToCur is moving to current akath and time
     */
    private void update(final Boolean moveToCur) {
        // Results are delivered on the main thread because the callback changes the adapter and
        // the views.
        ServerApi.getInstance().getAkathistsFromCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AkathistModel>>() {
                               @Override
                               public void accept(List<AkathistModel> answer) {
                                   // Akathists with no schedule entry sort last. The comparator
                                   // assumes every first entry has at least one time. Otherwise
                                   // get(0) throws, RxJava routes the exception to the error
                                   // consumer, and the list is left unchanged.
                                   Collections.sort(answer, new Comparator<AkathistModel>() {
                                       @Override
                                       public int compare(AkathistModel akathistModel, AkathistModel t1) {
                                           // Boolean.compare orders false before true, so an
                                           // akathist with a schedule sorts ahead of one without,
                                           // e.g. compare(true, false) = 1 moves the empty one
                                           // later; two empty schedules compare equal.
                                           if (akathistModel.getSchedule().isEmpty() || t1.getSchedule().isEmpty())
                                               return Boolean.compare(akathistModel.getSchedule().isEmpty(), t1.getSchedule().isEmpty());
                                           // compare day, then time of first element in schedule
                                           if (akathistModel.getSchedule().get(0).getDay() != t1.getSchedule().get(0).getDay())
                                               return akathistModel.getSchedule().get(0).getDay() - t1.getSchedule().get(0).getDay();

                                           RealmString a1 = akathistModel.getSchedule().get(0).getTimes().get(0);
                                           RealmString a2 = t1.getSchedule().get(0).getTimes().get(0);
                                           // Times are compared as plain strings: "09:30" sorts
                                           // before "18:00", but an unpadded "9:30" would sort
                                           // after it.
                                           return a1.getValue().compareTo(a2.getValue());
                                       }
                                   });
                                   data.clear();
                                   data.addAll(answer);
                                   // The list was changed in place, so the adapter must be told to
                                   // redraw everything.
                                   adapter.notifyDataSetChanged();

                                   // moveToCur is a Boolean and is unboxed here.
                                   if (moveToCur)
                                       moveToCurrent();
                                   else {
                                       rvList.scrollToPosition(pos);
                                   }
                               }
                           }, new io.reactivex.functions.Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   if (null != throwable)
                                       CustomLog.logException(throwable);
                               }
                           }
                );
    }

    private void moveToCurrent() {
        // The title is hidden first, so it stays hidden if the lookup fails or if no subscription
        // result arrives.
        tvTitle2.setText("");
        tvTitle2.setVisibility(View.GONE);

        // A logged-in user's subscribed akathists restrict the search; a logged-out user passes
        // null, so every akathist with a schedule is considered.
        if (ServerApi.getInstance().isLoggedIn()) {
            // check if client already subscribed to akathist(s)
            ServerApi.getInstance().getClientAkathistList(getActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<MyPrayer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != e ) CustomLog.logException(e);
                        }

                        @Override
                        public void onNext(MyPrayer prayer) {
                            // Each emitted MyPrayer triggers a full search and reselection.
                            moveToCurrent(prayer);
                        }
                    });
        } else moveToCurrent(null);
    }

    private void moveToCurrent(MyPrayer prayer) {
        SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm");
        Calendar moscowNow = new GregorianCalendar();
        moscowNow.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        timeFmt.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        // curNow has the form "day:HH:mm" in Moscow time, e.g. day 3 at 14:05 gives "3:14:05",
        // whose digits are "31405".
        String curNow = String.format("%d:%s", Utils.dayOfWeek(moscowNow), timeFmt.format(moscowNow.getTime()));
        timeFmt.setTimeZone(TimeZone.getDefault());

        int foundAkathistPosition = -1;
        int foundTimePosition = -1;
        // -1 means no later time has been found yet.
        int bestDelta = -1;
        // the first akathist considered: its first time is the first one of next week
        int firstAkathistPosition = -1;
        for (int item = 0; item < data.size(); item++) {
            AkathistModel akathist = data.get(item);
            if (akathist.getSchedule().isEmpty()) continue;
            // Only the first ScheduleWeekModel of each akathist is used, both for its day and for
            // its times.
            ScheduleWeekModel curSchedule = akathist.getSchedule().get(0);

            // if the client's akathists are known, only those are considered
            if (null != prayer) {
                boolean found = false;
                // A linear scan that marks the akathist if any of the client's current entries has
                // the same id.
                for (int current = 0; current < prayer.getCurrent().size(); current++) {
                    if (data.get(item).getId() == prayer.getCurrent().get(current).getAkathistId())
                        found = true;
                }
                // skip this akathist
                if (!found) continue;
            }
            if (firstAkathistPosition == -1) firstAkathistPosition = item;

            for (int i = 0; i < curSchedule.getTimes().size(); i++) {
                String curTime = String.format("%d:%s", akathist.getSchedule().get(0).getDay(), curSchedule.getTimes().get(i).getValue());
                CustomLog.d(TAG, "moveToCurrent:fragment:" + curNow.replaceAll("\\D", "") + " " + curTime.replaceAll("\\D", ""));
                // akathist time is later then now
                int delta = Integer.valueOf(curTime.replaceAll("\\D", "")) - Integer.valueOf(curNow.replaceAll("\\D", ""));
                if (delta > 0)
                    if (bestDelta == -1 || (delta < bestDelta)) {
                        CustomLog.d(TAG, "moveToCurrent:" + prayer + ".Scheduler. delta:" + delta + ",bestDelta:" + delta + ",bestTimePos:" + i + ",bestItem:" + item);
                        foundTimePosition = i;
                        bestDelta = delta;
                        foundAkathistPosition = item;
                        // Stops at the first qualifying time of this akathist, so it picks the
                        // earliest later time only when that akathist's times are stored in
                        // ascending order.
                        break;
                    }
            }
        }
        // Used when nothing later this week remains: the first considered akathist's first time.
        // When none of the akathists belong to the client, it falls back to the first akathist.
        if (foundAkathistPosition == -1) {
            foundAkathistPosition = firstAkathistPosition == -1 ? 0 : firstAkathistPosition;
            foundTimePosition = 0;
        }
        // An empty list makes data.get(0) throw, and so does a fallback akathist with no times;
        // the exception is logged and the title stays hidden.
        try {
            AkathistModel akathist = data.get(foundAkathistPosition);
            String curTime = akathist.getSchedule().get(0).getTimes().get(foundTimePosition).getValue();
            tvTitle2.setVisibility(View.VISIBLE);
            // The chosen time and then the akathist name are passed as the arguments of the
            // schedule_fragment_title format.
            tvTitle2.setText(String.format(getString(R.string.schedule_fragment_title), curTime, akathist.getName()));
            rvList.scrollToPosition(foundAkathistPosition);

            // The adapter gets both the row index and the index within that row's times so it can
            // highlight the single matching time.
            adapter.setSelectedItem(foundAkathistPosition);
            adapter.setSelectedTime(foundTimePosition);
            adapter.notifyDataSetChanged();
        } catch (Exception exc) {
            CustomLog.logException(exc);
        }
    }
}
