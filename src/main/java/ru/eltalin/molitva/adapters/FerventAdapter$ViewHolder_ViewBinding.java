/*
 * ButterKnife binding for FerventAdapter.ViewHolder. The constructor looks up nine views by id in
 * the row and stores them in the holder's fields, and unbind clears them.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class FerventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FerventAdapter.ViewHolder target;

  public FerventAdapter$ViewHolder_ViewBinding(FerventAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field and id names differ here (prolong is bound to tvProlong, acathistFace to
    // acathist_face). A missing view is reported by its field name.
    target.prolong = Utils.findRequiredViewAsType(source, R.id.tvProlong, "field 'prolong'", TextView.class);
    target.rbname = Utils.findRequiredViewAsType(source, R.id.rbname, "field 'rbname'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.acathistFace = Utils.findRequiredViewAsType(source, R.id.acathist_face, "field 'acathistFace'", ImageView.class);
    target.tvPlaces = Utils.findRequiredViewAsType(source, R.id.tvPlaces, "field 'tvPlaces'", TextView.class);
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tvText1, "field 'tvText1'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    // rlEdit must be a RelativeLayout in the layout, or the typed lookup fails.
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rlEdit, "field 'rlEdit'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FerventAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are nulled so the holder no longer references the row views.
    target.prolong = null;
    target.rbname = null;
    target.tvText = null;
    target.acathistFace = null;
    target.tvPlaces = null;
    target.tvText1 = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.rlEdit = null;
  }
}
