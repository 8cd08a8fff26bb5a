/*
 * Shows rite and donation items as a recycler list where the rows are in one of two states, either
 * a single selected row or a set of toggled rows, and a row's icon shows whether it is marked.
 * Clicks arrive through the base adapter's onClick. In single mode, the chosen position goes into
 * checked and is emitted on getOnClick. In multi mode, the position's flag in checkedPositions is
 * flipped and emitted as a position and flag pair on getOnClickMulti. Each click ends in
 * notifyDataSetChanged, and onBindViewHolder then redraws every icon from checked or
 * checkedPositions.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.RitesDonatationModel;

public class RitesAdapter extends SimpleRecyclerAdapter<RitesAdapter.ViewHolder, RitesDonatationModel> {
    public static final String TAG = "RitesAdapter";
    /**
     * In single mode, emits the new selection after every click, or -1 when the click cleared it.
     */
    PublishSubject<Integer> onClickSubject = PublishSubject.create();
    /**
     * In multi mode, emits the clicked position with its new flag after every click.
     */
    PublishSubject<Pair<Integer, Boolean>> onClickSubjectMulti = PublishSubject.create();
    private int checked; // номер выбранной карточки
    private boolean multiSelectable;
    /**
     * Held by reference and changed in place on clicks, so the map passed to the constructor shows
     * the toggles; positions missing from it count as unchecked.
     */
    private Map<Integer, Boolean> checkedPositions;

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public boolean isMultiSelectable() {
        return multiSelectable;
    }

    public void setMultiSelectable(boolean multiSelectable) {
        this.multiSelectable = multiSelectable;
    }

    public Map<Integer, Boolean> getCheckedPositions() {
        return checkedPositions;
    }

    public void setCheckedPositions(Map<Integer, Boolean> checkedPositions) {
        this.checkedPositions = checkedPositions;
    }

    public RitesAdapter(Context context, List<RitesDonatationModel> data,
                        Integer checked, Map<Integer, Boolean> checkedPositions, boolean multiSelectable) {
        super(context, data);
        // A null checked becomes -1, meaning no row is selected.
        if (checked != null)
            this.checked = checked;
        else
            this.checked = -1;
        this.multiSelectable = multiSelectable;
        this.checkedPositions = checkedPositions;
    }

    public Observable<Integer> getOnClick() {
        return onClickSubject;
    }

    public Observable<Pair<Integer, Boolean>> getOnClickMulti() {
        return onClickSubjectMulti;
    }

    @Override
    public void onClick(View view, ViewHolder viewHolder, RitesDonatationModel item, int position) {
        // Marks the tapped row at once; the full redraw below then sets every row again, including
        // this one when the click cleared it.
        viewHolder.setChecked(true);
        int oldChecked = checked;
        boolean localChecked;
        if (!multiSelectable) {
            CustomLog.d(TAG, "non-multiselect:selected position:" + position + " for " + item.getName() + ", oldPosition:" + oldChecked);
            // Tapping the selected row clears it: with checked at 2, tapping 2 gives -1, while
            // tapping 5 gives 5.
            if (checked == position) {
                checked = -1;
            } else {
                checked = position;
            }
            onClickSubject.onNext(checked);
            notifyDataSetChanged();
        } else {
            localChecked = false;
            // A missing key counts as false, so a first tap on position 3 stores true and emits
            // (3, true).
            if (checkedPositions.containsKey(position))
                localChecked = checkedPositions.get(position);
            CustomLog.d(TAG, "multiselect:selected position:" + position + " for " + item.getName() + ", checked:" + localChecked);
            if (localChecked) {
                checkedPositions.put(position, false);
                onClickSubjectMulti.onNext(new Pair<Integer, Boolean>(position, false));
            } else {
                checkedPositions.put(position, true);
                onClickSubjectMulti.onNext(new Pair<Integer, Boolean>(position, true));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RitesAdapter.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

        return new ViewHolder(layoutInflater.inflate(R.layout.item_order_treb3, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RitesDonatationModel data, ViewHolder holder) {
        try {
            if (data.getType() != null && data.getType().size() != 0) {
                // Consecutive items with the same id share one title: if items 3 and 4 both have
                // id 7, row 4 hides its title and shows only its first type.
                if ((holder.getAdapterPosition() != 0) && ((getItem(holder.getAdapterPosition() - 1)).getId() == data.getId())) {
                    holder.title.setVisibility(View.GONE);
                    holder.text.setText(data.getType().get(0));
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(data.getName());
                    holder.text.setText(data.getType().get(0));
                }
            } else {
                // With no types, the name goes into the text field and the title stays hidden.
                holder.title.setVisibility(View.GONE);
                holder.text.setText(data.getName());
            }
            if (multiSelectable) {
                boolean localChecked = false;
                // The row's adapter position is the key, the same key onClick stores.
                if (checkedPositions.containsKey(holder.getAdapterPosition()))
                    localChecked = checkedPositions.get(holder.getAdapterPosition());
                CustomLog.v(TAG, "Binding viewHolder for " + data.getName() + ", multiselectable. Checked:" + localChecked + ".holder.adapterPosition:" + holder.getAdapterPosition());
                holder.setChecked(localChecked);
            } else {
                CustomLog.v(TAG, "Binding viewHolder for " + data.getName() + ", not-multiselectable. Checked:" + checked + ".holder.adapterPosition:" + holder.getAdapterPosition());
                holder.setChecked(holder.getAdapterPosition() == checked ? true : false);
            }
        } catch (Exception e) {
            // Any failure while binding is logged and the rest of the binding for this row is
            // skipped.
            CustomLog.logException(e);
        }

    }

    static class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView title;
        @BindView(R.id.tvText)
        TextView text;
        @BindView(R.id.tvIcon)
        ImageView icon;

        ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }

        public void setChecked(boolean checked) {
           // Checked and unchecked rows differ only in which of these two drawables the icon
           // shows.
           icon.setImageResource(checked ? R.drawable.icon_211 : R.drawable.icon_201);
        }
    }
}
