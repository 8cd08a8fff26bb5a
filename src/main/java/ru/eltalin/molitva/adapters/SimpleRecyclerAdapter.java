/*
 * Recycler adapter over a plain list held by reference, with each position mapping straight to a
 * list index.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;

import java.util.List;

public abstract class SimpleRecyclerAdapter<VH extends SimpleBaseRecyclerAdapter.ViewHolder, DATA> extends SimpleBaseRecyclerAdapter<VH, DATA> {
    private List<DATA> mData;

    public SimpleRecyclerAdapter(Context context, List<DATA> data) {
        super(context);
        mData = data;
    }

    public SimpleRecyclerAdapter(Context context, List<DATA> data, int id, Class<VH> clazz) {
        super(context, id, clazz);
        mData = data;
    }

    protected void updateDataInternal(List<DATA> newData) {
        // Refills the same list object, so the caller's list changes too; passing mData itself
        // leaves it empty, and rows update only after a notify call.
        mData.clear();
        mData.addAll(newData);
    }

    protected List<DATA> getDataInternal() {
        return  mData;
    }

    @Override
    protected DATA getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
