/*
 * Assigns CardImageAdapter's holder fields for the image and title, and nulls them again on
 * unbind.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class CardImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardImageAdapter.ViewHolder target;

  public CardImageAdapter$ViewHolder_ViewBinding(CardImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CardImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws IllegalStateException.
    this.target = null;

    target.ivAbout = null;
    target.tvTitle = null;
  }
}
