/*
 * Connects a ViewHolderHeader to its row layout. The constructor finds five views by id in the
 * source view and stores each one in a field of the holder. ButterKnife throws if any view is
 * missing or has the wrong type. unbind sets those fields back to null.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MainFragmentLand$NewsAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private MainFragmentLand.NewsAdapter.ViewHolderHeader target;

  public MainFragmentLand$NewsAdapter$ViewHolderHeader_ViewBinding(
      MainFragmentLand.NewsAdapter.ViewHolderHeader target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
    target.cvPlayer = Utils.findRequiredViewAsType(source, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
  }

  @Override
  public void unbind() {
    MainFragmentLand.NewsAdapter.ViewHolderHeader target = this.target;
    // Unbinding works once: after the first call the stored target is null, so a second call
    // throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTitle = null;
    target.tvText = null;
    target.ivAbout = null;
    target.cvPlayer = null;
  }
}
