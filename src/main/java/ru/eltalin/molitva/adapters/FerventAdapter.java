/*
 * Lists FerventsModel entries in item_my_gain rows: type and name, the chosen prayer's name and
 * icon from ServerApi, donation number, end date, and an edit control when changes are allowed.
 * The holder wires prolong and rlEdit to the base class's default listener, which leads into
 * onClick. Prolong offers a one-year or six-month extension counted from the later of the end date
 * and today. Choosing one reports analytics and calls issueRenewal, which on an OK answer opens
 * the donation link in WebViewActivity. Edit opens ChangeMyGainActivity for the item's position
 * id.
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

import java.text.ParseException;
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
import ru.eltalin.molitva.activities.ChangeMyGainActivity;
import ru.eltalin.molitva.activities.WebViewActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.FerventsModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;

public class FerventAdapter extends SimpleRecyclerAdapter<FerventAdapter.ViewHolder, FerventsModel> {
    /**
     * Used to show dialogs and server errors and to make the renewal request.
     */
    private AppCompatActivity act;
    public static final String TAG = "FerventAdapter";

    public FerventAdapter(AppCompatActivity act, List<FerventsModel> list) {
        super(act, list);
        this.act = act;
    }

    /**
     * Parses the server's yyyy-MM-dd end date, and toDateFormat prints it as day.month.full-year.
     * Both clicks and binding use these shared instances.
     */
    SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    @Override
    public void onClick(View v, ViewHolder viewHolder, final FerventsModel item, int pos) {
        // Only the two views wired in ViewHolder reach here; any other id does nothing.
        switch (v.getId()) {
            case R.id.tvProlong:
                try {
                    Date iterationDate = fromDateFormat.parse(item.getDateEnd());
                    // An end date already in the past is replaced by now. An expired item extended
                    // by six months therefore ends six months from today, not six months after its
                    // old end.
                    if (iterationDate.getTime()<new Date().getTime())
                        iterationDate = new Date();

                    // Both new end dates are computed before the dialog so each option can show
                    // its exact date.
                    Date newFullYearDate = CalendarUtils.dateWithAddedYears(iterationDate, 1);
                    Date newSemesterDate = CalendarUtils.dateWithAddedMonths(iterationDate, 6);

                    String textForFullYear = String.format(getContext().getString(R.string.format_prolong_for_full_year_to), toDateFormat.format(newFullYearDate));
                    String textForSemester = String.format(getContext().getString(R.string.prolong_for_half_year_to), toDateFormat.format(newSemesterDate));
                    // The listener below treats which 0 as the full-year option and 1 as the
                    // half-year option. Any other value falls through the switch with no request
                    // or event.
                    Utils.showSimpleDialogWithOptions(getContext(),
                            getContext().getString(R.string.prolong_prayer_using_this_amplification),
                            textForFullYear, textForSemester,
                            R.string.option_no_extend,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CustomLog.i(TAG, "1st OnClick. Option choosen: "+which);
                                    Map data = new HashMap();
                                    switch (which){
                                        case 0: {
                                            CustomLog.d(TAG, "extend(semester=false) " + item);
                                            data.put("FerventsModel", item);
                                            data.put("PaymentType", "ExtendFervent");
                                            data.put("Duration", "FullYear");
                                            data.putAll(item.forAnalytics());
                                            CoreUtils.reportAnalyticsEvent("PaymentPreStart", data);
                                            // false selects the full-year renewal; case 1 passes
                                            // true for the half-year one.
                                            issueRenewal(act, item, false);
                                            break;
                                        }
                                        case 1:
                                            CustomLog.d(TAG, "extend(semester=true) " + item);
                                            data.put("FerventsModel", item);
                                            data.put("PaymentType", "ExtendFervent");
                                            data.put("Duration", "HalfYear");
                                            data.putAll(item.forAnalytics());
                                            CoreUtils.reportAnalyticsEvent("PaymentPreStart", data);
                                            issueRenewal(act, item, true);
                                            break;
                                    }
                                }
                            });

                } catch (ParseException e) {
                    // An unparseable end date means no dialog is shown; the exception is only
                    // logged.
                    CustomLog.logException(e);
                }
                break;
            case R.id.rlEdit:
                    // Opens the edit screen keyed by this entry's position id.
                    getContext().startActivity(new Intent(getContext(), ChangeMyGainActivity.class).putExtra(ChangeMyGainActivity.PARAM_POSITION_ID, item.getPositionID()));
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against parent with attachToRoot false, so the layout's own params apply while
        // RecyclerView adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_my_gain, parent, false));
    }

    /**
     * Sends the position and order ids with the half-year flag. The answer is handled in one of
     * three ways: a missing response or body shows a server error, "OK" opens the donation page,
     * and anything else shows the first server error message. Each path reports an analytics
     * event.
     */
    private void issueRenewal(AppCompatActivity act, final FerventsModel item, boolean semester) {
        Integer positionid = item.getPositionID();
        Integer orderid = item.getOrderID();
        // Results are observed on the main thread because the handlers show toasts and dialogs and
        // start activities.
        ServerApi.getInstance().renewalAkathistModel(act, positionid, orderid, semester)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        CustomLog.d(TAG, "Completed fervent renewal");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or server failures are shown through handleServerError, then
                        // reported as PaymentError with the exception attached.
                        ServerApi.getInstance().handleServerError(act, e);
                        Map data = new HashMap();
                        data.put("Exception", e);
                        data.put("FerventsModel", item);
                        data.putAll(item.forAnalytics());
                        data.put("PaymentType", "ExtendRite");
                        CoreUtils.reportAnalyticsEvent("PaymentError", data);
                        CustomLog.logException(e);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> response) {
                        // Checked before any body() access, since every later branch reads the
                        // body.
                        if (response == null || response.body() == null) {
                            CustomLog.e(TAG, "Incorrect response:" + response);
                            ServerApi.getInstance().showServerError(act);
                            Map data = new HashMap();
                            data.putAll(item.forAnalytics());
                            data.put("FerventsModel", item);
                            data.put("Err", "IncorrectResponse");
                            data.put("PaymentType", "ExtendFervent");
                            CoreUtils.reportAnalyticsEvent("PaymentError", data);
                            return;
                        }
                        // Comparing from the constant side means a null result goes to the error
                        // branch instead of throwing.
                        if ("OK".equals(response.body().getResult())) {
                            Toast.makeText(getContext(), response.body().getDescription(), Toast.LENGTH_LONG).show();

                            Map data = new HashMap();
                            data.put("JoinPrayerAnswerModel", response.body());
                            data.put("ClientAkathistAkathistModel", item);
                            data.put("FerventsModel", item);
                            data.putAll(item.forAnalytics());
                            data.putAll(response.body().forAnalytics());
                            data.put("PaymentType", "ExtendFervent");
                            data.put("Description", response.body().getDescription());
                            CoreUtils.reportAnalyticsEvent("PaymentStart", data);
                            getContext().startActivity(new Intent(getContext(), WebViewActivity.class)
                                    .putExtra("tvTitle", getContext().getString(R.string.donate2))
                                    .putExtra("url", Html.fromHtml(response.body().getDonationLink()).toString()));

                        } else {
                            // If the error list is null or empty, the lookup throws and is only
                            // logged, so no toast appears but the event below is still reported.
                            try {
                                Toast.makeText(act, response.body().getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e){
                                CustomLog.logException(e);
                            }
                            Map data = new HashMap();
                            data.put("FerventsModel", item);
                            data.putAll(item.forAnalytics());
                            data.putAll(response.body().forAnalytics());
                            // ServerError is added only when at least one error message exists.
                            if (response.body().getErrors() != null && !response.body().getErrors().isEmpty())
                                data.put("ServerError", response.body().getErrors().get(0).getMessage());
                            data.put("JoinPrayerAnswerModel", response.body());
                            data.put("PaymentType","ExtendFervent");
                            CoreUtils.reportAnalyticsEvent("PaymentError", data);
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(FerventsModel model, ViewHolder holder) {
        // Two lines: the type, then a fixed label followed by the name.
        holder.rbname.setText(String.format("%s \nр.Б. %s",model.getType(), model.getNameRb()));
        // The prayer is looked up synchronously by the chosen fervent id, and its name and icon
        // are read directly from the result.
        String name_prayer = ServerApi.getInstance().getFerventPrayerModel(model.getChosenFerventsID()).getName();
        String icon = ServerApi.getInstance().getFerventPrayerModel(model.getChosenFerventsID()).getIcon();
        Picasso.with(getContext()).load(icon).resize(100,100).into(holder.acathistFace);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tvPlaces.setText(""+name_prayer);
        holder.tvOrderId.setText(model.getDonationNumber());
        // The edit control appears only for entries whose fervent can be changed.
        holder.rlEdit.setVisibility(model.isChangeFervent()?View.VISIBLE:View.GONE);
        try {
            // If parsing fails, neither the prolong label nor the date is set, so both keep the
            // recycled holder's text.
            Date iterationDate = fromDateFormat.parse(model.getDateEnd());
            holder.prolong.setText("Продлить");
            holder.tvDate.setText(toDateFormat.format(iterationDate));
        } catch (ParseException e) {
            CustomLog.logException(e);
        }
    }

    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvProlong)
        TextView prolong;
        @BindView(R.id.rbname)
        TextView rbname;
        @BindView(R.id.tvText)
        TextView tvText;
        @BindView(R.id.acathist_face)
        ImageView acathistFace;
        @BindView(R.id.tvPlaces)
        TextView tvPlaces;
        @BindView(R.id.tvText1)
        TextView tvText1;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvOrderId)
        TextView tvOrderId;
        @BindView(R.id.rlEdit)
        RelativeLayout rlEdit;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both clickable views share the base adapter's default listener, which calls onClick
            // with this holder's item. onClick then tells them apart by view id.
            prolong.setOnClickListener(getDefaultOnClickListener());
            rlEdit.setOnClickListener(getDefaultOnClickListener());
        }
    }
}
