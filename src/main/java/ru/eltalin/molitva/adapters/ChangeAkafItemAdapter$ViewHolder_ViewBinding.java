/*
 * Attaches the checkbox and two text views of an akathist row to a
 * ChangeAkafItemAdapter.ViewHolder by id, and clears those fields again in unbind, which may be
 * called only once.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class ChangeAkafItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChangeAkafItemAdapter.ViewHolder target;

  public ChangeAkafItemAdapter$ViewHolder_ViewBinding(ChangeAkafItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view or a wrong view class fails at this point, with the quoted field name in the
    // error.
    target.rbButton = Utils.findRequiredViewAsType(source, R.id.rbButton, "field 'rbButton'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeAkafItemAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbButton = null;
    target.tvName = null;
    target.tvAbout = null;
  }
}
