/*
 * Fills the five view fields of an item-row holder from its inflated layout, and clears them again
 * on unbind. The constructor has to run before anything reads the holder's fields. Unbind drops
 * the references so the holder no longer keeps the views.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class GainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GainAdapter.ViewHolder target;

  public GainAdapter$ViewHolder_ViewBinding(GainAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // Separator and shadow are looked up as plain views with no type check, because GainAdapter
    // only changes their visibility.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
  }

  @Override
  public void unbind() {
    GainAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.arrow = null;
    target.separator = null;
    target.shadow = null;
    target.pic = null;
  }
}
