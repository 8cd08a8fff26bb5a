/*
 * Connects a PlaceItemsAdapter row's views to its ViewHolder fields by id, and unbind clears them
 * so the holder no longer references the row's views.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class PlaceItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaceItemsAdapter.ViewHolder target;

  public PlaceItemsAdapter$ViewHolder_ViewBinding(PlaceItemsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The switch is looked up under the id Switch but stored in scChecked; separator is taken as a
    // plain View with no type check.
    target.scChecked = Utils.findRequiredViewAsType(source, R.id.Switch, "field 'scChecked'", SwitchCompat.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'imAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlaceItemsAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.scChecked = null;
    target.separator = null;
    target.imAvatar = null;
  }
}
