/*
 * Binds GainFragment's lvPlaces field to the RecyclerView with that id in the given root, failing
 * if it is absent or has the wrong type. unbind nulls the field and the target, so calling it
 * twice throws.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class GainFragment_ViewBinding implements Unbinder {
    private GainFragment target;

    public GainFragment_ViewBinding(GainFragment target, View source) {
        this.target = target;

        target.lvPlaces = Utils.findRequiredViewAsType(source, R.id.lvPlaces, "field 'lvPlaces'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvPlaces = null;
    }
}
