/*
 * ButterKnife binding for FactsAdapterRecycler.ViewHolder. The constructor looks up six views by
 * id in the row and stores them in the holder's fields, and unbind later clears those fields.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class FactsAdapterRecycler$ViewHolder_ViewBinding implements Unbinder {
  private FactsAdapterRecycler.ViewHolder target;

  public FactsAdapterRecycler$ViewHolder_ViewBinding(FactsAdapterRecycler.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or the view has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.acathist_face = Utils.findRequiredViewAsType(source, R.id.acathist_face, "field 'acathist_face'", ImageView.class);
    target.acathist_name = Utils.findRequiredViewAsType(source, R.id.acathist_name, "field 'acathist_name'", TextView.class);
    target.acathist_desc = Utils.findRequiredViewAsType(source, R.id.acathist_desc, "field 'acathist_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    FactsAdapterRecycler.ViewHolder target = this.target;
    // Because target is set to null first, unbind works only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row views.
    target.tvName = null;
    target.tvCity = null;
    target.tvTitle = null;
    target.acathist_face = null;
    target.acathist_name = null;
    target.acathist_desc = null;
  }
}
