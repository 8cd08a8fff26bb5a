/*
 * Shows one dot per ProblemModel in item_fact_category rows. The row at selectedPosition gets
 * icon_dot_2 and every other row gets icon_dot. Tapping a dot emits its position on a subject,
 * which getCategoryClick exposes as an Observable. setSelectedPosition only stores the index, so
 * the highlighted dot changes on the next bind of the affected rows.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.ProblemModel;

public class FactsCategoryAdapter extends RecyclerView.Adapter<FactsCategoryAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<ProblemModel> data;
    private Context context;
    /**
     * -1 matches no row, so no dot is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    private final PublishSubject<Integer> onCategoryClick = PublishSubject.create();

    public FactsCategoryAdapter(List<ProblemModel> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public Observable<Integer> getCategoryClick() {
        return onCategoryClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position == selectedPosition) holder.ivIcon.setImageResource(R.drawable.icon_dot_2);
        else holder.ivIcon.setImageResource(R.drawable.icon_dot);
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. If items move without a rebind,
                // the emitted index is the old one.
                onCategoryClick.onNext(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids are always switched on. Since getItemId returns
        // the position, an id stays tied to a row only while the list is not reordered.
        super.setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fact_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }
}
