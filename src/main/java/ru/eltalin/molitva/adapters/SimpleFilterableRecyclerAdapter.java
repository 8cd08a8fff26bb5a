/*
 * Recycler adapter that shows a filtered view of a fixed list, driven by Android's Filter. The
 * full list is kept unchanged, while rows read from mFilteredData, which starts as the same list.
 * getFilter lowercases the query and asks the subclass's per-item filter about each element. Then,
 * on the UI thread, it replaces mFilteredData with the matches and refreshes.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

public abstract class SimpleFilterableRecyclerAdapter<VH extends SimpleBaseRecyclerAdapter.ViewHolder, Data>
        extends SimpleBaseRecyclerAdapter<VH, Data> implements Filterable {
    final String TAG = this.getClass().getSimpleName();

    private List<Data> mOriginalData;
    protected List<Data> mFilteredData;


    public SimpleFilterableRecyclerAdapter(Context context, List<Data> data) {
        super(context);
        mOriginalData = data;
        // Both fields point at the same list until the first filter result replaces mFilteredData.
        mFilteredData = mOriginalData;
    }

    public SimpleFilterableRecyclerAdapter(Context context, List<Data> data, int id, Class<VH> clazz) {
        super(context, id, clazz);
        mOriginalData = data;
        mFilteredData = mOriginalData;
    }

    @Override
    protected Data getItem(int pos) {
        return mFilteredData.get(pos);
    }

    @Override
    public int getItemCount() {
        if (mFilteredData != null)
            return mFilteredData.size();
        else {
            CustomLog.w(TAG, "Accessing getItemCount but mFilteredData is null");
            return 0;
        }
    }


    /**
     * Keeps matches in their original order; an empty input list gives an empty result.
     */
    protected List<Data> filter(List<Data> models, String query) {
        final List<Data> filteredModelList = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if (filter(query, models.get(i)))
                filteredModelList.add(models.get(i));
        }
        return filteredModelList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The subclass predicate gets the query from here in lower case, so it has to
                // lower-case its own fields to compare them.
                String query = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                List<Data> originalData = new ArrayList<Data>();
                // Copying first means the loop below walks a snapshot rather than the list the
                // adapter holds.
                originalData.addAll(mOriginalData);

                // Runs on the filter's worker thread: the list the rows read is swapped only in
                // publishResults, on the UI thread.
                List<Data> filteredData = new ArrayList<Data>();
                filteredData.addAll(SimpleFilterableRecyclerAdapter.this.filter(originalData, query));

                filterResults.values = filteredData;
                filterResults.count = filteredData.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null && filterResults.count > 0) {
                    mFilteredData = (List<Data>) filterResults.values;
                } else {
                    mFilteredData = new ArrayList<Data>();
                }
                // With no match the rows shown must go too.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Decides for one item whether it matches the query.
     */
    protected abstract boolean filter(String query, Data data);
}
