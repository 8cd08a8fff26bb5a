/*
 * Lists a client's finished akathist orders, one row each showing the formatted name, donation
 * number and end date. Taps on a row's name, share or refresh area go into that holder's subject
 * as a view-and-position pair and reach the adapter's observer. The observer opens the text, opens
 * the share screen, or offers a renewal dialog. Choosing a renewal term reports an analytics event
 * and asks the server to renew; an OK answer opens the donation page in a web view, and every
 * failure path reports a PaymentError event.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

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
import ru.eltalin.molitva.activities.ShareFactActivity;
import ru.eltalin.molitva.activities.WebViewActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;

public class MyOldPraysRecyclerAdapter extends RecyclerView.Adapter<MyOldPraysRecyclerAdapter.ViewHolder> {

    public static final String TAG = "MyOldPraysRecyclerAdapter";
    /**
     * Server end dates arrive as yyyy-MM-dd and are shown as dd.MM.yyyy. SimpleDateFormat is not
     * thread-safe, so these shared instances should stay on the UI thread, where binding and
     * clicks run.
     */
    SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private List<ClientAkathistAkathistModel> mData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same object as context, kept with its activity type for the ServerApi calls and toasts
     * in issueRenewal.
     */
    private AppCompatActivity act;

    public MyOldPraysRecyclerAdapter(List<ClientAkathistAkathistModel> data, AppCompatActivity context) {
        mData = data;
        this.context = context;
        act = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A long toast is shown every time an adapter is created, before any row exists.
        Toast.makeText(context.getBaseContext(), R.string.old_code_alert, Toast.LENGTH_LONG).show();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        View v = inflater.inflate(R.layout.item_my_pray_finished, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);
        // Each holder has its own subject, and the adapter's single observer subscribes to it
        // once, at creation; rebinding a holder adds no subscriptions.
        viewHolder.onClick
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return viewHolder;
    }

    /**
     * Asks the server to renew order m for a half year when halfYearRenewal is true, otherwise for
     * a full year, and handles the answer on the main thread. Only this flag is sent; the dates
     * shown in the dialog are computed separately in the observer.
     */
    private void issueRenewal(AppCompatActivity act, ClientAkathistAkathistModel m, boolean halfYearRenewal) {
        Integer positionId = Integer.valueOf(m.getPositionID());
        Integer orderId = Integer.valueOf(m.getOrderID());

        ServerApi.getInstance().renewalAkathistModel(act, positionId, orderId, halfYearRenewal)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {

                    @Override
                    public void onCompleted() {
                        CustomLog.d(TAG, "Completed fervent renewal");
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A call or transport error is shown to the user through
                        // handleServerError, then reported along with the exception and the
                        // order's analytics fields.
                        ServerApi.getInstance().handleServerError(act, e);

                        Map<String, Object> params = new HashMap<>();
                        params.put("Exception", e);
                        params.put("FerventsModel", m);
                        params.putAll(m.forAnalytics());
                        params.put("PaymentType", "ExtendRite");
                        CoreUtils.reportAnalyticsEvent("PaymentError", params);
                        CustomLog.logException(e);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> responseJoinPrayerAnswer) {
                        JoinPrayerAnswerModel renewalResponseModel;
                        // There are three outcomes: a body whose result is "OK", a body with any
                        // other result, and a missing response or body.
                        if (responseJoinPrayerAnswer != null && responseJoinPrayerAnswer.body() != null) {
                            renewalResponseModel = responseJoinPrayerAnswer.body();
                            if ("OK".equals(renewalResponseModel.getResult())) {
                                // The server's description is shown first, then PaymentStart is
                                // reported, and then the donation page opens.
                                Toast.makeText(context, renewalResponseModel.getDescription(), Toast.LENGTH_LONG).show();

                                Map<String, Object> params = new HashMap<>();
                                params.put("JoinPrayerAnswerModel", renewalResponseModel);
                                params.put("ClientAkathistAkathistModel", m);
                                params.put("FerventsModel", m);
                                params.putAll(m.forAnalytics());
                                params.putAll(renewalResponseModel.forAnalytics());
                                params.put("PaymentType", "ExtendFervent");
                                params.put("Description", renewalResponseModel.getDescription());
                                CoreUtils.reportAnalyticsEvent("PaymentStart", params);

                                // The donation link goes through Html.fromHtml, so HTML entities
                                // in it are decoded before the URL is handed to the web view.
                                context.startActivity(new Intent(context, WebViewActivity.class)
                                        .putExtra("tvTitle", context.getString(R.string.donate2))
                                        .putExtra("url", Html.fromHtml(renewalResponseModel.getDonationLink()).toString()));
                            } else /* result is not OK, errors from server */ {
                                // The error list may be null or empty, so reading its first
                                // message is wrapped and any failure is only logged. The analytics
                                // below check the list before using it.
                                try {
                                    Toast.makeText(act, renewalResponseModel.getErrors().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    CustomLog.logException(e);
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("FerventsModel", m);
                                params.putAll(m.forAnalytics());
                                params.putAll(renewalResponseModel.forAnalytics());
                                if (renewalResponseModel.getErrors() != null && !renewalResponseModel.getErrors().isEmpty())
                                    params.put("ServerError", renewalResponseModel.getErrors().get(0).getMessage());
                                params.put("JoinPrayerAnswerModel", renewalResponseModel);
                                params.put("PaymentType", "ExtendFervent");
                                CoreUtils.reportAnalyticsEvent("PaymentError", params);
                            }
                        } else {
                            // A null response or null body counts as an invalid answer: a generic
                            // server error is shown and reported as IncorrectResponse.
                            CustomLog.e(TAG, "Incorrect response:" + responseJoinPrayerAnswer);
                            ServerApi.getInstance().showServerError(act);

                            Map<String, Object> params = new HashMap<>();
                            params.putAll(m.forAnalytics());
                            params.put("FerventsModel", m);
                            params.put("Err", "IncorrectResponse");
                            params.put("PaymentType", "ExtendFervent");
                            CoreUtils.reportAnalyticsEvent("PaymentError", params);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClientAkathistAkathistModel akathistModel = mData.get(position);
        // The name line passes name, nameRb and all times joined by ", " through the format
        // resource, then renders the result as HTML.
        holder.tvName.setText(Html.fromHtml(
                String.format(context.getString(R.string.format_name_akathist),
                        akathistModel.getName(),
                        akathistModel.getNameRb(),
                        TextUtils.join(", ", akathistModel.getTime()))));
        holder.tvOrderId.setText(akathistModel.getDonationNumber());

        // If the end date does not parse, the stack trace is printed and tvDate keeps whatever
        // text the recycled holder showed before.
        try {
            holder.tvDate.setText(toDateFormat.format(fromDateFormat.parse(akathistModel.getDateEnd())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date date = fromDateFormat.parse(akathistModel.getDateEnd());
            date.setTime(date.getTime()-(-1702967296));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every click from every holder. The position is the adapter position taken when the
     * click happened, and the view id picks the action.
     */
    Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
        @Override
        public void accept(ViewInPosition viewInPosition) {
            ClientAkathistAkathistModel m = mData.get(viewInPosition.position);
            switch (viewInPosition.view.getId()) {
                // Tapping the name, or a view with id llText, opens the prayer text URL in the web
                // view, with the name as title.
                case R.id.tvName:
                case R.id.llText:
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("url", m.getLinks().getTextURL())
                            .putExtra("tvTitle", m.getName()));
                    break;

                case R.id.llRefresh:
                    try {
                        // Both offered end dates are counted from the current end date, or from
                        // today if that date has passed.
                        Date akafistEndDate = fromDateFormat.parse(m.getDateEnd());
                        if (akafistEndDate.getTime() < new Date().getTime())
                            akafistEndDate = new Date();
                        // The full-year offer adds one year to the base date and the half-year
                        // offer adds six months. Both dates only appear as dialog labels;
                        // issueRenewal gets just the half-year flag, not these dates.
                        Date nextYearEndDate = CalendarUtils.dateWithAddedYears(akafistEndDate, 1);
                        Date nextHalfYearEndDate = CalendarUtils.dateWithAddedMonths(akafistEndDate, 6);
                        String templateFullYear = context.getString(R.string.format_prolong_for_full_year_to);
                        String templateHalfYear = context.getString(R.string.prolong_for_half_year_to);
                        String fullYear = String.format(templateFullYear, toDateFormat.format(nextYearEndDate));
                        String halfYear = String.format(templateHalfYear, toDateFormat.format(nextHalfYearEndDate));

                        // The two labels are passed full year first, then half year, matching
                        // which values 0 and 1 in the switch below. Any other choice falls to
                        // default and does nothing.
                        Utils.showSimpleDialogWithOptions(context,
                                context.getString(R.string.prolong_prayer_using_this_akafist),
                                fullYear,
                                halfYear,
                                R.string.option_no_extend,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CustomLog.i(TAG, "1st OnClick. Option choosen: " + which);
                                        Map<String, Object> params = new HashMap<>();
                                        switch (which) {
                                            case 0: // full year
                                                CustomLog.d(TAG, "extend(semester=false) " + String.valueOf(m));
                                                params.put("FerventsModel", m);
                                                params.put("PaymentType", "ExtendFervent");
                                                params.put("Duration", "FullYear");
                                                params.putAll(m.forAnalytics());
                                                // PaymentPreStart is reported before the request, so
                                                // it is logged even when the renewal later fails.
                                                CoreUtils.reportAnalyticsEvent("PaymentPreStart", params);

                                                issueRenewal(act, m, false);
                                                break;
                                            case 1: // half-year
                                                CustomLog.d(TAG, "extend(semester=true) " + String.valueOf(m));
                                                params.put("FerventsModel", m);
                                                params.put("PaymentType", "ExtendFervent");
                                                params.put("Duration", "HalfYear");
                                                params.putAll(m.forAnalytics());
                                                CoreUtils.reportAnalyticsEvent("PaymentPreStart", params);

                                                issueRenewal(act, m, true);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });

                    } catch (ParseException e) {
                        // If the end date cannot be parsed, the error is logged and no dialog is
                        // shown.
                        CustomLog.logException(e);
                    }
                    break;

                case R.id.llShare:
                    // The share screen opens without extras, so it gets no data about this order.
                    context.startActivity(new Intent(context, ShareFactActivity.class));
                    break;
            }
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvOrderId)
        TextView tvOrderId;
        @BindView(R.id.llShare)
        RelativeLayout llShare;
        @BindView(R.id.llRefresh)
        RelativeLayout llRefresh;
        @BindView(R.id.idSpace)
        Space idSpace;
        /**
         * Per-holder click stream; each event carries the tapped view and the adapter position at
         * tap time.
         */
        final PublishSubject<ViewInPosition> onClick;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            onClick = PublishSubject.create();

            // onClickListener is already set here, because field initializers run after super()
            // and before the rest of the constructor body. These three calls must come after
            // ButterKnife.bind, which fills the fields.
            llRefresh.setOnClickListener(onClickListener);
            llShare.setOnClickListener(onClickListener);
            tvName.setOnClickListener(onClickListener);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, so the position follows the row
                // if items moved after binding.
                onClick.onNext(new ViewInPosition(v, getAdapterPosition()));
            }
        };
    }

    /**
     * Pairs a clicked view with its row position, so one consumer can both find the model and
     * switch on the view id.
     */
    public class ViewInPosition {
        int position;
        View view;

        public ViewInPosition(View v, int position) {
            this.view = v;
            this.position = position;
        }
    }
}
