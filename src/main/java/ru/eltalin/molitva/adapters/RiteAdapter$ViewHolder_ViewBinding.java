/*
 * Binds seven views of a rite row (title and name text, icon, end date, order number, prolong
 * button and edit area) to a RiteAdapter.ViewHolder's fields, and nulls them on unbind. A missing
 * id or wrong view type makes the constructor throw, with the quoted field name in the error.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class RiteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RiteAdapter.ViewHolder target;

  public RiteAdapter$ViewHolder_ViewBinding(RiteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rbname = Utils.findRequiredViewAsType(source, R.id.rbname, "field 'rbname'", TextView.class);
    target.acathist_face = Utils.findRequiredViewAsType(source, R.id.acathist_face, "field 'acathist_face'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    // The prolong field is bound from the tvProlong id, so here the field name and the id differ.
    target.prolong = Utils.findRequiredViewAsType(source, R.id.tvProlong, "field 'prolong'", TextView.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rlEdit, "field 'rlEdit'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RiteAdapter.ViewHolder target = this.target;
    // Only one unbind per binding is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rbname = null;
    target.acathist_face = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.prolong = null;
    target.rlEdit = null;
  }
}
