/*
 * Connects a NotificationAdapter.ViewHolder to its row views: the constructor finds the switch and
 * the icon by id and stores them in the holder, and unbind releases them.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", SwitchCompat.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.acathist_face, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sc = null;
    target.imageView = null;
  }
}
