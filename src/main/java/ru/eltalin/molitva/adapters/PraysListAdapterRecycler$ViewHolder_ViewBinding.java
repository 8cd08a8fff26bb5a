/*
 * Looks up six views in a row view by id and stores them in a
 * PraysListAdapterRecycler.ViewHolder's fields, then nulls those fields again when unbind is
 * called. The binding keeps its target only from construction until the first unbind.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class PraysListAdapterRecycler$ViewHolder_ViewBinding implements Unbinder {
  private PraysListAdapterRecycler.ViewHolder target;

  public PraysListAdapterRecycler$ViewHolder_ViewBinding(PraysListAdapterRecycler.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the row has no view with that id or the view has the wrong
    // type, and the quoted field name goes into that error's message.
    target.name = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'name'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'text'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.pic, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    PraysListAdapterRecycler.ViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.text = null;
    target.arrow = null;
    target.separator = null;
    target.shadow = null;
    target.ivAvatar = null;
  }
}
