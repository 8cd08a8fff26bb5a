/*
 * Shows the cached akathist list and hands the picked one back to the caller as a result. onCreate
 * binds the views and subscribes to the cached list to fill the adapter. An item click sets result
 * code 1 with extras "akathist_id" (the clicked item's id) and "item_id" (copied from the
 * launching intent, -1 if absent), then finishes.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.functions.Consumer;

import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.PraysListAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;

public class AkathistListActivity extends FixedOrientationActivity {

    public static final String TAG = AkathistListActivity.class.getSimpleName();

    @BindView(R.id.lv)
    ListView lvPrays;
    private PraysListAdapter adapter;
    private int item_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akathist_list);

        ButterKnife.bind(this);

        ServerApi.getInstance().getAkathistsFromCache()
                .subscribe(new Consumer<List<AkathistModel>>() {
                    @Override
                    public void accept(List<AkathistModel> akathistModels) {
                        // The adapter is created only once, so a later emission from the cache is
                        // ignored rather than replacing the shown list.
                        if (adapter == null) {
                            adapter = new PraysListAdapter(akathistModels, AkathistListActivity.this);
                            lvPrays.setAdapter(adapter);
                        }
                    }
                });

        lvPrays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                int praysId = ((AkathistModel) parent.getItemAtPosition(position)).getId();
                setResult(1, new Intent().putExtra("akathist_id", praysId)
                        .putExtra("item_id", item_id));
                finish();
            }
        });

        // Read after the listener is attached, but clicks arrive only after onCreate returns, so
        // item_id is set by then.
        item_id = getIntent().getIntExtra("item_id", -1);
        CustomLog.d(TAG, "onCreate - extras:" + getIntent().getExtras());
    }

    /**
     * Wraps the base context with ViewPump so view inflation passes through its interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
