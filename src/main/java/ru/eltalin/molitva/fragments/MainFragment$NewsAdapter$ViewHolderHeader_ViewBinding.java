/*
 * Connects the header row holder of the news list to its layout. The constructor looks up five
 * views by id in the row view and stores them in the holder's fields, and unbind clears those
 * fields again. Each lookup throws, naming the field, if its id is missing or the view has another
 * type.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MainFragment$NewsAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private MainFragment.NewsAdapter.ViewHolderHeader target;

  public MainFragment$NewsAdapter$ViewHolderHeader_ViewBinding(MainFragment.NewsAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
    target.cvPlayer = Utils.findRequiredViewAsType(source, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
  }

  @Override
  public void unbind() {
    MainFragment.NewsAdapter.ViewHolderHeader target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTitle = null;
    target.tvText = null;
    target.ivAbout = null;
    target.cvPlayer = null;
  }
}
