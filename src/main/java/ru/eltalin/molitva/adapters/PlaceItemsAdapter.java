/*
 * Lists fervent prayers as rows with an icon, a name and an on/off switch, keeping each row's
 * switch state in a CheckedFervent wrapper. Each ViewHolder publishes its switch toggles together
 * with its adapter position. onCreateViewHolder subscribes the shared observer to each holder; the
 * observer looks up the item, emits it on onClick, stores the new switch state and then emits
 * onUpdate.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.FerventPrayerModel;

public class PlaceItemsAdapter extends RecyclerView.Adapter<PlaceItemsAdapter.ViewHolder> {

    /**
     * Pairs a prayer with whether its switch is on; the adapter updates checked in place when the
     * switch is toggled.
     */
    public static class CheckedFervent {
        public FerventPrayerModel getFerventPrayerModel() {
            return ferventPrayerModel;
        }

        public void setFerventPrayerModel(FerventPrayerModel ferventPrayerModel) {
            this.ferventPrayerModel = ferventPrayerModel;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        private FerventPrayerModel ferventPrayerModel;
        private boolean checked;

        public CheckedFervent(FerventPrayerModel ferventPrayerModel, boolean checked) {
            this.ferventPrayerModel = ferventPrayerModel;
            this.checked = checked;
        }
    }

    /**
     * Emits true after each stored switch change, following the onClick emission for the same
     * toggle.
     */
    private final PublishSubject<Boolean> onUpdate = PublishSubject.create();


    private List<CheckedFervent> data;
    private LayoutInflater inflater;
    private Context context;

    public List<CheckedFervent> getData() {
        return data;
    }

    public void setData(List<CheckedFervent> data) {
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public PlaceItemsAdapter(List<CheckedFervent> data, Context context) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public Observable<Boolean> getOnUpdate(){
        return onUpdate;
    }

    /**
     * Emits the toggled item before its checked flag is updated, so a subscriber reading isChecked
     * at that moment sees the previous state.
     */
    private PublishSubject<CheckedFervent> onClick  = PublishSubject.create();

    public PublishSubject<CheckedFervent> getOnClick() {
        return onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder( inflater.inflate(R.layout.item_place, parent, false));
        // Each holder's subject is subscribed once, when the holder is created, so a recycled
        // holder keeps a single subscription.
        holder.onClick.subscribe(observer);

        return holder;
    }

    // stores the switch state of the toggled row in its data item
    Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
        @Override
        public void accept(ViewInPosition viewInPosition) {
            // The position comes from getAdapterPosition at the time of the toggle, so it indexes
            // the current data list.
            CheckedFervent checkedFervent = data.get(viewInPosition.getPosition());
            onClick.onNext(checkedFervent);
            // Reads the switch itself; by the time the listener fires, it already holds the new
            // state.
            checkedFervent.setChecked(((ViewHolder) viewInPosition.getViewHolder()).scChecked.isChecked());
            onUpdate.onNext(true);
        }
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckedFervent checkedFerventData = data.get(position);
        holder.tvName.setText(checkedFerventData.getFerventPrayerModel().getName());
        // Shows the holder drawable while the icon loads.
        Picasso.with(holder.imAvatar.getContext())
                .load(checkedFerventData.getFerventPrayerModel().getIcon())
                .placeholder(R.drawable.holder)
                .into(holder.imAvatar);

        // Restores the stored state, so a recycled switch does not keep the state of the row it
        // showed before.
        holder.scChecked.setChecked(checkedFerventData.isChecked());

        // The last row hides its separator, and every other row shows it.
        if (position == data.size()-1) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);

        }


    }
    /**
     * Scales by screen density relative to 160 dpi; for example, 8 dp on a 320 dpi screen gives 8
     * × 2 = 16 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.Switch)
        SwitchCompat scChecked;
        @BindView(R.id.separator)
        View separator;
        @BindView(R.id.ivAvatar)
        ImageView imAvatar;
        /**
         * Stream of this holder's switch toggles, each carrying the view, the adapter position and
         * the holder.
         */
        PublishSubject<ViewInPosition> onClick = PublishSubject.create();

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            scChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onClick.onNext(new ViewInPosition(buttonView,getAdapterPosition(),ViewInPosition.NO_SPECIAL_STATE,ViewHolder.this));
                }
            });
        }
    }
}
