/*
 * Lists akathist entries, each with a checkbox, and keeps at most one of them selected by list
 * position. Each holder emits its position when its checkbox or its row is clicked. The shared
 * action consumer toggles selected and redraws the affected rows, and onBindViewHolder sets every
 * checkbox from selected. getSelected returns the chosen position, or -1 when nothing is chosen.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.AkathistModel;

public class ChangeAkafItemAdapter extends RecyclerView.Adapter<ChangeAkafItemAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<AkathistModel> data;
    /**
     * Holds an index into data, not an item id; -1 means nothing is chosen.
     */
    private int selected = -1;


    public ChangeAkafItemAdapter(List<AkathistModel> data, Context context) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root layout's own layout params from XML are
        // not applied.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_change_akafist, null));
        // Every holder subscribes to the one shared consumer, so all clicks go through the same
        // selection logic.
        holder.onClick.subscribe(action);
        return holder;
    }

    Consumer<ViewInPosition> action = new Consumer<ViewInPosition>() {
        @Override
        public void accept(ViewInPosition selectedPosition) {
            // Example: with selected at 2, a click on 5 sets it to 5 and redraws rows 5 and 2; a
            // second click on 5 sets it to -1 and redraws only row 5.
            int previous = selected;
            if (selected!=selectedPosition.getPosition())
                //отмечается новый элемент
                selected=selectedPosition.getPosition();
            else
                //отменяется отметка
                selected=-1;
            notifyItemChanged(selectedPosition.getPosition());
            // снимаем отметку с ранее выбранного элемента
            if (previous != -1 && previous != selectedPosition.getPosition())
                notifyItemChanged(previous);
        }
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AkathistModel akathistModel = data.get(position);

        holder.tvName.setText(akathistModel.getName());
        holder.tvAbout.setText(akathistModel.getDescription());
        // The checkbox state comes only from selected, which overrides the toggle that the click
        // itself made on the CheckBox.
        holder.rbButton.setChecked(position == selected);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder has its own subject, subscribed once in onCreateViewHolder.
         */
        PublishSubject<ViewInPosition> onClick = PublishSubject.create();

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAbout)
        TextView tvAbout;
        @BindView(R.id.rbButton)
        CheckBox rbButton;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the holder's current
                    // place in the list.
                    onClick.onNext(new ViewInPosition(v, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onNext(new ViewInPosition(v, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE));
                }
            });
        }
    }
}
