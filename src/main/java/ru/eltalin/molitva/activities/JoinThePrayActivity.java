/*
 * Shows one akathist, looked up by id in ServerApi's memory, and lets the user go on to order it.
 * onCreate keeps the id in a field for the button's listener and loads the icon with Picasso. It
 * writes one schedule line per ScheduleWeekModel that ServerApi.withSchedule attached to the
 * akathist. The button passes the same id to OrderPrayActivity.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.RealmString;
import ru.eltalin.molitva.api.models.ScheduleWeekModel;

/**
 * One cached akathist ("akathist_id"): icon, name, description and weekly schedule, and the
 * button that opens OrderPrayActivity for it. It finishes when the akathist is not in the cache.
 */
public class JoinThePrayActivity extends SlaveActivity {
    public static final String PARAM_AKATHIST_ID = "akathist_id";

    /**
     * Kept from the intent so the click listener sends exactly the id this screen displays.
     */
    private int mAkathistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_the_pray);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);
        setTitle(R.string.title_akathist);

        mAkathistId = getIntent().getIntExtra(PARAM_AKATHIST_ID, -1);
        AkathistModel akathist = ServerApi.getInstance().getAkathist(mAkathistId);
        if (akathist == null) {
            finish();
            return;
        }
        // Only a non-empty icon URL starts a Picasso load. resize decodes the bitmap at 100 by 100
        // pixels.
        if (!TextUtils.isEmpty(akathist.getIcon())) {
            Picasso.with(this).load(akathist.getIcon()).resize(100, 100).into((ImageView) findViewById(R.id.ivIcon));
        }
        ((TextView) findViewById(R.id.tvName)).setText(akathist.getName());
        ((TextView) findViewById(R.id.tvDescription)).setText(akathist.getDescription());

        // One line per day: "Понедельник: 07:00, 19:00".
        String[] days = getResources().getStringArray(R.array.string_array_days2);
        // Entries come in the order withSchedule added them, which is the order of days in the
        // Schedule answer.
        StringBuilder schedule = new StringBuilder();
        for (ScheduleWeekModel week : akathist.getSchedule()) {
            // getDay is used directly as the index into string_array_days2, so the array's
            // positions have to follow the server's day numbering.
            schedule.append(days[week.getDay()]).append(": ");
            for (int i = 0; i < week.getTimes().size(); i++) {
                RealmString time = week.getTimes().get(i);
                // The separator goes before every time except the first. For example, times 07:00
                // and 19:00 give "07:00, 19:00".
                schedule.append(i == 0 ? "" : ", ").append(time.getValue());
            }
            // Every day line ends with a newline, and the trim below removes the last one. An
            // akathist with no schedule entries gets empty text.
            schedule.append('\n');
        }
        ((TextView) findViewById(R.id.tvTime)).setText(schedule.toString().trim());

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderPrayActivity is started on top, so this screen stays on the back stack.
                startActivity(new Intent(JoinThePrayActivity.this, OrderPrayActivity.class)
                        .putExtra(OrderPrayActivity.PARAM_AKATHIST_ID, mAkathistId));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
