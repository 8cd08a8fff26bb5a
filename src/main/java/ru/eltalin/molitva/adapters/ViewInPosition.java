/*
 * Holds a view together with its adapter position, an integer internal state and optionally its
 * RecyclerView holder, exposed through getters only. NO_SPECIAL_STATE is the value meaning no
 * special internal state.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewInPosition {
    public static final int NO_SPECIAL_STATE = -1;
    View view;
    int position;
    int internalState;
    RecyclerView.ViewHolder viewHolder;
    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public int getInternalState() {
        return internalState;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }


    public ViewInPosition(View view, int position, int internalState, RecyclerView.ViewHolder holder) {
        this.view = view;
        this.position = position;
        this.viewHolder = holder;
        this.internalState = internalState;
    }

    /**
     * This constructor leaves viewHolder null, so getViewHolder returns null for objects created
     * with it.
     */
    public ViewInPosition(View view, int position, int internalState) {
        this.view = view;
        this.position = position;
        this.internalState = internalState;
    }
}
