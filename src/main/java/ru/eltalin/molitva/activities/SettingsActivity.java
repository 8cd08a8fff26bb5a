/*
 * Drives a notification settings screen with two panels: six switches, matched by position to
 * general notification items, and a RecyclerView of akathist notifications. onCreate fills the
 * switches from the local database and, once cached akathist models arrive, loads akathist
 * settings from the server; onResume then fetches the general settings from the server. A
 * user-made switch change (when a network check passes) or any adapter change calls save, which
 * sends both lists together. mManualEnter is shared state that keeps values applied from loaded
 * data from being saved straight back. Back and home first leave the akathist list before closing
 * the screen.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.NotificationAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkafistNotificationItemModel;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.NotificationItemModel;
import ru.eltalin.molitva.api.models.NotificationListModel;

public class SettingsActivity extends SlaveActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SettingsActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scStart)
    SwitchCompat scStart;
    @BindView(R.id.scNews)
    SwitchCompat scNews;
    @BindView(R.id.scFacts)
    SwitchCompat scFacts;
    @BindView(R.id.scPray)
    SwitchCompat scPray;
    @BindView(R.id.scVideo)
    SwitchCompat scVideo;
    @BindView(R.id.scEnd)
    SwitchCompat scEnd;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.llSettings)
    LinearLayout llSettings;
    @BindView(R.id.llStart)
    LinearLayout llStart;

    /**
     * The adapter is given this same list instance, so load() refills it in place and save() sends
     * whatever the adapter has edited in it.
     */
    List<AkafistNotificationItemModel> mAkathistNotifications = new ArrayList<>();
    /**
     * Also shared with the adapter; it is refilled from the cache before any akathist notification
     * settings are requested.
     */
    List<AkathistModel> mAkathistModels = new ArrayList<AkathistModel>();

    NotificationAdapter mAdapter;
    /**
     * Index i of this array is paired with index i of mNotificationItemModels in both onNext and
     * save, so the array order set in onCreate must match the order of items in the loaded list.
     */
    private SwitchCompat[] mSwitchCompats;
    private List<NotificationItemModel> mNotificationItemModels = new ArrayList<>();
    /**
     * True means a checked change came from the user; it is false only while onNext applies loaded
     * values.
     */
    private boolean mManualEnter = true;

    /**
     * Shared by the database read in onCreate and the server read in update(), so the switches
     * first show stored values and are then overwritten by the server's answer.
     */
    DefaultObserver<List<NotificationItemModel>> mObserverUpdate = new DefaultObserver<List<NotificationItemModel>>() {
        @Override
        public void onCompleted() {
            rlLoading.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            rlLoading.setVisibility(View.GONE);
            ServerApi.getInstance().handleServerError(SettingsActivity.this, e);
        }

        @Override
        public void onNext(List<NotificationItemModel> o) {
            mNotificationItemModels.clear();
            mNotificationItemModels.addAll(o);
            // The shorter length wins: with 6 switches and 4 items, only the first four switches
            // are set and the last two keep their state.
            final int min = Math.min(mSwitchCompats.length, mNotificationItemModels.size());
            // switches set from loaded data must not trigger a save
            mManualEnter = false;
            for (int i = 0; i < min; ++i) {
                // setChecked calls onCheckedChanged only when the state actually changes, and the
                // flag above keeps that call from saving.
                mSwitchCompats[i].setChecked(o.get(i).isEnabled());
            }
            mManualEnter = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);

        // scEnd comes first, so it takes the first loaded item; reordering this array changes
        // which setting each switch controls.
        mSwitchCompats = new SwitchCompat[] {
                scEnd,
                scStart,
                scNews,
                scFacts,
                scPray,
                scVideo
        };
        for (SwitchCompat sw : mSwitchCompats) {
            sw.setOnCheckedChangeListener(this);
        }

        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 15.0F);

        // Tapping this row swaps the switch panel for the akathist list.
        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAkathistSettings();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotificationAdapter(this, mAkathistNotifications, mAkathistModels);
        // Each change reported by the adapter is saved at once, without the network check that
        // switch changes go through.
        mAdapter.getOnChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AkafistNotificationItemModel>() {
                    @Override
                    public void accept(AkafistNotificationItemModel akafistNotificationItemModel) {
                        save();
                    }
                });

        rv.setAdapter(mAdapter);

        // The akathist settings request is chained after the cached models arrive, so the adapter
        // has its models before notifications are loaded.
        ServerApi.getInstance()
                .getAkathistsFromCache().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AkathistModel>>() {
                    @Override
                    public void accept(List<AkathistModel> model) {
                        mAkathistModels.clear();
                        mAkathistModels.addAll(model);
                        loadIfNetwork();
                    }
                });

        ServerApi.getInstance()
                .getNotificationsSettingsFromDB().observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserverUpdate);

        // The screen always opens on the switch panel with the list hidden.
        hideAkathistSettings();

        ServerApi.getInstance().checkNetworkConnection(this);
    }

    private void loadIfNetwork() {
        if(ServerApi.getInstance().checkNetworkConnection(this)) {
            CustomLog.d(TAG, "Network - updating");
            load();
        } else {
            CustomLog.d(TAG, "No network - not updating");
        }
    }

    private void load() {
        ServerApi.getInstance().getAkathistNotificationsSettings(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<AkafistNotificationItemModel>>() {
                    @Override
                    public void onNext(List<AkafistNotificationItemModel> o) {
                        // A null answer leaves the list empty, and the adapter is still notified.
                        mAkathistNotifications.clear();
                        if(o != null) {
                            mAkathistNotifications.addAll(o);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen re-fetches the settings from the server, overwriting what the
        // switches show.
        updateIfNetwork();
    }

    private void updateIfNetwork() {
        if(ServerApi.getInstance().checkNetworkConnection(this)) {
            CustomLog.d(TAG, "Network - updating");
            update();
        } else {
            CustomLog.d(TAG, "No network - not updating");
        }
    }

    private void update() {
        ServerApi.getInstance().getNotificationsSettings(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserverUpdate);
    }

    private void saveIfNetwork() {
        if(ServerApi.getInstance().checkNetworkConnection(this)) {
            CustomLog.d(TAG, "Network - saving");
            save();
        } else {
            CustomLog.d(TAG, "No network - not saving");
        }
    }

    private void save() {
        // The overlay stays visible until the save completes or fails.
        rlLoading.setVisibility(View.VISIBLE);

        NotificationListModel notificationList = new NotificationListModel();
        notificationList.setAkathistNotifications(mAkathistNotifications);
        // Copies the current switch states into the items by index; switches beyond the item count
        // are not sent.
        final int min = Math.min(mSwitchCompats.length, mNotificationItemModels.size());
        for(int i = 0; i < min; ++i) {
            mNotificationItemModels.get(i).setEnabled(mSwitchCompats[i].isChecked());
        }
        notificationList.setNotifications(mNotificationItemModels);

        // Both the akathist and the general lists go out in one request, so any save sends the
        // full settings.
        ServerApi.getInstance()
                .changetNotificationList(this, notificationList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        rlLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlLoading.setVisibility(View.GONE);
                        ServerApi.getInstance().handleServerError(SettingsActivity.this, e);
                    }

                    // The response body is not used; completion only hides the overlay.
                    @Override
                    public void onNext(Response<BaseAnswerModel> o) {

                    }
                });
    }

    private void showAkathistSettings() {
        rv.setVisibility(View.VISIBLE);
        llSettings.setVisibility(View.GONE);
    }

    private void hideAkathistSettings() {
        llSettings.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
    }

    /**
     * Wraps the base context with ViewPump.
     *
     * @param newBase The base context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for both user and loaded changes, so the row under scStart follows its state even
        // when that state is set from data.
        if(buttonView == scStart) {
            llStart.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        // Saving happens only for user changes and only when a network connection is reported.
        if(mManualEnter) {
            saveIfNetwork();
        }
    }

    @Override
    public void onBackPressed() {
        // When the akathist list is showing, back returns to the switches instead of closing the
        // screen.
        if(rv.getVisibility() != View.GONE) {
            hideAkathistSettings();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button acts like back while the list is showing; otherwise the parent
        // class handles it.
        if (item.getItemId() == android.R.id.home
                && rv.getVisibility() != View.GONE) {
            hideAkathistSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    class AkathistListObserver extends DefaultObserver<List<AkathistModel>> {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(List<AkathistModel> o) {
            super.onNext(o);
        }
    }
}
