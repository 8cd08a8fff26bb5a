/*
 * Shows either a full news item or the current charity event, using one layout. onCreate picks the
 * source by whether the charity extra is present and looks the item up in ServerApi's memory. It
 * then sets the matching title and hands the topic, date, image URL and HTML text to show. Callers
 * start it with the news id extra, or through startForCharity for the event.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.CharityEvent;
import ru.eltalin.molitva.api.models.NewsModel;

/**
 * The full text of one cached news item ("param news id"), or of the charity event passed by
 * startForCharity. It finishes when the item is not in the cache.
 */
public class DetailedNewsActivity extends SlaveActivity {
    /**
     * Read only when the charity extra is absent. A missing id defaults to -1.
     */
    public static final String PARAM_NEWS_ID = "param news id";
    public static final String PARAM_CHARITY_ID = "param_charity_id";

    /**
     * Day, month and four-digit year, separated by dots.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Puts only the charity extra, so onCreate takes the charity branch.
     */
    public static void startForCharity(Context context, int charityId) {
        context.startActivity(new Intent(context, DetailedNewsActivity.class).putExtra(PARAM_CHARITY_ID, charityId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        // hasExtra alone decides the branch. An intent carrying both extras shows the charity
        // event.
        if (getIntent().hasExtra(PARAM_CHARITY_ID)) {
            // getCharityEvent matches only the single event of the last CurrentCharityEvents
            // answer. Any other id gives null, and the screen closes.
            CharityEvent event = ServerApi.getInstance().getCharityEvent(getIntent().getIntExtra(PARAM_CHARITY_ID, -1));
            if (event == null) {
                finish();
                return;
            }
            setTitle(R.string.title_sobor);
            show(event.getTopic(), event.getDate(), event.getImg(), event.getBrief());
        } else {
            NewsModel news = ServerApi.getInstance().getNews(getIntent().getIntExtra(PARAM_NEWS_ID, -1));
            if (news == null) {
                finish();
                return;
            }
            setTitle(R.string.title_detailed_news);
            show(news.getTitle(), news.getDatetime(), news.getImg(), news.getFullNews());
        }
    }

    /**
     * The text is HTML; its links open in the browser.
     */
    private void show(String topic, Date date, String img, String text) {
        ((TextView) findViewById(R.id.tvTitle)).setText(topic);
        // A null date leaves tvDate as inflated.
        if (date != null) {
            ((TextView) findViewById(R.id.tvDate)).setText(sdf.format(date));
        }
        // Picasso loads the URL asynchronously into ivImage. A null or empty URL starts no
        // request.
        if (!TextUtils.isEmpty(img)) {
            Picasso.with(this).load(img).into((ImageView) findViewById(R.id.ivImage));
        }
        TextView tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText(Html.fromHtml(text));
        // Html.fromHtml turns anchors into URL spans, but without LinkMovementMethod those spans
        // would show without reacting to taps.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
