/*
 * Connects an OrderGainRecyclerAdapter.ViewHolder to its row views: the constructor finds, by id,
 * the nested names list, the name field, the delete label, both radio buttons and the type label,
 * and stores them in the holder; unbind clears those references.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class OrderGainRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderGainRecyclerAdapter.ViewHolder target;

  public OrderGainRecyclerAdapter$ViewHolder_ViewBinding(
      OrderGainRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or names a view of another type, with
    // the quoted field name in the message.
    target.rvNames = Utils.findRequiredViewAsType(source, R.id.rvNames, "field 'rvNames'", RecyclerView.class);
    target.etPName = Utils.findRequiredViewAsType(source, R.id.etPName, "field 'etPName'", AppCompatEditText.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.rbButton1 = Utils.findRequiredViewAsType(source, R.id.rbButton1, "field 'rbButton1'", RadioButton.class);
    target.rbButton2 = Utils.findRequiredViewAsType(source, R.id.rbButton2, "field 'rbButton2'", RadioButton.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderGainRecyclerAdapter.ViewHolder target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNames = null;
    target.etPName = null;
    target.tvDelete = null;
    target.rbButton1 = null;
    target.rbButton2 = null;
    target.tvType = null;
  }
}
