/*
 * Connects an OrderTrebsAdapter row's views to its ViewHolder fields. The constructor looks up the
 * name field, delete label, card and nested list by id, and unbind clears them so the holder no
 * longer references the row's views.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class OrderTrebsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderTrebsAdapter.ViewHolder target;

  public OrderTrebsAdapter$ViewHolder_ViewBinding(OrderTrebsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view found there has a different type.
    target.etPName = Utils.findRequiredViewAsType(source, R.id.etPName, "field 'etPName'", AppCompatEditText.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.cv1 = Utils.findRequiredViewAsType(source, R.id.cv1, "field 'cv1'", CardView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderTrebsAdapter.ViewHolder target = this.target;
    // A second call to unbind finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPName = null;
    target.tvDelete = null;
    target.cv1 = null;
    target.rvList = null;
  }
}
