/*
 * Shows a searchable list of akathist entries, one row per entry with its name and a right arrow.
 * The Filter searches originalData on a worker thread, and publishResults swaps filteredData on
 * the UI thread. getCount, getItem and getView only ever read filteredData. Before any filtering,
 * filteredData is the same list object as originalData.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.AkathistModel;

public class PraysListAdapter extends BaseAdapter implements Filterable {
    /**
     * Takes the runtime class name, so a subclass logs under its own name.
     */
    final String TAG = getClass().getSimpleName();
    private List<AkathistModel> originalData;
    private List<AkathistModel> filteredData;
    private LayoutInflater inflater;

    public PraysListAdapter(List<AkathistModel>originalData, Context ctx) {
        this.originalData = originalData;
        filteredData = originalData;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an entry's id changes when filtering moves it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row only when no view is offered for reuse; for a reused row, the fields
        // below are set again.
        if(view==null) view = inflater.inflate(R.layout.item_share_group, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        // Rows display the entry's name, while the filter matches on problem name and description.
        tvName.setText(filteredData.get(i).getName());
        arrow.setImageResource(R.drawable.arrow_right);
        View separator = view.findViewById(R.id.separator);
        View shadow = view.findViewById(R.id.shadow);
        // the last row shows a shadow instead of a separator
        if(i == getCount()-1) {
            separator.setVisibility(View.GONE);
            shadow.setVisibility(View.VISIBLE);
        } else {
            separator.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercased once so that each comparison is case-insensitive; an empty query is
                // contained in every string, so it keeps all entries.
                String filterString = charSequence.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<AkathistModel> list = new ArrayList<>();
                // Works on a copy of originalData rather than iterating the shared list.
                list.addAll(originalData);

                int count = list.size();
                // Built here on the worker thread; filteredData, which getView reads, is replaced
                // only in publishResults, on the UI thread.
                final List<AkathistModel> filtered = new ArrayList<>();

                // match on problem name or description, case-insensitive
                for (int i = 0; i < count; i++) {
                    if(list.get(i).getProblemName().toLowerCase().contains(filterString)
                            || list.get(i).getDescription().toLowerCase().contains(filterString)) {
                        filtered.add(list.get(i));
                    }
                }

                results.values = filtered;
                results.count = filtered.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // With zero matches filteredData becomes an empty list, so getCount returns 0
                    // even though the adapter is only invalidated.
                    if(filterResults != null && filterResults.count > 0) {
                        filteredData = (ArrayList<AkathistModel>) filterResults.values;
                        notifyDataSetChanged();
                    } else {
                        filteredData = new ArrayList<>();
                        notifyDataSetInvalidated();
                    }


            }
        };

    }
}
