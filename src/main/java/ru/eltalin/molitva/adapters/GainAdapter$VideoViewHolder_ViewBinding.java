/*
 * Binds the two views of the video header holder. The constructor looks each one up by id in the
 * inflated row and stores it into the holder's field, and unbind clears those fields again.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class GainAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private GainAdapter.VideoViewHolder target;

  public GainAdapter$VideoViewHolder_ViewBinding(GainAdapter.VideoViewHolder target, View source) {
    this.target = target;

    target.cvPlayer = Utils.findRequiredViewAsType(source, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
  }

  @Override
  public void unbind() {
    GainAdapter.VideoViewHolder target = this.target;
    // Unbinding works once, because the target is cleared on the next line; a second call stops
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvPlayer = null;
    target.ivAbout = null;
  }
}
