/*
 * Shows one review taken from ServerApi's in-memory lists. onCreate looks it up by the int id in
 * the intent, then fills in the name, the city followed by the date, and the text. The reply block
 * is shown only when the review has a reply.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.ReviewModel;

/**
 * One cached review ("param_id") in full, with the reply when there is one. It finishes when the
 * review is not in the cache.
 */
public class DetailedFeedbackActivity extends SlaveActivity {
    /**
     * Intent extra key for the review id. A missing extra reads as -1, which only matches a cached
     * review whose id is -1.
     */
    public static final String PARAM_ID = "param_id";

    /**
     * Day, month and two-digit year, separated by dots.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);
        setTitle(R.string.title_detailed_feedback);

        // getReview searches the loaded ListReview pages first and then the client's own reviews,
        // so an id from either list opens here.
        ReviewModel review = ServerApi.getInstance().getReview(getIntent().getIntExtra(PARAM_ID, -1));
        if (review == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvName)).setText(review.getName());
        // City and date as in the review list.
        ((TextView) findViewById(R.id.tvCity)).setText(String.format("%s %s", review.getCity(), sdf.format(review.getDate())));
        ((TextView) findViewById(R.id.tvText)).setText(review.getBrief());
        // llReply is made visible only for a non-empty reply; a null or empty reply leaves it as
        // the layout defines it.
        if (!TextUtils.isEmpty(review.getReply())) {
            findViewById(R.id.llReply).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvReply)).setText(review.getReply());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
