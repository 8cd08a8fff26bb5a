/*
 * Fills MapFragment's three @BindView fields by looking up each id in the inflated view, and
 * clears them again on unbind. Butter Knife's findRequiredViewAsType throws if a view is missing
 * or has the wrong type.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.btnAsk = Utils.findRequiredViewAsType(source, R.id.btnAsk, "field 'btnAsk'", Button.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // Clearing target makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAsk = null;
    target.llMain = null;
    target.recyclerView = null;
  }
}
