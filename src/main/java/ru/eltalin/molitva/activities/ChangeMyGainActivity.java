/*
 * Shows one fervent entry, looked up through ServerApi by the position id passed in the intent,
 * with its title, end date and donation number, and lets the user change or delete it on the
 * server. onCreate loads the FerventsModel and finishes at once when there is none; every click
 * handler afterwards reads that same model. A change runs only while the checkbox is ticked, shows
 * a blocking progress dialog and sends start, done or error analytics events; a delete asks for
 * confirmation first. Both requests close the activity on success and show the first server error
 * message as a toast otherwise, leaving the screen open for another try.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import ru.eltalin.molitva.api.models.FerventsModel;

public class ChangeMyGainActivity extends SlaveActivity {
  public static final String TAG = "ChangeMyGainActivity";
  public static final String PARAM_AKATHIST = "akathist";
  /**
   * Read with a default of -1, so a missing extra still reaches getFerventsModel as -1.
   */
  public static String PARAM_POSITION_ID = "param_position_id";
  @BindView(R.id.llChangeAk)
  RelativeLayout llChangeAk;
  @BindView(R.id.tvOrderId)
  TextView tvOrderId;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rbButton)
  CheckBox rbButton;
  @BindView(R.id.llChange)
  LinearLayout placesView;
  @BindView(R.id.llDelete)
  RelativeLayout llDelete;
  @BindView(R.id.btnChange)
  Button btnChange;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvPlaces)
  TextView tvPlaces;
  @BindView(R.id.tvDate)
  TextView tvDate;
  private ClientAkathistAkathistModel mClientAkathistAkathistModel;
  private ChangeAkafItemAdapter adapter;
  private List<AkathistModel> akafistsData = new ArrayList<>();
  private FerventsModel mFerventsModel;
  /**
   * Dates arrive in year-month-day order and are shown as day.month.year with dots.
   */
  SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
  SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd.MM.yyyy");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_my_gain);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_change_gain));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    ViewCompat.setElevation(toolbar, 10.0F);

    // The list of alternatives starts hidden; changeCLick toggles it.
    placesView.setVisibility(View.GONE);
    mClientAkathistAkathistModel = (ClientAkathistAkathistModel) getIntent().getSerializableExtra(PARAM_AKATHIST);
    int posID = getIntent().getIntExtra(PARAM_POSITION_ID, -1);
    CustomLog.d(TAG, "posID" + posID);

    mFerventsModel = ServerApi.getInstance().getFerventsModel(posID);
    // Without this early return every line below would dereference a null model.
    if (mFerventsModel == null) { // nothing to show for this position
      finish();
      return;
    }

    // Two-line title: the type, then the name after a fixed abbreviation.
    tvTitle.setText(String.format("%s. \nр.Б. %s", mFerventsModel.getType(), mFerventsModel.getNameRb()));
    try {
      // On a ParseException the date view keeps its layout text and the exception is only logged.
      Date date = inputDateFormat.parse(mFerventsModel.getDateEnd());
      tvDate.setText(outputDateFormat.format(date));
    } catch (ParseException e) {
      CustomLog.logException(e);
    }
    tvOrderId.setText(mFerventsModel.getDonationNumber());

    // The change row, and with it the way to the change button's checkbox, is shown only when the
    // model allows a change.
    llChangeAk.setVisibility(mFerventsModel.isChangeFervent() ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.btnChange)
  void onClickBtnChange() {
    // An unticked checkbox makes the button do nothing, with no message.
    if (rbButton.isChecked()) {
      // Indeterminate false and cancelable false: the user cannot dismiss it, so only onCompleted
      // or onError closes it.
      final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, false, false);
      CustomLog.d(TAG, "Will change gain " + mFerventsModel.toString());
      Map<String,Object>properties=new HashMap<>();
      properties.put("FerventsModel",mFerventsModel);
      // putAll runs after the explicit put, so a "FerventsModel" key from forAnalytics would
      // replace the whole-model entry.
      properties.putAll(mFerventsModel.forAnalytics());
      CoreUtils.reportAnalyticsEvent("ChangeGainStart",properties);

      // The server gets the position, the order and the fervent id the model currently holds as
      // chosen.
      ServerApi.getInstance().changeFervent(this, mFerventsModel.getPositionID(), mFerventsModel.getOrderID(), mFerventsModel.getChosenFerventsID())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(AndroidSchedulers.mainThread())
          .subscribe(new DefaultObserver<Response<DescriptionAnswerModel>>() {
            @Override
            public void onCompleted() {
              progressDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
              // Error and completion are alternatives in an Rx stream, so the dialog is cancelled
              // here as well as in onCompleted.
              ServerApi.getInstance().handleServerError(ChangeMyGainActivity.this, e);
              progressDialog.cancel();
              Map<String,Object>properties=new HashMap<>();
              properties.put("Exception",e);
              properties.put("FerventsModel",mFerventsModel);
              properties.putAll(mFerventsModel.forAnalytics());
              CoreUtils.reportAnalyticsEvent("ChangeGainError",properties);
            }

            @Override
            public void onNext(Response<DescriptionAnswerModel> tResponse) {
              // Three outcomes: body with errors, body without errors, or no usable response.
              if (tResponse != null && tResponse.body() != null) {
                if (tResponse.body().getErrors() != null && !tResponse.body().getErrors().isEmpty()) {
                  // Only the first error message is shown; the activity stays open.
                  Toast.makeText(ChangeMyGainActivity.this, tResponse.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                  Map<String,Object>properties=new HashMap<>();
                  properties.put("FerventsModel",mFerventsModel);
                  properties.putAll(mFerventsModel.forAnalytics());
                  properties.put("ServerError",tResponse.body().getErrors().get(0).getMessage());
                  properties.put("DescriptionAnswerModel",tResponse.body());
                  CoreUtils.reportAnalyticsEvent("ChangeGainError",properties);

                } else {
                  Map<String, Object> properties = new HashMap<>();
                  properties.put("FerventsModel", mFerventsModel);
                  properties.putAll(mFerventsModel.forAnalytics());
                  properties.put("Response", tResponse.body().getDescription());
                  properties.put("DescriptionAnswerModel", tResponse.body());
                  CoreUtils.reportAnalyticsEvent("ChangeGainDone", properties);
                  // On success the server's description is shown and the screen closes.
                  Toast.makeText(ChangeMyGainActivity.this, tResponse.body().getDescription(), Toast.LENGTH_LONG).show();
                  ChangeMyGainActivity.this.finish();

                }
              } else {
                // A null response or null body gets the generic server error and its own analytics
                // tag.
                CustomLog.e(TAG, "Incorrect response:" + tResponse);
                ServerApi.getInstance().showServerError(ChangeMyGainActivity.this);
                Map<String,Object>properties=new HashMap<>();
                properties.put("FerventsModel",mFerventsModel);
                properties.putAll(mFerventsModel.forAnalytics());
                properties.put("Err","IncorrectResponse");
                CoreUtils.reportAnalyticsEvent("ChangeGainError",properties);
              }
            }
          });
    }
  }

  @OnClick(R.id.llDelete)
  void onClickDelete() {
    // Only the first listener acts, by calling delete; the last one has an empty body.
    Utils.showSimpleDialog(this, "", getString(R.string.delete_fervent), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        delete();
      }
    }, null, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {

      }
    });
  }

  private void delete() {
    final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, false, false);
    // Takes only position and order ids; the chosen fervent is not sent.
    ServerApi.getInstance().removeFervent(this, mFerventsModel.getPositionID(), mFerventsModel.getOrderID())
        .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
          @Override
          public void onCompleted() {
            progressDialog.cancel();
          }

          @Override
          public void onError(Throwable e) {
            progressDialog.cancel();

            ServerApi.getInstance().handleServerError(ChangeMyGainActivity.this, e);
          }

          @Override
          public void onNext(Response<BaseAnswerModel> tResponse) {
            // A missing body shows the generic error; return keeps the error check below from
            // dereferencing it.
            if (tResponse.body() == null) {
              ServerApi.getInstance().showServerError(ChangeMyGainActivity.this);
              return;
            }
            // A non-empty error list shows its first message and keeps the screen open; otherwise
            // the entry is gone and the activity closes.
            if (tResponse.body().getErrors() != null && !tResponse.body().getErrors().isEmpty()) {
              Toast.makeText(ChangeMyGainActivity.this, tResponse.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
            } else {
              ChangeMyGainActivity.this.finish();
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
    // Each tap flips the list between GONE and VISIBLE.
    if (placesView.getVisibility() == View.GONE) {
      placesView.setVisibility(View.VISIBLE);
    } else {
      placesView.setVisibility(View.GONE);
    }
  }

  private void clearFlexBoxButtons(FlexboxLayout flexboxLayout) {
    for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
      View child = flexboxLayout.getChildAt(i);
      if (child instanceof CheckBox) {
        RadioButton rb = (RadioButton) child;
        rb.setChecked(false);
      } else if (child instanceof AppCompatCheckBox) {
        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) child;
        appCompatRadioButton.setChecked(false);
      }
    }
  }

  private void prepareFlexBox(FlexboxLayout flexboxLayout) {
    // Inflates eight item_radio_button views, labels each checkbox with the same fixed time text
    // and appends them to the given layout.
    for (int i = 0; i < 8; i++) {
      View view = getLayoutInflater().inflate(R.layout.item_radio_button, null);
      CheckBox radioButton = view.findViewById(R.id.rbButton);
      radioButton.setText("08:00");
      flexboxLayout.addView(view);
    }
  }


  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context routes this activity's view inflation through ViewPump's
    // interceptors.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }
}
