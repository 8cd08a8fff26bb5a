package ru.eltalin.molitva.adapters;

import android.content.Context;

import java.util.List;

public abstract class SimpleRecyclerAdapter<VH extends SimpleBaseRecyclerAdapter.ViewHolder, DATA> extends SimpleBaseRecyclerAdapter<VH, DATA> {
    /**
     * Holds the caller's list instance; updates change it in place.
     */
    private List<DATA> mDates;

    public SimpleRecyclerAdapter(Context context, List<DATA> dates) {
        super(context);
        mDates = dates;
    }

    public SimpleRecyclerAdapter(Context context, List<DATA> dates, int id, Class<VH> clazz) {
        super(context, id, clazz);
        mDates = dates;
    }

    protected void updateDataInternal(List<DATA> newData) {
        // Cleared before adding, so passing this same list as newData leaves it empty. No refresh
        // is triggered here.
        mDates.clear();
        mDates.addAll(newData);
    }

    protected List<DATA> getDataInternal() {
        return  mDates;
    }

    @Override
    protected DATA getItem(int pos) {
        return mDates.get(pos);
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

}
