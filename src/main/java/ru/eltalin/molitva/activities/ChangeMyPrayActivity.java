/*
 * Shows one ordered akathist passed in through the intent and lets the user delete it or swap it
 * for another, with a confirmation dialog before each server call and analytics events around it.
 * onCreate binds the views, fills the header from the model and fills the list with a single
 * akathist from ServerApi. Clicks on llDelete and btnChangeAkathist go through onClick, which asks
 * for confirmation and then calls delete or changeAkathist. Each call reports a Start event, then
 * an Error event for a transport failure, a malformed body or a non-OK result, or a Done event on
 * success. After a successful delete the activity finishes at once; after a successful change it
 * finishes from the success dialog.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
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

public class ChangeMyPrayActivity extends SlaveActivity implements View.OnClickListener {
  /**
   * Intent extra key for a Serializable ClientAkathistAkathistModel; onCreate casts and reads it
   * directly, so callers must supply it.
   */
  public static final String PARAM_AKATHIST = "akathist";
  public static final String TAG = "ChangeMyPrayActivity";
  @BindView(R.id.toolbar)
  Toolbar toolbar;


  @BindView(R.id.llTime)
  RelativeLayout changeTime;


  @BindView(R.id.llChangeAk)
  RelativeLayout changeAk;

  @BindView(R.id.llDelete)
  RelativeLayout delete;

  @BindView(R.id.bxTimes)
  FlexboxLayout fbTimes;

  @BindView(R.id.llChangeTime)
  LinearLayout llTimeView;

  @BindView(R.id.llChangeAkaf)
  LinearLayout llAkafView;

  @BindView(R.id.lvAkafists)
  RecyclerView lvAkafists;

  @BindView(R.id.tvClear)
  TextView tvClear;

  @BindView(R.id.btnChangeAkathist)
  View btnChangeAkathist;

  /**
   * Backs lvAkafists and tracks the selected row; onClick treats a getSelected() result of -1 as
   * nothing chosen.
   */
  private ChangeAkafItemAdapter adapter;

  @BindView(R.id.tvName)
  TextView tvName;
  @BindView(R.id.tvDate)
  TextView tvDate;
  @BindView(R.id.tvText)
  TextView tvText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_pray);
    // Binding must follow setContentView because the generated binding searches the decor view;
    // until it runs, every @BindView field is null.
    ButterKnife.bind(this);


    setSupportActionBar(toolbar);
    ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.title_change_afak));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    ViewCompat.setElevation(toolbar, 10.0f);


    // Both panels start hidden; changeAkClick shows the akathist panel and changeTimeClick shows
    // the time panel, each hiding the other.
    llTimeView.setVisibility(View.GONE);
    llAkafView.setVisibility(View.GONE);

    // The model supplies the name, times, problem text and end date shown here, plus the position
    // and order ids that delete and changeAkathist send.
    mClientAkathistAkathistModel = (ClientAkathistAkathistModel)
            getIntent().getSerializableExtra(PARAM_AKATHIST);

    // The format receives getName, getNameRb and the times joined with ", " (times a and b give
    // "a, b"), and Html.fromHtml renders any markup in the result.
    tvName.setText(Html.fromHtml(String.format(getString(R.string.format_name_akathist),
            mClientAkathistAkathistModel.getName(), mClientAkathistAkathistModel.getNameRb(),
            TextUtils.join(", ",
                    mClientAkathistAkathistModel.getTime()))));
    tvText.setText(mClientAkathistAkathistModel.getProblemName());
    // The end date arrives as yyyy-MM-dd and is shown as dd.MM.yyyy; if parsing fails, the
    // exception is logged and tvDate keeps its layout text.
    try {
      tvDate.setText(toDateFormat.format(fromDateFormat.parse(mClientAkathistAkathistModel.getDateEnd())));
    } catch (ParseException e) {
      CustomLog.logException(e);
    }

    // The generated binding gives these two views no listener, so the activity registers itself
    // and routes both through onClick.
    delete.setOnClickListener(this);
    btnChangeAkathist.setOnClickListener(this);

    // While the time row is hidden it cannot be tapped, so changeTimeClick is not reached through
    // it and the time panel stays hidden.
    changeTime.setVisibility(View.GONE);


    // akafistsData is filled only after the adapter is created from it, which is why the adapter
    // is notified after the add below.
    adapter = new ChangeAkafItemAdapter(akafistsData, this);
    lvAkafists.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    lvAkafists.setAdapter(adapter);


    // The list gets exactly one entry here: the akathist ServerApi returns for 14, the same
    // literal that changeAkathist sends.
    akafistsData.add(ServerApi.getInstance().getAkathist(14));

    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  /**
   * Field initializers run at construction, so this list exists before onCreate uses it even
   * though it is declared further down.
   */
  private List<AkathistModel> akafistsData = new ArrayList<>();

  @OnClick(R.id.llTime)
  void changeTimeClick() {
    llTimeView.setVisibility(View.VISIBLE);
    llAkafView.setVisibility(View.GONE);
    // Buttons are built only on the first opening; later openings reuse the existing children and
    // keep their checked state.
    if (fbTimes.getChildCount() == 0)
      prepareFlexBox(fbTimes);
  }

  @OnClick(R.id.llChangeAk)
  void changeAkClick() {
    llTimeView.setVisibility(View.GONE);
    llAkafView.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.tvClear)
  void clearTimeClick() {
    clearFlexBoxButtons(fbTimes);
  }

  /**
   * Only direct children that are themselves CheckBox instances are unchecked; views nested inside
   * a child are not visited.
   */
  private void clearFlexBoxButtons(FlexboxLayout flexboxLayout) {
    for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
      View child = flexboxLayout.getChildAt(i);
      if (child instanceof CheckBox)
        ((CheckBox) child).setChecked(false);
      else if (child instanceof AppCompatCheckBox)
        ((AppCompatCheckBox) child).setChecked(false);
    }
  }

  private void prepareFlexBox(FlexboxLayout flexboxLayout) {
    //делает кнопки для времени
    for (int i = 0; i < 8; i++) {
      // Inflating with a null parent drops the item root's layout params, so addView gives each
      // item the flexbox's default params.
      final View item = getLayoutInflater().inflate(R.layout.item_radio_button, null);
      // All eight items get the same label and no listener, so each one only holds a checked state
      // that clearFlexBoxButtons can reset.
      CheckBox ck = ((CheckBox) item.findViewById(R.id.rbButton));
      ck.setText("08:00");
      flexboxLayout.addView(item);
    }
  }


  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context sends this activity's view inflation through ViewPump's
    // interceptors.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  private ClientAkathistAkathistModel mClientAkathistAkathistModel;

  /**
   * Used only by onCreate to turn the stored end date into the displayed form; both use the
   * device's default locale.
   */
  SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd");
  SimpleDateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy");

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.llDelete:
        // Deletion starts only from the confirming listener; the other listener passed to the
        // dialog does nothing, so the order is left untouched.
        Utils.showSimpleDialog(ChangeMyPrayActivity.this, "", getString(R.string.delete_afak), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            delete();
          }
        }, null, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {

          }
        });
        break;
      case R.id.btnChangeAkathist:
        // With no row selected the button is ignored and no dialog appears.
        if (adapter.getSelected() == -1) return;
        Utils.showSimpleDialog(ChangeMyPrayActivity.this, "", getString(R.string.confirm_change_akaf), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            changeAkathist();
          }
        }, null, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {

          }
        });
        break;
    }
  }

  private void changeAkathist() {
    // This progress dialog cannot be cancelled by the user; every onError and onNext path cancels
    // it first, so it closes on whatever outcome the observer receives.
    final ProgressDialog d = ProgressDialog.show(this, "", "", false, false);
    CustomLog.d(TAG, "Will change akafist " + mClientAkathistAkathistModel.toString());
    Map eventInfo = new HashMap();
    final Integer orderId = Integer.valueOf(mClientAkathistAkathistModel.getOrderID());
    eventInfo.put("OrderId", orderId);
    eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
    eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
    CoreUtils.reportAnalyticsEvent("ChangePrayStart", eventInfo);
    // Sends the position id, the order id and the same literal 14 used to fill the list; observeOn
    // moves the callbacks to the main thread because they show dialogs and toasts.
    ServerApi.getInstance().changeAkathist(this, Integer.valueOf(mClientAkathistAkathistModel.getPositionID()),
            Integer.valueOf(mClientAkathistAkathistModel.getOrderID()),
            14)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultObserver<Response<DescriptionAnswerModel>>() {
              @Override
              public void onError(Throwable e) {
                d.cancel();
                ServerApi.getInstance().handleServerError(ChangeMyPrayActivity.this, e);

                Map eventInfo = new HashMap();
                eventInfo.put("Exception", e);
                eventInfo.put("OrderId", orderId);
                eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                CoreUtils.reportAnalyticsEvent("ChangePrayError", eventInfo);
              }

              @Override
              public void onNext(Response<DescriptionAnswerModel> response) {
                d.cancel();

                // A null response or body shows the generic server error and reports
                // IncorrectResponse without reading the result.
                if (response == null || response.body() == null) {
                  CustomLog.e(TAG, "Incorrect response:" + response);

                  ServerApi.getInstance().showServerError(ChangeMyPrayActivity.this);

                  Map eventInfo = new HashMap();
                  eventInfo.put("OrderId", orderId);
                  eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                  eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                  eventInfo.put("Err", "IncorrectResponse");
                  CoreUtils.reportAnalyticsEvent("ChangePrayError", eventInfo);
                  return;
                }

                // Any result other than exactly "OK" counts as failure; the first server error
                // message, when present, is shown as a long toast and added to the event.
                if (!"OK".equals(response.body().getResult())) {
                  Map eventInfo = new HashMap();
                  eventInfo.put("OrderId", orderId);
                  eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                  eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                  eventInfo.put("DescriptionAnswerModel", response.body().toString());
                  eventInfo.putAll(response.body().forAnalytics());

                  // Any exception thrown while reading the errors is swallowed, so the
                  // ChangePrayError event below is still reported.
                  try {
                    if (response.body().getErrors().size() > 0) {
                      String errorMessage = response.body().getErrors().get(0).getMessage();
                      eventInfo.put("ServerError", errorMessage);
                      Toast.makeText(ChangeMyPrayActivity.this, errorMessage, Toast.LENGTH_LONG)
                              .show();
                    }
                  } catch (Exception ignored) {
                  }

                  CoreUtils.reportAnalyticsEvent("ChangePrayError", eventInfo);
                  return;
                }


                CustomLog.d(TAG, response.body().getDescription());
                //send analytics
                eventInfo.put("OrderId", orderId);
                eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                eventInfo.put("DescriptionAnswerModel", response.body().toString());
                eventInfo.putAll(response.body().forAnalytics());
                CoreUtils.reportAnalyticsEvent("ChangePrayDone", eventInfo);
                // The activity finishes only from the dialog's listener, after the user has seen
                // the server's description.
                Utils.showSimpleDialog(ChangeMyPrayActivity.this, "", response.body().getDescription(),
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            ChangeMyPrayActivity.this.finish();
                          }
                        });

              }

              @Override
              public void onCompleted() {
              }
            });
  }

  private void delete() {
    CustomLog.d(TAG, "Will  delete treb/fervent " + mClientAkathistAkathistModel);

    Map<String, Object> eventInfo = new HashMap<>();
    eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
    eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
    CoreUtils.reportAnalyticsEvent("DeletePrayStart", eventInfo);

    // subscribeOn sets the thread the subscription is made on; no observeOn is applied here and no
    // progress dialog is shown.
    ServerApi.getInstance().removeAkathist(this, Integer.valueOf(mClientAkathistAkathistModel.getPositionID()), Integer.valueOf(mClientAkathistAkathistModel.getOrderID()))
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
              @Override
              public void onError(Throwable e) {
                ServerApi.getInstance().handleServerError(ChangeMyPrayActivity.this, e);

                Map eventInfo = new HashMap<>();
                eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                eventInfo.put("Exception", e);
                CoreUtils.reportAnalyticsEvent("DeletePrayError", eventInfo);
              }

              @Override
              public void onNext(Response<BaseAnswerModel> response) {
                // A missing body or a non-empty errors list counts as failure before the result is
                // checked and shows only the generic server error.
                if (response.body() == null || response.body().getErrors() != null && !response.body().getErrors().isEmpty()) {
                  CustomLog.e(TAG, "Incorrect response:" + response);

                  ServerApi.getInstance().showServerError(ChangeMyPrayActivity.this);

                  Map eventInfo = new HashMap<>();
                  eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                  eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                  eventInfo.put("Err", "IncorrectResponse");
                  CoreUtils.reportAnalyticsEvent("DeletePrayError", eventInfo);
                  return;
                }

                // Reaching here means the errors list is null or empty, because a non-empty list
                // already returned through the branch above.
                if (!"OK".equals(response.body().getResult())) {
                  Map eventInfo = new HashMap<>();
                  eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                  eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                  eventInfo.put("BaseAnswerModel", response.body());
                  try {
                    eventInfo.put("ServerError", response.body().getErrors().get(0).getMessage());
                    Toast.makeText(ChangeMyPrayActivity.this,
                            response.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                  } catch (Exception ignored) {
                  }

                  CoreUtils.reportAnalyticsEvent("DeletePrayError", eventInfo);
                  return;
                }

                Map eventInfo = new HashMap<>();
                eventInfo.put("ClientAkathistAkathistModel", mClientAkathistAkathistModel);
                eventInfo.putAll(mClientAkathistAkathistModel.forAnalytics());
                eventInfo.put("BaseAnswerModel", response.body());
                CoreUtils.reportAnalyticsEvent("DeletePrayDone", eventInfo);

                // A successful delete closes the screen at once, without the description dialog
                // used after a change.
                ChangeMyPrayActivity.this.finish();
              }

              @Override
              public void onCompleted() {
              }
            });


  }
}
