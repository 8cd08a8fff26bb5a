/*
 * Binds FeedbackFragment's btnSend and lvFeed fields to views found by id in the given root,
 * failing if either is missing or has the wrong type. unbind clears both fields and the target,
 * and a second unbind throws IllegalStateException.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
        this.target = target;

        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
        target.lvFeed = Utils.findRequiredViewAsType(source, R.id.lvFeed, "field 'lvFeed'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FeedbackFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSend = null;
        target.lvFeed = null;
    }
}
