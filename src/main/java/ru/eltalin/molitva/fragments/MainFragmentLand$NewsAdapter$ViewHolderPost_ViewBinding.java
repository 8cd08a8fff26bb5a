/*
 * Connects a ViewHolderPost to its news row layout. The constructor finds the image, title and the
 * two date views by id and stores each one in a field of the holder. ButterKnife throws if any of
 * them is missing or has the wrong type. unbind sets the four fields back to null and throws if it
 * is called a second time.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MainFragmentLand$NewsAdapter$ViewHolderPost_ViewBinding implements Unbinder {
  private MainFragmentLand.NewsAdapter.ViewHolderPost target;

  public MainFragmentLand$NewsAdapter$ViewHolderPost_ViewBinding(
      MainFragmentLand.NewsAdapter.ViewHolderPost target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tvDateDay, "field 'tvDateDay'", TextView.class);
    target.tvDateMonth = Utils.findRequiredViewAsType(source, R.id.tvDateMonth, "field 'tvDateMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentLand.NewsAdapter.ViewHolderPost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDateDay = null;
    target.tvDateMonth = null;
  }
}
