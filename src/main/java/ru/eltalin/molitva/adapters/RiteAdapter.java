/*
 * Lists a user's ordered rites with a title, a name line, an icon, an end date and an order
 * number, and offers edit and renewal actions for each row. Tapping the edit area opens
 * ChangeMyTrebActivity with the position id. Tapping prolong offers a one-year or six-month
 * extension counted from the later of the end date and now. A chosen option reports an analytics
 * event and sends the server's renewal request. On an OK answer the donation link opens in
 * WebViewActivity; other answers show an error and are reported as PaymentError.
 */
package ru.eltalin.molitva.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import retrofit2.Response;

import ru.eltalin.molitva.CalendarUtils;
import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.activities.ChangeMyTrebActivity;
import ru.eltalin.molitva.activities.WebViewActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;
import ru.eltalin.molitva.api.models.RiteModel;
import ru.eltalin.molitva.api.models.RitesDonatationModel;

public class RiteAdapter extends SimpleRecyclerAdapter<RiteAdapter.ViewHolder, RiteModel> {
    public static final String TAG = "RiteAdapter";
    /**
     * Shared by the row end dates and the renewal dialog's target dates, formatted as day, month
     * and four-digit year.
     */
    SimpleDateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Kept with its activity type so that renewalFervent, handleServerError and showServerError
     * can be handed it.
     */
    private AppCompatActivity act;

    public RiteAdapter(AppCompatActivity context, List<RiteModel> items) {
        super(context, items);
        act = context;
    }

