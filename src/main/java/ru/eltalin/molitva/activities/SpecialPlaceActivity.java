/*
 * Shows one special prayer place as a single card in a list and lets the user go on to the order
 * screen for it. onCreate sets up the toolbar, fonts and list, then looks up the place by the id
 * from the intent and closes the screen if the server API has no model for it. The OK button
 * passes the same id on to OrderGainActivity.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.adapters.CardImageAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.FerventPrayerModel;

public class SpecialPlaceActivity extends SlaveActivity {
    public static final String PARAM_TITLE = "tvTitle";
    public static final String PARAM_PLACE_ID = "param_place_id";

    @BindView(R.id.rvPlaces)
    RecyclerView rvPlaces;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CardImageAdapter adapter;
    private List<CardImageAdapter.ImageItem> data;
    /**
     * Place id taken from the intent and reused by btnOkClick. It is -1 when the extra is absent.
     */
    private int mPlaceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_place);
        ButterKnife.bind(this);

        // The adapter is built around this list, so adding to it and then notifying the adapter
        // updates the view.
        data = new ArrayList<>();


        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.title_special_place);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10);

        // Loads the semibold font from assets each time the screen is created and applies it to
        // the name and the button.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSansSemibold.ttf");
        tvName.setTypeface(font);
        btnOk.setTypeface(font);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPlaces.setLayoutManager(layoutManager);
        adapter = new CardImageAdapter(this, data);
        rvPlaces.setAdapter(adapter);

        // -1 is passed to the lookup unchanged when no id was given.
        mPlaceId = getIntent().getIntExtra(PARAM_PLACE_ID, -1);
        FerventPrayerModel prayerModel = ServerApi.getInstance().getFerventPrayerModel(mPlaceId);
        // With no model there is nothing to show, so the screen closes and returns before filling
        // any views.
        if (prayerModel == null) {
            finish();
            return;
        }
        ((TextView) toolbar.findViewById(R.id.title)).setText("Особое место молитвы");
        tvName.setText(prayerModel.getName());
        // The description HTML becomes plain text for the card, and the list holds only this one
        // item.
        data.add(new CardImageAdapter.ImageItem(prayerModel.getImg(), Html.fromHtml(prayerModel.getDescription()).toString()));
        adapter.notifyDataSetChanged();

    }

    @OnClick(R.id.btnOk)
    void btnOkClick() {
        // Passes the place id under the key param_ferver_id.
        startActivity(new Intent(this, OrderGainActivity.class)
                .putExtra("param_ferver_id", mPlaceId)
        );
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply here too.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
