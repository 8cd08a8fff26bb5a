/*
 * Fills a RitesAdapter.ViewHolder's title, text and icon fields by looking up their views by id in
 * the row view, and clears those fields again on unbind so the holder no longer refers to the
 * views.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class RitesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RitesAdapter.ViewHolder target;

  public RitesAdapter$ViewHolder_ViewBinding(RitesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.tvIcon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RitesAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.icon = null;
  }
}