    @Override
    public void onClick(View v, ViewHolder viewHolder, final RiteModel item, int position) {
        // Any view id other than the two handled cases falls through and does nothing.
        switch (v.getId()) {
            case R.id.rlEdit:
                getContext().startActivity(
                        new Intent(getContext(), ChangeMyTrebActivity.class).putExtra("param_position_id", item.getPositionID())
                );
                break;
            case R.id.tvProlong:
                // Failures while building the dialog, including a null end date, are logged and
                // swallowed, so no dialog opens.
                try{
                    Date from = item.getDateEnd();
                    // An expired rite is extended from now rather than from its past end date, so
                    // both options count from the current moment.
                    if (from.getTime()<new Date().getTime())
                        from = new Date();

                    Date forYear = CalendarUtils.dateWithAddedYears(from,1);
                    Date forHalfYear = CalendarUtils.dateWithAddedMonths(from,6);

                    String option1 = String.format(getContext().getString(R.string.format_prolong_for_full_year_to),toDateFormat.format(forYear));
                    String option2 = String.format(getContext().getString(R.string.prolong_for_half_year_to),toDateFormat.format(forHalfYear));
                    Utils.showSimpleDialogWithOptions(getContext(),
                        getContext().getString(R.string.prolong_this_prayer),
                            option1,
                            option2,
                            R.string.option_no_extend,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CustomLog.i(TAG,"1st OnClick. Option choosen: "+which);
                                    // Both cases build the same map except for Duration. The
                                    // forAnalytics entries are added last and replace any earlier
                                    // key they share.
                                    Map<String, Object> params = new HashMap<>();
                                    // option index: 0 - full year, 1 - half year
                                    switch (which) {
                                        case 0:
                                            CustomLog.d(TAG, "extend(semester=false) " + item);
                                            params.put("RiteModel", item);
                                            params.put("PaymentType", "ExtendRite");
                                            params.put("Duration", "FullYear");
                                            params.putAll(item.forAnalytics());
                                            CoreUtils.reportAnalyticsEvent("PaymentPreStart", params);
                                            // false pairs with the FullYear duration reported
                                            // above; the half-year case passes true.
                                            issueRenewal(act, item, false);
                                            break;
                                        case 1:
                                            CustomLog.d(TAG, "extend(semester=true) " + item);
                                            params.put("RiteModel", item);
                                            params.put("PaymentType", "ExtendRite");
                                            params.put("Duration", "HalfYear");
                                            params.putAll(item.forAnalytics());
                                            CoreUtils.reportAnalyticsEvent("PaymentPreStart", params);
                                            issueRenewal(act, item, true);
                                            break;
                                    }
                                }
                            });
                }catch (Exception e) {
                    CustomLog.logException(e);
                }
                break;
        }
    }

    /**
     * Sends the renewal request for the rite's position and order ids and handles the answer on
     * the main thread, because the callbacks show toasts and start activities. A true semester
     * asks for the six-month option.
     */
    private void issueRenewal(final AppCompatActivity act, final RiteModel finalItem, boolean semester) {
        Integer positionId = finalItem.getPositionID();
        Integer orderId = finalItem.getOrderID();
        ServerApi.getInstance().renewalFervent(act, positionId, orderId, semester)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        // Only logged here; the toast, analytics and navigation all happen in
                        // onNext.
                        CustomLog.d(TAG,"Completed rite renewal");
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failures are handed to the shared server-error handler, then reported as
                        // PaymentError with the exception and the rite.
                        ServerApi.getInstance().handleServerError(act, e);

                        Map<String, Object> params = new HashMap<>();
                        params.put("Exception", e);
                        params.put("RiteModel", finalItem);
                        params.putAll(finalItem.forAnalytics());
                        params.put("PaymentType", "ExtendRite");
                        CoreUtils.reportAnalyticsEvent("PaymentError", params);
                        CustomLog.logException(e);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> response) {
                        // There are three outcomes. A body whose result is OK opens payment, a
                        // body with any other result shows its first error, and a null response or
                        // body shows a generic server error.
                        if ((response != null) && (response.body() != null)) {

                            if ("OK".equals(response.body().getResult())) {
                                Toast.makeText(getContext(), response.body().getDescription(), Toast.LENGTH_LONG).show();

                                Map<String, Object> params = new HashMap<>();
                                params.put("JoinPrayerAnswerModel", response.body());
                                params.put("ClientAkathistAkathistModel", finalItem);
                                params.put("JoinPrayerAnswerModel", finalItem);
                                params.putAll(finalItem.forAnalytics());
                                params.putAll(response.body().forAnalytics());
                                params.put("PaymentType", "ExtendRite");
                                params.put("Description", response.body().getDescription());
                                CoreUtils.reportAnalyticsEvent("PaymentStart", params);
                                // The donation link goes through Html.fromHtml and back to a
                                // string, so HTML entities such as &amp; become plain characters
                                // before the URL is loaded.
                                getContext().startActivity
                                        (new Intent(getContext(), WebViewActivity.class)
                                                .putExtra("tvTitle", getContext().getString(R.string.donate2))
                                                .putExtra("url", Html.fromHtml(response.body().getDonationLink()).toString()));

                            } else {
                                // The first error's message is shown in a toast. A null or empty
                                // error list throws here; the exception is logged and the event
                                // below is still reported.
                                try {
                                    Toast.makeText(act, response.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    CustomLog.logException(e);
                                }

                                Map<String, Object> params = new HashMap<>();
                                params.put("RiteModel", finalItem);
                                params.putAll(finalItem.forAnalytics());
                                params.putAll(response.body().forAnalytics());
                                // The ServerError key is added only when at least one error came
                                // back.
                                if (response.body().getErrors() != null && !response.body().getErrors().isEmpty())
                                    params.put("ServerError", response.body().getErrors().get(0).getMessage());
                                params.put("JoinPrayerAnswerModel", response.body());
                                params.put("PaymentType", "ExtendRite");
                                CoreUtils.reportAnalyticsEvent("PaymentError", params);
                            }
                        } else {
                            CustomLog.e(TAG, "Incorrect response:" + response);
                            ServerApi.getInstance().showServerError(act);

                            Map<String, Object> params = new HashMap<>();
                            params.putAll(finalItem.forAnalytics());
                            params.put("RiteModel", finalItem);
                            params.put("Err", "IncorrectResponse");
                            params.put("PaymentType", "ExtendRite");
                            CoreUtils.reportAnalyticsEvent("PaymentError", params);
                        }

                    }
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_treb, parent, false));
    }

    @Override
    public void onBindViewHolder(RiteModel item, ViewHolder viewHolder) {
        // The title is the name of the donation model looked up by the rite's id, followed by a
        // newline. If no model is found, the title is just the newline.
        StringBuilder title = new StringBuilder();
        RitesDonatationModel ritesDonatationModel = ServerApi.getInstance().getRitesDonatationModel(item.getId());
        if (ritesDonatationModel != null){
            title.append(ritesDonatationModel.getName());
        }
        title.append("\n");

        StringBuilder  body = new StringBuilder("");
        CustomLog.d(TAG,"onBindViewHolder(item="+item+", ritesDonatationModel:"+ritesDonatationModel);

        if (ritesDonatationModel != null){
            CustomLog.d(TAG,"onBindViewHolder. icon:"+ritesDonatationModel.getIcon()+"|");
        }

        if (item.getType() != null) {
            // The type line is optional; the name line is always added, prefixed with "р.Б. ".
            body.append(item.getType()+"\n");
        }
        body.append("р.Б. "+item.getNameRb());

        viewHolder.tvTitle.setText(title.toString());
        viewHolder.rbname.setText(body.toString());
        // Skipped when the icon is empty, so Picasso is never given an empty path; a recycled
        // row's earlier icon is cleared then.
        if (ritesDonatationModel != null && ! ritesDonatationModel.getIcon().isEmpty()) {
            Picasso.with(getContext())
                    .load(ritesDonatationModel.getIcon())
                    .resize(100, 100)
                    .into(viewHolder.acathist_face);
        } else {
            Picasso.with(getContext()).cancelRequest(viewHolder.acathist_face);
            viewHolder.acathist_face.setImageDrawable(null);
        }

        // The prolong visibility set here from the rite's flag is overridden below by the end-date
        // check.
        viewHolder.prolong.setVisibility(item.isRiteRenewal() ? View.VISIBLE : View.GONE);
        // The edit area appears when the rite may be either changed or deleted.
        viewHolder.rlEdit.setVisibility(item.isRiteChange() || item.isRiteDelete() ? View.VISIBLE : View.GONE);

        viewHolder.tvOrderId.setText(item.getDonationNumber());

        Date dateEnd = item.getDateEnd();
        // With an end date, the prolong button is always shown and labelled "Продлить". Without
        // one it is hidden and the date shows "-".
        if (dateEnd != null) {
            viewHolder.prolong.setVisibility(View.VISIBLE);
            viewHolder.prolong.setText("Продлить");
            viewHolder.tvDate.setText(toDateFormat.format(dateEnd));
        } else {
            viewHolder.prolong.setVisibility(View.GONE);
            viewHolder.tvDate.setText("-");
        }
    }

    /**
     * ButterKnife.bind fills these fields from the annotated ids when the holder is created.
     */
    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvTitle)     TextView tvTitle;
        @BindView(R.id.rbname)      TextView rbname;
        @BindView(R.id.acathist_face)  ImageView acathist_face;
        @BindView(R.id.tvDate)      TextView tvDate;
        @BindView(R.id.tvOrderId)   TextView tvOrderId;
        @BindView(R.id.tvProlong)   TextView prolong;
        @BindView(R.id.rlEdit)      RelativeLayout rlEdit;



        /**
         * Prolong and edit share the adapter's click listener; onClick tells them apart by id.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            prolong.setOnClickListener(getDefaultOnClickListener());
            rlEdit.setOnClickListener(getDefaultOnClickListener());
        }
    }
}
