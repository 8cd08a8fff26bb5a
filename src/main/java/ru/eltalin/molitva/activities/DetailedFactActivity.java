/*
 * Shows one fact. It reads the fact id from the intent, gets the fact from ServerApi, and fills in
 * the name, the city with the end date, the brief text and an optional image. It then scans the
 * cached akathist and problem lists for entries whose ids match the fact's akathist and problem
 * ids. Each match fills its own views, and the akathist match also loads an icon.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.FactModel;
import ru.eltalin.molitva.api.models.ProblemModel;

public class DetailedFactActivity extends SlaveActivity {
    public static final String FACT_ID = "fact_id";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ivAbout)
    ImageView ivAbout;
    @BindView(R.id.cvImage)
    View cvImage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.ivAkathist)
    ImageView ivAkathist;
    @BindView(R.id.tvAkathist)
    TextView tvAkathist;
    @BindView(R.id.tvProblem)
    TextView tvProblem;
    @BindView(R.id.tvText)
    TextView tvText;

    /**
     * inputSdf reads the server's yyyy-MM-dd HH:mm:ss text, and df writes the parsed date day
     * first with a two-digit year. Both use the default locale and are used only in onCreate.
     */
    private DateFormat df = new SimpleDateFormat("dd.MM.yy");
    private SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_fact);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);
        title.setText(getString(R.string.title_detailed_fact));

        // -1 is the default returned when the extra is absent, so it marks a launch without a fact
        // id; the activity finishes before it touches any fact.
        int factId = getIntent().getIntExtra(FACT_ID, -1);
        if (factId == -1){
            finish();
            return;
        }
        final FactModel factModel = ServerApi.getInstance().getFact(factId);
        // These locals look up the same ids as the bound fields of the same names.
        TextView tvName = (TextView) findViewById(R.id.tvName);
        tvName.setText(factModel.getName());
        // The city is set inside the try, so if the end date fails to parse, tvCity keeps its
        // layout text and shows no city either; the exception is only logged.
        try {
            TextView tvCity = (TextView) findViewById(R.id.tvCity);
            tvCity.setText(factModel.getCity() + " " + df.format(inputSdf.parse(factModel.getDateEnd())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText(factModel.getBrief());

        // The image card is made visible only after Picasso loads the image; with no URL, or a
        // failed load, it keeps its layout visibility.
        if (!TextUtils.isEmpty(factModel.getImage())){
            Picasso.with(this).load(factModel.getImage()).into(ivAbout, new Callback() {
                @Override
                public void onSuccess() {
                    cvImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        }

        // Turns the cached list into single items and keeps those whose id matches the fact's
        // akathist id. If several match, each overwrites the name and icon, so the last one wins.
        // Results come back on the main thread because they touch views, and errors are ignored,
        // leaving those views unchanged.
        ServerApi.getInstance().getAkathistsFromCache().toObservable()
                .flatMap(new Function<List<AkathistModel>, Observable<AkathistModel>>() {
                    @Override
                    public Observable<AkathistModel> apply(List<AkathistModel> akathistModels) throws Exception {
                        return Observable.fromIterable(akathistModels);
                    }
                })
                .filter(new Predicate<AkathistModel>() {
                    @Override
                    public boolean test(AkathistModel akathistModel) throws Exception {
                        return akathistModel.getId() == factModel.getAkathistId();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AkathistModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AkathistModel akathistModel) {
                        tvAkathist.setText(akathistModel.getName());
                        // fit() scales the icon to ivAkathist's measured size, so Picasso waits
                        // for layout before it loads.
                        Picasso.with(DetailedFactActivity.this).load(akathistModel.getIcon()).fit().into(ivAkathist);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Runs the same id scan over the cached problem list; this chain has no observeOn, so
        // onNext runs on whatever thread the cached source emits on.
        ServerApi.getInstance().getProblemsFromCache().toObservable()
                .flatMap(new Function<List<ProblemModel>, Observable<ProblemModel>>() {
                    @Override
                    public Observable<ProblemModel> apply(List<ProblemModel> problemModels) {
                        return Observable.fromIterable(problemModels);
                    }
                })
                .filter(new Predicate<ProblemModel>() {
                    @Override
                    public boolean test(ProblemModel problemModel) throws Exception {
                        return problemModel.getId() == factModel.getProblemId();
                    }
                })
                .subscribe(new Observer<ProblemModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProblemModel problemModel) {
                        // The bullet is the character U+25CF wrapped in a font tag whose colour
                        // comes from a string resource, so Html.fromHtml colours only the bullet
                        // and not the name.
                        String bullet = "<font color=" + getResources().getString(R.string.facts_helper_color) + ">" +
                                "\u25cf" +
                                "</font>";
                        // Plain spaces collapse in HTML, so the runs of "&nbsp " keep a fixed gap
                        // between the bullet and the name.
                        String name = bullet + "&nbsp &nbsp &nbsp &nbsp &nbsp " + problemModel.getName();
                        tvProblem.setText(Html.fromHtml(String.valueOf(name)));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
