/*
 * Gives DiffUtil the means to compare two lists whose items implement SimpleDiff. Each identity or
 * content check is handed to the old item's own SimpleDiff methods. Sizes come directly from the
 * lists, and change payloads use DiffUtil's default. The lists are kept by reference and read
 * during the diff, so they must not change while it runs.
 */
package ru.eltalin.molitva.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class SimpleAdapterDiffCallback<DATA> extends DiffUtil.Callback {

    private final List<DATA> mOldList;
    private final List<DATA> mNewList;

    public SimpleAdapterDiffCallback(List<DATA> oldList,
                               List<DATA> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final DATA oldItem = mOldList.get(oldItemPosition);
        final DATA newItem = mNewList.get(newItemPosition);

        // Only the old item's type is checked, and the raw cast passes the new item unchecked. An
        // item that does not implement SimpleDiff stops the diff with IllegalArgumentException.
        if (oldItem instanceof SimpleDiff)
            return ((SimpleDiff) oldItem).checkAreItemsTheSame(oldItem, newItem);
        else
            throw new IllegalArgumentException("Provided class doesn't support SimpleDiff!");
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final DATA oldItem = mOldList.get(oldItemPosition);
        final DATA newItem = mNewList.get(newItemPosition);

        if (oldItem instanceof SimpleDiff)
            return ((SimpleDiff) oldItem).checkAreContentsTheSame(oldItem, newItem);
        else
            throw new IllegalArgumentException("Provided class doesn't support SimpleDiff!");
    }

    /**
     * The default returns null, so there is no partial-change payload.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
