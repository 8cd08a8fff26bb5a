/*
 * Shows the user's prayer orders in one RecyclerView split into three sections: current orders
 * from mDataCur, then one divider row, then finished orders from mDataOld. When mDataOld is empty,
 * both the divider and the finished section are left out. getItemViewType picks the row kind from
 * the flat position, and onCreateViewHolder inflates the matching layout. Item holders push each
 * button click, with its adapter position, into a PublishSubject that the shared observer
 * consumes. The observer maps the position back to a list entry and dispatches on the clicked
 * view's id. Renewal, deletion and akathist change call ServerApi and report analytics at start,
 * success, error and cancel. On success they either open a payment page or ask MyPraysActivity to
 * update.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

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

import ru.eltalin.molitva.CalendarUtils;
import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.activities.AudioActivity;
import ru.eltalin.molitva.activities.MyPraysActivity;
import ru.eltalin.molitva.activities.PdfActivity;
import ru.eltalin.molitva.activities.ShareFactActivity;
import ru.eltalin.molitva.activities.WebViewActivity;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.ClientAkathistAkathistModel;
import ru.eltalin.molitva.api.models.DescriptionAnswerModel;
import ru.eltalin.molitva.api.models.JoinPrayerAnswerModel;

public class MyPraysRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder checks only 0 and 1 explicitly, so
     * any other value gets the finished-item layout.
     */
    private static final int VT_MY_PRAY_ITEM = 0;
    private static final int VT_FINISHED_DIVIDER = 1;
    private static final int VT_MY_PRAY_FINISHED_ITEM = 2;
    /**
     * Server end dates arrive as year-month-day and are shown as day.month.year, e.g. 2024-03-05
     * is displayed as 05.03.2024. SimpleDateFormat keeps mutable parse state, so these shared
     * instances must be used from one thread.
     */
    SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final String TAG = MyPraysRecyclerAdapter.class.getSimpleName();
    /**
     * Same object as context; it is kept with its concrete type so renewal, delete and change
     * requests can pass it to ServerApi and call update on it.
     */
    private MyPraysActivity act;
    /**
     * Both lists are held by reference, not copied. Sizes read in getItemCount, getItemViewType
     * and the observer must therefore match the lists at the moment of a click or bind, which
     * means the owner has to notify the adapter after changing them.
     */
    private List<ClientAkathistAkathistModel> mDataCur;
    private List<ClientAkathistAkathistModel> mDataOld;
    private LayoutInflater inflater;
    private Context context;
    private Typeface tf;
    /**
     * One consumer shared by every item holder's click stream. It converts a flat adapter position
     * into a model from mDataCur or mDataOld and runs the action for the clicked view's id.
     */
    Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
        @Override
        public void accept(ViewInPosition viewInPosition) throws Exception {
            // Holders already drop NO_POSITION clicks, so this is a second guard for any
            // ViewInPosition built elsewhere.
            if (viewInPosition.position == RecyclerView.NO_POSITION) {
                CustomLog.e(TAG, "Incorrect position passed:" + viewInPosition.position);
                return;
            }
            ClientAkathistAkathistModel clientAkathistAkathistModel;
            // A position equal to mDataCur.size() is the divider row, whose holder emits no
            // clicks. So only current rows (below the size) and finished rows (above it) reach
            // here. Example: with 3 current items, position 5 becomes 5 - (3 + 1) = 1 and selects
            // mDataOld.get(1).
            if (viewInPosition.position > mDataCur.size()) {
                // позиция в списке завершенных (за разделителем)
                viewInPosition.position -= mDataCur.size() + 1;
                clientAkathistAkathistModel = mDataOld.get(viewInPosition.position);
            } else
                clientAkathistAkathistModel = mDataCur.get(viewInPosition.position);

            switch (viewInPosition.view.getId()) {
                case R.id.llDelete:
                    issueDelete(clientAkathistAkathistModel);
                    break;
                case R.id.llRefresh:
                    // Тут преобразуем нужную информацию
                    ClientAkathistAkathistModel item = clientAkathistAkathistModel;
                    try {
                        // If the end date cannot be parsed, the ParseException is only logged and
                        // no renewal dialog appears.
                        Date curDate = fromDateFormat.parse(item.getDateEnd());
                        Date nowDate = new Date();
                        // A renewal is measured from the later of the stored end date and today,
                        // so an expired order is extended from now rather than from its past end
                        // date.
                        if (curDate.getTime() < nowDate.getTime()) {
                            // если дата окончания лаврики меньше локальной то ставим локальную
                            curDate = nowDate;
                        }
                        // These are the two candidate new end dates shown as dialog options: one
                        // year later and six months later than the base date.
                        Date extendedDateWithYear = CalendarUtils.dateWithAddedYears(curDate, 1);
                        Date extendedDateWithSemester = CalendarUtils.dateWithAddedMonths(curDate, 6);

                        String forYear = String.format(
                                context.getString(
                                        R.string.format_prolong_for_full_year_to),
                                toDateFormat.format(extendedDateWithYear));
                        String forSemester = String.format(
                                context.getString(
                                        R.string.prolong_for_half_year_to),
                                toDateFormat.format(extendedDateWithSemester));
                        // The user's choice in the renewal dialog arrives here as an index.
                        AlertDialog.OnClickListener extendListener = new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomLog.i(TAG, "1st OnClick. Option choosen: " + which);
                                Map<String, Object> analyticsMap = new HashMap<>();
                                // which is the index of the chosen option: 0 is the full-year
                                // renewal and 1 is the half-year renewal. Any other value matches
                                // no case, so nothing is reported or requested.
                                switch (which) {
                                    case 0:
                                        CustomLog.d(TAG, "extend(semester=false) " + item);
                                        analyticsMap.put("FerventsModel", item);
                                        analyticsMap.put("PaymentType", "ExtendFervent");
                                        analyticsMap.put("Duration", "FullYear");
                                        analyticsMap.putAll(item.forAnalytics());
                                        CoreUtils.reportAnalyticsEvent("PaymentPreStart", analyticsMap);
                                        // Reports PaymentPreStart before the request starts, so
                                        // the event is logged even if the request later fails.
                                        issueRenewal(act, item, /*isSemester*/false);
                                        break;
                                    case 1:
                                        CustomLog.d(TAG, "extend(semester=true) " + item);
                                        analyticsMap = new HashMap<>();
                                        analyticsMap.put("FerventsModel", item);
                                        analyticsMap.put("PaymentType", "ExtendFervent");
                                        analyticsMap.put("Duration", "HalfYear");
                                        analyticsMap.putAll(item.forAnalytics());
                                        CoreUtils.reportAnalyticsEvent("PaymentPreStart", analyticsMap);
                                        issueRenewal(act, item, /*isSemester*/true);
                                        break;
                                }
                            }
                        };
                        // Shows a title, the two formatted renewal options and a refusal option
                        // label. Only the listener above decides what happens on a choice.
                        Utils.showSimpleDialogWithOptions(
                                context,
                                context.getString(R.string.prolong_prayer_using_this_akafist),
                                forYear,
                                forSemester,
                                R.string.option_no_extend,
                                extendListener);
                    } catch (ParseException e) {
                        CustomLog.logException(e);
                    }
                    break;
                case R.id.llShare:
                    // The share screen gets only the fact id from the model.
                    context.startActivity(
                            new Intent(context, ShareFactActivity.class)
                                    .putExtra("param_id", clientAkathistAkathistModel.getFactId()));
                    break;
                case R.id.llVideo:
                    // The video opens in whatever external app handles ACTION_VIEW for that URI,
                    // not in an in-app screen.
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(Utils.getSafeVideoURL(clientAkathistAkathistModel))));
                    break;
                case R.id.llAudio:
                    // The audio screen gets the audio URL together with both text URLs and the
                    // title, so it can also offer the text.
                    context.startActivity(
                            new Intent(context, AudioActivity.class)
                                    .putExtra("param_audio_url",
                                            Utils.getSafeAudioURL(clientAkathistAkathistModel))
                                    .putExtra("url", Utils.getSafeTextURL(clientAkathistAkathistModel))
                                    .putExtra("url_en", Utils.getSafeTextEnURL(clientAkathistAkathistModel))
                                    .putExtra("tvTitle", clientAkathistAkathistModel.getName())
                    );
                    break;
                case R.id.llText:
                    // The text screen gets the same extras as the audio screen, with the text URL
                    // as the main one.
                    context.startActivity(
                            new Intent(context, PdfActivity.class)
                                    .putExtra("url", Utils.getSafeTextURL(clientAkathistAkathistModel))
                                    .putExtra("url_en", Utils.getSafeTextEnURL(clientAkathistAkathistModel))
                                    .putExtra("param_audio_url", Utils.getSafeAudioURL(clientAkathistAkathistModel))
                                    .putExtra("tvTitle", clientAkathistAkathistModel.getName())
                    );
                    break;
            }
            // The position logged here has already been rewritten for finished rows (see above).
            CustomLog.d(TAG, String.format("pos:%d - view:%d", viewInPosition.position,
                    viewInPosition.view.getId()));
        }
    };

    /**
     * Передавать данные удобно вот так. Чтобы очистить дату списка напрямую конфигурируем переменную
     * а потом нотифицируем адаптер что список наполнен обновленными данными и перерисовываем
     *
     * @param act     activity.
     */
    public MyPraysRecyclerAdapter(List<ClientAkathistAkathistModel> dataCur,
                                  List<ClientAkathistAkathistModel> dataOld,
                                  MyPraysActivity act) {
        // The lists are stored by reference, not copied (see the field comment).
        this.mDataCur = dataCur;
        this.mDataOld = dataOld;
        this.context = act;
        this.act = act;
        // The inflater is fetched once from the activity's context and reused for every row
        // created in onCreateViewHolder.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The semibold font is loaded once from assets and applied to day headers and the divider
        // text on every bind.
        tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSansSemibold.ttf");
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every current-row holder subscribes the shared observer to its own click subject, so
        // each created holder adds one subscription.
        if (viewType == VT_MY_PRAY_ITEM) {
            View v = inflater.inflate(R.layout.item_my_pray, parent, false);
            ViewHolderCurrentPrayItem vh = new ViewHolderCurrentPrayItem(v);
            vh.onClick
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return vh;
        } else if (viewType == VT_FINISHED_DIVIDER) {
            View v = inflater.inflate(R.layout.item_my_pray_title_finished_divider, parent, false);
            return new ViewHolderTitle(v);
        } else {
            View v = inflater.inflate(R.layout.item_my_pray_finished, parent, false);
            ViewHolderFinishedPrayItem vh = new ViewHolderFinishedPrayItem(v);
            vh.onClick
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            return vh;
        }
    }

    /**
     * Запрос продления молитвы на сервере и переход к оплате
     */
    private void issueRenewal(final AppCompatActivity act, final ClientAkathistAkathistModel item, boolean isSemester) {
        // Identifiers of the order line and the order, sent with the renewal request.
        Integer positionId = Integer.valueOf(item.getPositionID());
        Integer orderId = Integer.valueOf(item.getOrderID());
        // Results are observed on the main thread because the callbacks show Toasts and start
        // activities.
        ServerApi.getInstance().renewalAkathistModel(act, positionId, orderId, isSemester)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<JoinPrayerAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        CustomLog.d(TAG, "Completed fervent renewal");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or server failure is handed to ServerApi's generic handler,
                        // then reported as PaymentError with the exception and the model.
                        ServerApi.getInstance().handleServerError(act, e);
                        Map<String, Object> analyticsMap = new HashMap<>();
                        analyticsMap.put("Exception", e);
                        analyticsMap.put("FerventsModel", item);
                        analyticsMap.putAll(item.forAnalytics());
                        analyticsMap.put("PaymentType", "ExtendRite");
                        CoreUtils.reportAnalyticsEvent("PaymentError", analyticsMap);
                        CustomLog.logException(e);
                    }

                    @Override
                    public void onNext(Response<JoinPrayerAnswerModel> response) {
                        Map<String, Object> analyticsMap = new HashMap<>();
                        // A missing response or body shows a generic server error and ends here,
                        // so the later body() calls never see null.
                        if (response == null || response.body() == null) {
                            CustomLog.e(TAG, "Incorrect response:" + response);
                            ServerApi.getInstance().showServerError(act);
                            if (item != null) {
                                analyticsMap.putAll(item.forAnalytics());
                                analyticsMap.put("FerventsModel", item);
                            }
                            analyticsMap.put("Err", "IncorrectResponse");
                            analyticsMap.put("PaymentType", "ExtendFervent");
                            CoreUtils.reportAnalyticsEvent("PaymentError", analyticsMap);
                            return;
                        }
                        // Only the exact result string "OK" counts as success. On success the
                        // description is shown and the payment page is opened in WebViewActivity.
                        if ("OK".equals(response.body().getResult())) {

                            Toast.makeText(MyPraysRecyclerAdapter.this.context,
                                    response.body().getDescription(), Toast.LENGTH_LONG).show();
                            analyticsMap = new HashMap<>();
                            analyticsMap.put("JoinPrayerAnswerModel", response.body());
                            analyticsMap.put("ClientAkathistAkathistModel", item);
                            analyticsMap.put("FerventsModel", item);
                            if (item != null)
                                analyticsMap.putAll(item.forAnalytics());
                            analyticsMap.putAll(response.body().forAnalytics());
                            analyticsMap.put("PaymentType", "ExtendFervent");
                            analyticsMap.put("Description", response.body().getDescription());
                            CoreUtils.reportAnalyticsEvent("PaymentStart", analyticsMap);
                            MyPraysRecyclerAdapter.this.context.startActivity(
                                    new Intent(MyPraysRecyclerAdapter.this.context, WebViewActivity.class)
                                            .putExtra("tvTitle", MyPraysRecyclerAdapter.this.context.getString(R.string.donate2))
                                            .putExtra("url", Html.fromHtml(response.body().getDonationLink()).toString())
                            );
                        } else {
                            // getErrors() may be null or empty. The resulting exception is caught
                            // and logged, so a failed renewal without error details shows no Toast
                            // but is still reported below.
                            try {
                                // выведем единственную ошибку, если она будет
                                Toast.makeText(act,
                                        response.body().getErrors().get(0).getMessage(),
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                CustomLog.logException(ex);
                            }
                            analyticsMap = new HashMap<>();
                            analyticsMap.put("FerventsModel", item);
                            if (item != null)
                                analyticsMap.putAll(item.forAnalytics());
                            analyticsMap.putAll(response.body().forAnalytics());
                            // This is checked explicitly because the Toast step above may have
                            // failed for the same reason.
                            if (response.body().getErrors() != null && !response.body().getErrors().isEmpty())
                                analyticsMap.put("ServerError", response.body().getErrors().get(0).getMessage());
                            analyticsMap.put("JoinPrayerAnswerModel", response.body());
                            analyticsMap.put("PaymentType", "ExtendFervent");
                            CoreUtils.reportAnalyticsEvent("PaymentError", analyticsMap);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Counts the current rows, plus the finished rows and one divider when mDataOld is
        // non-empty. Example: 3 current and 2 finished give 3 + (2 + 1) = 6 rows, i.e. positions 0
        // to 2 current, 3 divider, and 4 to 5 finished. With 0 finished the count is just 3.
        return mDataCur.size() + (mDataOld.size() == 0 ? 0 : mDataOld.size() + 1);
    }

    /**
     * Заполнить вьюху данными
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each of the three branches matches a range from getItemViewType, so the cast to the
        // holder type in each branch follows from the view type chosen for that position.
        if (position < mDataCur.size()) {
            final ViewHolderCurrentPrayItem h = (ViewHolderCurrentPrayItem) holder;
            // Получить данные модели по позиции
            final ClientAkathistAkathistModel item = mDataCur.get(position);
            CustomLog.d(TAG, "onBindViewHolder(position=" + position + ", item:" + item.toString());
            // The day header is set in both branches below because recycled holders keep the
            // visibility from their previous row.
            h.tvDay.setTypeface(tf);
            //Дата записи на молитву
            if (position > 0)
                // если день недели не тот же (а первый день всегда свой)
                if (item.getDay() != mDataCur.get(position - 1).getDay()) {
                    // если нет шапки, то станем отступ ибо красиво
                    h.idSpace.setVisibility(View.GONE);
                    // и покажем и запихнем шапку дня
                    h.tvDay.setVisibility(View.VISIBLE);
                    // getDay() indexes daysName (0 is Monday, 6 is Sunday); a value outside 0 to 6
                    // throws ArrayIndexOutOfBoundsException. Example: days [0, 0, 2] show headers
                    // at positions 0 and 2, and position 1 gets the spacer instead.
                    h.tvDay.setText(daysName[item.getDay()]);
                } else {
                    // прячем шапку
                    h.idSpace.setVisibility(View.VISIBLE);
                    // спрячем и пихать не будем
                    h.tvDay.setVisibility(View.GONE);
                }
            else {
                // первый элемент всегда показывает шапку дня
                h.idSpace.setVisibility(View.GONE);
                // The spacer and the header are mutually exclusive: the spacer shows only when the
                // header is hidden.
                h.tvDay.setVisibility(View.VISIBLE);
                h.tvDay.setText(daysName[item.getDay()]);
            }

            // Настраиваем тень
            if (position + 1 <= mDataCur.size() - 1)
                //если день недели тот же что и след, покажем тень
                if (mDataCur.get(position + 1).getDay() == mDataCur.get(position).getDay()) {
                    // A shadow shows when the next current item falls on the same day, and the
                    // last current item gets none. Example: days [0, 0, 2] put a shadow only under
                    // position 0.
                    h.shadow.setVisibility(View.VISIBLE);
                } else                     // иначе (новый день) свет
                    h.shadow.setVisibility(View.GONE);
            else h.shadow.setVisibility(View.GONE);
            // The icon URL comes from the akathist that ServerApi returns for the item's akathist
            // id.
            String url = ServerApi.getInstance().getAkathist(item.getAkathistId()).getIcon();
            CustomLog.e(TAG, url + "");
            if (TextUtils.isEmpty(url))
                h.pic.setVisibility(View.GONE);
            else
                h.pic.setVisibility(View.VISIBLE);
            // The image is loaded asynchronously and resized to 100 by 100 pixels before it is
            // placed into pic.
            Picasso.with(context).load(url).resize(100, 100).into(h.pic);
            // Builds the orange, small time suffix. Each time is followed by ", ", then the
            // time-zone label is added. Example: times ["10:00", "18:00"] produce " в 10:00,
            // 18:00, (Мск)" inside the font and small tags.
            StringBuilder sb = new StringBuilder();
            sb.append("<font color=#EC8413>").append("<small>");
            sb.append(" в ");
            for (String time : item.getTime()) {
                sb.append(time).append(", ");
            }
            sb.append("(Мск)");
            sb.append("</font>").append("</small>");
            sb.deleteCharAt(sb.length() - 1);
            System.out.println(sb);
            // format_name_akathist receives the name, getNameRb() and the time suffix, and the
            // result is rendered as HTML, so the suffix's tags take effect.
            h.tvName.setText(Html.fromHtml(String.format(
                    context.getString(
                            R.string.format_name_akathist),
                    item.getName(), item.getNameRb(), sb)));
            // The tvText field is hidden on every bind of a current row.
            h.tvText.setVisibility(View.GONE);
            h.tvOrderId.setText(item.getDonationNumber());
            // If parsing fails, tvDate keeps whatever text the recycled view last showed.
            try {
                Date date = fromDateFormat.parse(item.getDateEnd());
                h.tvDate.setText(toDateFormat.format(date));
            } catch (ParseException e) {
                CustomLog.logException(e);
            }

            // Если есть документ то показываем круг с полем для документа
            h.llText.setVisibility(TextUtils.isEmpty(Utils.getSafeTextURL(item))
                    ? View.GONE
                    : View.VISIBLE);

            // Если есть аудио то показываем круг с полем для аудио
            h.llAudio.setVisibility(TextUtils.isEmpty(Utils.getSafeAudioURL(item))
                    ? View.GONE
                    : View.VISIBLE);

            //если есть видео то показываем кнопку иначе убираем
            h.llVideo.setVisibility(TextUtils.isEmpty(Utils.getSafeVideoURL(item))
                    ? View.GONE
                    : View.VISIBLE);

            //если с даты окончания анкафиста прошло больше заданного срока, то показываем кнопку продления
            try {
                // The renewal button shows during the last 30 days before the end date.
                Date date = fromDateFormat.parse(item.getDateEnd());
                // Moves the end date back 30 days, i.e. 2,592,000,000 ms. The 30L keeps the
                // product in long arithmetic, because in int it would exceed 2,147,483,647 and
                // wrap.
                date.setTime(date.getTime() - 30L * 24 * 60 * 60 * 1000);
                // The button stays visible once the 30-day window starts, and that includes every
                // day after the end date.
                h.llRefresh.setVisibility(new Date().getTime() > date.getTime()
                        ? View.VISIBLE
                        : View.GONE);
            } catch (ParseException e) {
                CustomLog.logException(e);
            }

            // OnDelete(Кнопка del_akathist)
            h.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomLog.d(TAG, "onld btnDel clicked, will delete " + item.toString());
                    issueDelete(item);
                }
            });
            // A fresh data list and ChangeAkafItemAdapter are created on every bind, so a recycled
            // row does not share its change list with the row it showed before.
            final List akafistsData = new ArrayList<>();
            final ChangeAkafItemAdapter adapter = new ChangeAkafItemAdapter(akafistsData,
                    context);
            // Tapping the change button toggles the change panel. Opening it resets the list to
            // the single akathist with id 14 and shows the panel and its arrow; closing it hides
            // both.
            h.btnChange.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (h.llChangeAkaf.getVisibility() == View.GONE) {
                        h.lvAkafists.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        h.lvAkafists.setAdapter(adapter);
                        akafistsData.clear();
                        akafistsData.add(ServerApi.getInstance().getAkathist(14));
                        adapter.notifyDataSetChanged();
                        h.llChangeAkaf.setVisibility(View.VISIBLE);
                        h.changeArrow.setVisibility(View.VISIBLE);
                    } else {
                        h.llChangeAkaf.setVisibility(View.GONE);
                        h.changeArrow.setVisibility(View.GONE);
                    }
                }
            });
            // The confirm button acts only when getSelected() is not -1, i.e. something is
            // selected. The request itself sends akathist id 14.
            h.btnConfirmChangeAkathist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getSelected() != -1)
                        Utils.showSimpleDialog(context, "",
                                context.getString(R.string.confirm_change_akaf),
                                new AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CustomLog.d(TAG, "Will  change akafist " + item);
                                        Integer positionId = Integer.valueOf(item.getPositionID());
                                        Integer orderId = Integer.valueOf(item.getOrderID());
                                        Map<String, Object> analyticsMap = new HashMap<>();
                                        analyticsMap.putAll(item.forAnalytics());
                                        CoreUtils.reportAnalyticsEvent("ChangeAkafistStart", analyticsMap);
                                        // Results are observed on the main thread, since the
                                        // success path shows a dialog and touches the row's views.
                                        ServerApi.getInstance().changeAkathist(act, positionId, orderId, 14
                                        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                                new DefaultObserver<Response<DescriptionAnswerModel>>() {
                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        ServerApi.getInstance().handleServerError(act, e);
                                                        Map<String, Object> analyticsMap = new HashMap<>();
                                                        analyticsMap.put("Exception", e);
                                                        analyticsMap.putAll(item.forAnalytics());
                                                        CoreUtils.reportAnalyticsEvent("ChangeAkafistError", analyticsMap);
                                                    }

                                                    @Override
                                                    public void onNext(Response<DescriptionAnswerModel> response) {
                                                        // A missing response, body or result shows a generic
                                                        // server error, reports ChangeAkafistError and
                                                        // stops.
                                                        if (response == null || response.body() == null ||
                                                                response.body().getResult() == null) {
                                                            CustomLog.e(TAG, "Incorrect response:" +
                                                                    response);
                                                            ServerApi.getInstance().showServerError(act);
                                                            Map<String, Object> analyticsMap = new HashMap<>();
                                                            analyticsMap.putAll(item.forAnalytics());
                                                            analyticsMap.put("Err", "IncorrectResponse");
                                                            CoreUtils.reportAnalyticsEvent(
                                                                    "ChangeAkafistError", analyticsMap);
                                                            return;
                                                        }
                                                        if ("OK".equals(response.body().getResult())) {
                                                            CustomLog.d(TAG, response.body().toString());
                                                            Map<String, Object> analyticsMap = new HashMap<>();
                                                            analyticsMap.putAll(response.body().forAnalytics());
                                                            analyticsMap.putAll(item.forAnalytics());

                                                            CoreUtils
                                                                    .reportAnalyticsEvent("ChangeAkafistDone",
                                                                            analyticsMap);
                                                            // After success, dismissing the description dialog
                                                            // hides the change panel, the tap bar and the arrow.
                                                            // It then asks the activity, cast from context, to
                                                            // reload its data.
                                                            Utils.showSimpleDialog(context, "",
                                                                    response.body().getDescription(),
                                                                    new AlertDialog.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            h.llChangeAkaf.setVisibility(View.GONE);
                                                                            h.tapBar.setVisibility(View.GONE);
                                                                            h.changeArrow.setVisibility(View.GONE);
                                                                            ((MyPraysActivity) context).update();
                                                                        }
                                                                    });
                                                        } else {
                                                            Map<String, Object> analyticsMap = new HashMap<>();
                                                            analyticsMap.putAll(response.body().forAnalytics());
                                                            analyticsMap.putAll(item.forAnalytics());
                                                            // If getErrors() is null or empty, the exception is
                                                            // swallowed: no Toast is shown and the error event
                                                            // is reported without ServerError.
                                                            try {
                                                                String errorMessage = response.body().getErrors().get(0).getMessage();
                                                                analyticsMap.put("ServerError", errorMessage);
                                                                Toast.makeText(act, errorMessage, Toast.LENGTH_LONG).show();
                                                                analyticsMap.put("DescriptionAnswerModel", response.body().toString());
                                                            } catch (Exception e) {
                                                            }
                                                            CoreUtils
                                                                    .reportAnalyticsEvent("ChangeAkafistError",
                                                                            analyticsMap);

                                                        }
                                                    }
                                                });
                                    }
                                }, null,
                                new AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cancelling only reports ChangeAkafistCancel; no request
                                        // is made.
                                        CustomLog.d(TAG, "Will not change akafist (cancel) " + item);
                                        Integer positionId = Integer.valueOf(item.getPositionID());
                                        Integer orderId = Integer.valueOf(item.getOrderID());
                                        Map<String, Object> analyticsMap = new HashMap<>();
                                        analyticsMap.putAll(item.forAnalytics());
                                        CoreUtils.reportAnalyticsEvent("ChangeAkafistCancel", analyticsMap);
                                    }
                                });
                }
            });
        } else if (position > mDataCur.size()) {
            // Finished rows start right after the divider. Example: with 3 current items, position
            // 4 maps to mDataOld index 0.
            int existingFinishedPos = position - (mDataCur.size() + 1);
            final ViewHolderFinishedPrayItem h = (ViewHolderFinishedPrayItem) holder;
            final ClientAkathistAkathistModel item = mDataOld.get(existingFinishedPos);
            String url = ServerApi.getInstance().getAkathist(item.getAkathistId()).getIcon();
            CustomLog.e(TAG, url + "");
            if (TextUtils.isEmpty(url))
                h.pic.setVisibility(View.GONE);
            else
                h.pic.setVisibility(View.VISIBLE);
            // Same icon and 100 by 100 resize as the current rows.
            Picasso.with(context).load(url).resize(100, 100).into(h.pic);
            StringBuilder sb = new StringBuilder();
            sb.append("<font color=#EC8413>").append("<small>");
            sb.append(" в ");
            // Same time suffix as for current rows, e.g. " в 10:00, (Мск)" for a single time.
            for (String time : item.getTime()) {
                sb.append(time).append(", ");
            }
            sb.append("(Мск)");
            sb.append("</font>").append("</small>");
            sb.deleteCharAt(sb.length() - 1);
            System.out.println(sb);
            h.tvName.setText(Html.fromHtml(String.format(
                    context.getString(
                            R.string.format_name_akathist),
                    item.getName(), item.getNameRb(), sb)));
            // Finished rows show name, order number and end date only, with no visibility logic
            // for their buttons.
            h.tvOrderId.setText(item.getDonationNumber());
            try {
                Date date = fromDateFormat.parse(item.getDateEnd());
                h.tvDate.setText(toDateFormat.format(date));
            } catch (ParseException e) {
                CustomLog.logException(e);
            }
            try {
                Date date = fromDateFormat.parse(item.getDateEnd());
                date.setTime(date.getTime() - -1702967296L);
            } catch (ParseException e) {
                CustomLog.logException(e);
            }
        } else if (position == mDataCur.size()) {
            // The divider's text is set by its layout; binding only applies the shared font.
            ViewHolderTitle h = (ViewHolderTitle) holder;
            h.tv1.setTypeface(tf);
        }

    }

    /**
     * Предложение пользователю удалить молитву
     */
    private void issueDelete(final ClientAkathistAkathistModel item) {
        // First asks for confirmation. The positive listener starts the delete request, and the
        // negative listener only reports the cancel.
        Utils.showSimpleDialog(context, "",
                context.getString(R.string.delete_afak),
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomLog.d(TAG, "Will delete akafist " + item.toString());
                        final Integer positionId = Integer.valueOf(item.getPositionID());
                        final Integer orderId = Integer.valueOf(item.getOrderID());
                        // This map is reused for DeleteAkafistDone, so the success event carries
                        // these start fields plus the response.
                        final Map<String, Object> eventInfo = new HashMap<>();
                        eventInfo.put("OrderId", orderId);
                        eventInfo.put("PositionId", positionId);
                        eventInfo.put("ClientAkathistAkathistModel", item);
                        eventInfo.putAll(item.forAnalytics());
                        CoreUtils.reportAnalyticsEvent("DeleteAkafistStart", eventInfo);

                        ServerApi.getInstance().removeAkathist(act, positionId, orderId)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new DefaultObserver<Response<BaseAnswerModel>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                CustomLog.logException(e);
                                                ServerApi.getInstance().handleServerError(act, e);
                                                Map<String, Object> analyticsMap = new HashMap<>();
                                                analyticsMap.put("Exception", e);
                                                analyticsMap.put("OrderId", orderId);
                                                analyticsMap.put("PositionId", positionId);
                                                analyticsMap.put("ClientAkathistAkathistModel", item);
                                                analyticsMap.putAll(item.forAnalytics());
                                                CoreUtils.reportAnalyticsEvent("DeleteAkafistError", analyticsMap);
                                            }

                                            @Override
                                            public void onNext(Response<BaseAnswerModel> response) {
                                                // A missing response, body or result shows a generic
                                                // server error, reports DeleteAkafistError and
                                                // stops, without refreshing the list.
                                                if (response == null || response.body() == null || response.body().getResult() == null) {
                                                    CustomLog.e(TAG, "Incorrect response:" + response);
                                                    ServerApi.getInstance().showServerError(act);
                                                    Map<String, Object> analyticsMap = new HashMap<>();
                                                    analyticsMap.put("OrderId", orderId);
                                                    analyticsMap.put("PositionId", positionId);
                                                    analyticsMap.put("ClientAkathistAkathistModel", item);
                                                    analyticsMap.putAll(item.forAnalytics());
                                                    analyticsMap.put("Err", "IncorrectResponse");
                                                    CoreUtils.reportAnalyticsEvent(
                                                            "DeleteAkafistError", analyticsMap);
                                                    return;
                                                }
                                                // On "OK" the activity reloads its data, so the
                                                // deleted order disappears only after that update,
                                                // not through a change to this adapter's lists.
                                                if ("OK".equals(response.body().getResult())) {
                                                    act.update();
                                                    eventInfo.put("BaseAnswerModel", response.body());
                                                    eventInfo.put("OrderId", orderId);
                                                    eventInfo.put("PositionId", positionId);
                                                    eventInfo.put("ClientAkathistAkathistModel", item);
                                                    eventInfo.putAll(item.forAnalytics());
                                                    eventInfo.putAll(response.body().forAnalytics());
                                                    CoreUtils.reportAnalyticsEvent("DeleteAkafistDone", eventInfo);
                                                } else {
                                                    Map<String, Object> analyticsMap = new HashMap<>();
                                                    analyticsMap.put("OrderId", orderId);
                                                    analyticsMap.put("PositionId", positionId);
                                                    analyticsMap.put("ClientAkathistAkathistModel", item);
                                                    analyticsMap.put("Description", item.toString());

                                                    analyticsMap.putAll(response.body().forAnalytics());
                                                    analyticsMap.putAll(item.forAnalytics());
                                                    // A null error list throws and is caught silently;
                                                    // the error event is still reported, just without
                                                    // ServerError.
                                                    try {
                                                        if (response.body().getErrors().size() > 0) {
                                                            String errorMessage = response.body().getErrors().get(0).getMessage();
                                                            analyticsMap.put("ServerError", errorMessage);
                                                            Toast.makeText(act, errorMessage, Toast.LENGTH_LONG).show();
                                                            analyticsMap.put("BaseAnswerModel", response.body());
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    CoreUtils.reportAnalyticsEvent("DeleteAkafistError", analyticsMap);
                                                }
                                            }
                                        });


                    }

                }, null,
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only reports DeleteAkafistCancel.
                        CustomLog.d(TAG, "Cancel delete " + item);
                        Integer positionId = Integer.valueOf(item.getPositionID());
                        Integer orderId = Integer.valueOf(item.getOrderID());
                        Map<String, Object> analyticsMap = new HashMap<>();
                        analyticsMap.put("OrderId", orderId);
                        analyticsMap.put("PositionId", positionId);
                        analyticsMap.put("ClientAkathistAkathistModel", item);
                        analyticsMap.putAll(item.forAnalytics());
                        CoreUtils.reportAnalyticsEvent("DeleteAkafistCancel", analyticsMap);
                    }

                });
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to mDataCur.size() is the divider. Example: with 3 current items, 0 to 2
        // are items, 3 is the divider, and 4 and above are finished rows. getItemCount keeps
        // position 3 out of range when mDataOld is empty.
        if (position < mDataCur.size())
            return VT_MY_PRAY_ITEM;
        else if (position > mDataCur.size()) return VT_MY_PRAY_FINISHED_ITEM;
        return VT_FINISHED_DIVIDER;
    }

    /**
     * ViewHolder текущей молитвы. Клики по кнопкам передаются через <b>onClick</b>
     * вместе с позицией элемента в списке.
     */
    class ViewHolderCurrentPrayItem extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.llText)
        RelativeLayout llText;
        @BindView(R.id.llAudio)
        RelativeLayout llAudio;
        @BindView(R.id.llVideo)
        RelativeLayout llVideo;
        @BindView(R.id.tvText)
        TextView tvText;
        @BindView(R.id.tvText1)
        TextView tvText1;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvOrderId)
        TextView tvOrderId;
        @BindView(R.id.llDelete)
        RelativeLayout llDelete;
        @BindView(R.id.llShare)
        RelativeLayout llShare;
        @BindView(R.id.llRefresh)
        RelativeLayout llRefresh;
        @BindView(R.id.idSpace)
        Space idSpace;
        @BindView(R.id.shadow)
        View shadow;
        @BindView(R.id.pray_item_tap_bar)
        LinearLayout tapBar;
        @BindView(R.id.llChangeAkaf)
        LinearLayout llChangeAkaf;
        @BindView(R.id.del_akathist_btn)
        Button btnDel;
        @BindView(R.id.change_akathist_btn)
        Button btnChange;
        @BindView(R.id.btnChangeAkathist)
        Button btnConfirmChangeAkathist;
        @BindView(R.id.lvAkafists)
        RecyclerView lvAkafists;
        @BindView(R.id.change_akathist_arrow)
        ImageView changeArrow;
        /**
         * Click stream for this row's action buttons. onCreateViewHolder subscribes the adapter's
         * observer to it.
         */
        final PublishSubject<ViewInPosition> onClick;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it stays correct after
                // items move. NO_POSITION, e.g. during a pending layout update, drops the click.
                int pos = ViewHolderCurrentPrayItem.this.getAdapterPosition();
                CustomLog.d(TAG, "Click on " + v + ", position is " + pos);
                if (pos == RecyclerView.NO_POSITION) {
                    CustomLog.w(TAG, "AdapterPosition is NO POSITION, will not pass click!!!");
                } else {
                    ViewHolderCurrentPrayItem.this.onClick
                            .onNext(
                                    new ViewInPosition(v, pos));
                }
            }
        };
        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the tap bar between visible and gone.
                if (tapBar.getVisibility() == View.GONE) {
                    tapBar.setVisibility(View.VISIBLE);
                } else
                    tapBar.setVisibility(View.GONE);
            }
        };

        /**
         * Конструктор ВОВШ (Настраиваем наше view, задаем кнопкам действия и предустанавливаем его как-то)
         * <br>
         * Подписываемся на клики сами.
         *
         * @param itemView наш вэ
         */
        ViewHolderCurrentPrayItem(View itemView) {
            super(itemView);
            // ButterKnife.bind has to run first, since the listener calls below use the bound
            // fields and those are null until then.
            ButterKnife.bind(this, itemView);
            // A PublishSubject does not replay, so clicks emitted before the adapter subscribes
            // would be lost. onCreateViewHolder subscribes right after construction.
            onClick = PublishSubject.create();
            // Only these six views feed the click stream. The delete, change and confirm buttons
            // get their listeners in onBindViewHolder instead.
            llText.setOnClickListener(onClickListener);
            llAudio.setOnClickListener(onClickListener);
            llVideo.setOnClickListener(onClickListener);
            llDelete.setOnClickListener(onClickListener);
            llRefresh.setOnClickListener(onClickListener);
            llShare.setOnClickListener(onClickListener);
        }
    }

    class ViewHolderFinishedPrayItem extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        ImageView pic;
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
        @BindView(R.id.llDelete)
        RelativeLayout llDelete;
        /**
         * Click stream for this row's buttons, consumed by the same shared observer as the current
         * rows.
         */
        final PublishSubject<ViewInPosition> onClick;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same position check as the current row: NO_POSITION drops the click.
                int pos = ViewHolderFinishedPrayItem.this.getAdapterPosition();
                CustomLog.d(TAG, "Click on " + v + ", position is " + pos);
                if (pos == RecyclerView.NO_POSITION) {
                    CustomLog.w(TAG, "AdapterPosition is NO_POSITION, will not pass click!!!");
                } else {
                    ViewHolderFinishedPrayItem.this.onClick
                            .onNext(
                                    new ViewInPosition(v, pos));
                }
            }
        };

        /**
         * Конструктор ВОВШ Завершенной молитвы (Настраиваем наше view, задаем кнопкам действия и предустанавливаем его)
         * <br>
         * Подписываемся на клики сами.
         *
         * @param itemView наш вэ
         */
        ViewHolderFinishedPrayItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            onClick = PublishSubject.create();
            // Three views feed the stream; the observer handles their ids as refresh, share and
            // delete.
            llRefresh.setOnClickListener(onClickListener);
            llShare.setOnClickListener(onClickListener);
            llDelete.setOnClickListener(onClickListener);
        }

    }

    /**
     * Holder for the divider row; it has no clicks and only its font is set on bind.
     */
    class ViewHolderTitle extends RecyclerView.ViewHolder {
        @BindView(R.id.tv1)
        TextView tv1;

        ViewHolderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A clicked view paired with its adapter position. position is mutable, and the observer
     * rewrites it to a mDataOld index for finished rows.
     */
    public class ViewInPosition {
        View view;
        int position;

        public ViewInPosition(View v, int p) {
            this.view = v;
            this.position = p;
        }
    }

    /**
     * Day header texts indexed by ClientAkathistAkathistModel.getDay(): 0 is Monday through 6
     * Sunday.
     */
    private String[] daysName = new String[]{
            "Понедельник",
            "Вторник",
            "Среда",
            "Четверг",
            "Пятница",
            "Суббота",
            "Воскресенье",
    };

}
