/*
 * Shows one of the user's existing rite orders and lets the user change or delete it on the
 * server. onCreate looks up the RiteModel by the id passed in the Intent, fills the title, date
 * and order number, and shows the change and delete rows only when the model's flags allow them.
 * Each server request shows a blocking progress dialog, reports a start event to analytics, and
 * then reports either an error or a done event. A successful change or delete closes the activity,
 * while a server-reported error shows its first message and keeps the screen open.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.adapters.ChangeAkafItemAdapter;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.DescriptionAnswerModel;
import ru.eltalin.molitva.api.models.RiteModel;

public class ChangeMyTrebActivity extends SlaveActivity {
	/**
	 * Intent extra key for the rite id; when the extra is absent, onCreate reads -1 and looks up
	 * that id.
	 */
	public static final String PARAM_POSITION_ID = "param_position_id";
	public static final String TAG = ChangeMyTrebActivity.class.getSimpleName();
	public static final String PARAM_AKATHIST = "akathist";

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.tvDate)
	TextView tvDate;
	@BindView(R.id.tvOrderId)
	TextView tvOrderId;
	@BindView(R.id.llDelete)
	RelativeLayout llDelete;
	@BindView(R.id.llChangeAk)
	RelativeLayout llChangeAk;
	@BindView(R.id.llChange)
	LinearLayout placesView;
	@BindView(R.id.rbButton)
	CheckBox rbButton;
	@BindView(R.id.btnChange)
	Button btnChange;
	private ChangeAkafItemAdapter adapter;
	private List<AkathistModel> akafistsData = new ArrayList<>();

	private RiteModel mRiteModel;
	private ClientAkathistAkathistModel mClientAkathistAkathistModel;

	SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	SimpleDateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy");

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_my_treb);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);

		TextView title = toolbar.findViewById(R.id.title);
		title.setText(getString(R.string.title_change_treb));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		ViewCompat.setElevation(toolbar, 10);

		// The change panel starts hidden and is opened only through changeCLick.
		placesView.setVisibility(View.GONE);

		int RiteId = getIntent().getIntExtra(PARAM_POSITION_ID, -1);
		CustomLog.d(TAG, "posID" + RiteId);
		// mRiteModel must be set before any click handler runs, since every handler dereferences
		// it without a null check.
		mRiteModel = ServerApi.getInstance().getRiteModel(RiteId);
		if (mRiteModel == null) {
			// Finishing and returning here keeps the code below from touching a null model when
			// the id is unknown or missing.
			finish();
			return;
		}
		StringBuilder title1 = new StringBuilder();

		// The first title line is the donation name looked up by the rite's id; the optional type
		// and the "р.Б." name follow on separate lines.
		title1.append(ServerApi.getInstance().getRitesDonatationModel(mRiteModel.getId()).getName()).append("\n");
		if(mRiteModel.getType() != null) {
			title1.append(mRiteModel.getType() + "\n");
		}
		title1.append("р.Б. " + mRiteModel.getNameRb());
		tvTitle.setText(title1.toString());

		if (mRiteModel.getDateEnd() != null) {
			// outputDateFormat is an instance field, so it is already initialised here even though
			// it is declared further down; the pattern puts day, month and year in that order,
			// separated by dots.
			tvDate.setText(outputDateFormat.format(mRiteModel.getDateEnd()));
		} else {
			tvDate.setText("-");
		}
		tvOrderId.setText(mRiteModel.getDonationNumber());

		// The change and delete rows appear only when the model's isRiteChange and isRiteDelete
		// flags are set.
		llChangeAk.setVisibility(mRiteModel.isRiteChange() ? View.VISIBLE : View.GONE);
		llDelete.setVisibility(mRiteModel.isRiteDelete() ? View.VISIBLE : View.GONE);
	}


	@OnClick(R.id.btnChange)
	void onClickBtnChange() {
		if (rbButton.isChecked()) {
			// The dialog cannot be cancelled by the user; it is closed only from onCompleted or
			// onError.
			final ProgressDialog pd = ProgressDialog.show(this, null, null, false, false);

			CustomLog.d(TAG, "Will  change treb/fervent " + mRiteModel);

			Map<String, Object> data = new HashMap<>();
			data.put("RiteModel", mRiteModel);
			data.putAll(mRiteModel.forAnalytics());
			CoreUtils.reportAnalyticsEvent("ChangeTrebStart", data);

			// The change call sends the position id, the order id and the rite id, whereas the
			// delete call sends only the first two.
			ServerApi.getInstance().changeFervent(this, mRiteModel.getPositionID(), mRiteModel.getOrderID(), mRiteModel.getId()).subscribe(new DefaultObserver<Response<DescriptionAnswerModel>>() {

				@Override
				public void onCompleted() {
					pd.cancel();
				}

				@Override
				public void onError(Throwable e) {
					ServerApi.getInstance().handleServerError(ChangeMyTrebActivity.this, e);
					pd.cancel();

					Map<String, Object> data = new HashMap<>();
					data.put("RiteModel", mRiteModel);
					data.putAll(mRiteModel.forAnalytics());
					data.put("Exception", e);
					CoreUtils.reportAnalyticsEvent("ChangeTrebError", data);
				}

				@Override
				public void onNext(Response<DescriptionAnswerModel> response) {

					// The server can return a normal response whose body carries an errors list; a
					// non-empty list counts as a failure, and only its first message is shown and
					// logged.
					if (response.body().getErrors() != null && !response.body().getErrors().isEmpty()) {

						Map<String, Object> data = new HashMap<>();
						data.put("RiteModel", mRiteModel);
						data.putAll(mRiteModel.forAnalytics());
						data.put("ServerError", response.body().getErrors().get(0).getMessage());
						data.put("DescriptionAnswerModel", response.body().toString());
						data.putAll(response.body().forAnalytics());
						CoreUtils.reportAnalyticsEvent("ChangeTrebError", data);

						Toast.makeText(ChangeMyTrebActivity.this, response.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
					} else {

						Map<String, Object> data = new HashMap<>();
						data.put("RiteModel", mRiteModel);
						data.putAll(mRiteModel.forAnalytics());
						data.put("Description", response.body().getDescription());
						data.put("DescriptionAnswerModel", response.body().toString());
						data.putAll(response.body().forAnalytics());
						CoreUtils.reportAnalyticsEvent("ChangeTrebDone", data);

						Toast.makeText(ChangeMyTrebActivity.this, response.body().getDescription(), Toast.LENGTH_LONG).show();

						// The activity closes only on the success branch.
						finish();
					}

				}
			});
		}
	}


	SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd.MM.yyyy");

	@OnClick(R.id.llDelete)
	void onClickDelete() {
		Utils.showSimpleDialog(ChangeMyTrebActivity.this, "", getString(R.string.delete_rite), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete();
			}
		}, null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

	}

	/**
	 * Uses the same pattern as the change request: a blocking dialog, a start event, then an error
	 * or done event, but success closes the screen without a toast.
	 */
	private void delete() {
		final ProgressDialog pd;
		pd = ProgressDialog.show(ChangeMyTrebActivity.this, null, null, false, false);

		Map<String, Object> data = new HashMap<>();
		data.put("RiteModel", mRiteModel);
		data.putAll(mRiteModel.forAnalytics());
		CoreUtils.reportAnalyticsEvent("DeleteTrebStart", data);

		ServerApi.getInstance().removeFervent(this, mRiteModel.getPositionID(), mRiteModel.getOrderID()).subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {

			@Override
			public void onCompleted() {
				pd.cancel();
			}

			@Override
			public void onError(Throwable e) {
				ServerApi.getInstance().handleServerError(ChangeMyTrebActivity.this, e);
				pd.cancel();

				Map<String, Object> data = new HashMap<>();
				data.put("RiteModel", mRiteModel);
				data.putAll(mRiteModel.forAnalytics());
				data.put("Exception", e);
				CoreUtils.reportAnalyticsEvent("DeleteTrebError", data);
			}

			@Override
			public void onNext(Response<BaseAnswerModel> response) {
				// A non-empty errors list in the body is treated as a failed deletion even though
				// the call itself succeeded.
				if (response.body().getErrors() != null && !response.body().getErrors().isEmpty()) {

					Map<String, Object> data = new HashMap<>();
					data.put("RiteModel", mRiteModel);
					data.putAll(mRiteModel.forAnalytics());
					data.put("BaseAnswerModel", response.body());
					data.put("ServerError", response.body().getErrors().get(0).getMessage());
					CoreUtils.reportAnalyticsEvent("DeleteTrebError", data);

					Toast.makeText(ChangeMyTrebActivity.this, response.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
				} else {

					Map<String, Object> data = new HashMap<>();
					data.put("RiteModel", mRiteModel);
					data.putAll(mRiteModel.forAnalytics());
					data.put("BaseAnswerModel", response.body());
					CoreUtils.reportAnalyticsEvent("DeleteTrebDone", data);

					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@OnClick(R.id.llChangeAk)
	void changeCLick() {
		if (placesView.getVisibility()==View.GONE) {
			placesView.setVisibility(View.VISIBLE);
		} else {
			placesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unchecks every direct child that is a checkbox; other children and nested views are left as
	 * they are.
	 */
	private void clearFlexBoxButtons(FlexboxLayout fbl) {

		for (int i = 0; i < fbl.getChildCount(); i++) {
			View child = fbl.getChildAt(i);
			if (child instanceof CheckBox) {
				((CheckBox) child).setChecked(false);
			} else if (child instanceof AppCompatCheckBox) {
				((AppCompatCheckBox) child).setChecked(false);
			}
		}
	}

	// Fills the layout with placeholder time buttons
	private void prepareFlexBox(FlexboxLayout fbl) {

		for (int i = 0; i < 8; i++) {
			// Inflating without a parent drops the item root's layout attributes, so addView gives
			// each item default FlexboxLayout params.
			final View view = getLayoutInflater().inflate(R.layout.item_radio_button, null);
			CheckBox cb = view.findViewById(R.id.rbButton);
			cb.setText("08:00");

			fbl.addView(view);
		}
	}
}
