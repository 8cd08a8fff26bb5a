/*
 * Binds each view field of a TrebsAdapter row holder to its child view by id when constructed, and
 * clears them all again on unbind. The constructor looks up the five views through ButterKnife's
 * required-view helpers, which fail if an id is missing from the row layout. Unbinding works once;
 * a second call finds no target and throws.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class TrebsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrebsAdapter.ViewHolder target;

  public TrebsAdapter$ViewHolder_ViewBinding(TrebsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator2 = Utils.findRequiredView(source, R.id.separator2, "field 'separator2'");
    target.pic_treb = Utils.findRequiredViewAsType(source, R.id.pic_treb, "field 'pic_treb'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrebsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the exception above
    // instead of nulling fields twice.
    this.target = null;

    target.tvName = null;
    target.tvAbout = null;
    target.separator = null;
    target.separator2 = null;
    target.pic_treb = null;
  }
}
