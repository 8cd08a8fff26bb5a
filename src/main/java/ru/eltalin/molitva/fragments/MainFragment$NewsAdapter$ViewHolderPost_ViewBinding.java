/*
 * Connects a news post row holder to its layout, filling its image, title, day and month views
 * from the row view by id. The binding keeps the holder until unbind, which drops that reference
 * and clears the four fields.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MainFragment$NewsAdapter$ViewHolderPost_ViewBinding implements Unbinder {
  private MainFragment.NewsAdapter.ViewHolderPost target;

  public MainFragment$NewsAdapter$ViewHolderPost_ViewBinding(MainFragment.NewsAdapter.ViewHolderPost target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at once, naming the field.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tvDateDay, "field 'tvDateDay'", TextView.class);
    target.tvDateMonth = Utils.findRequiredViewAsType(source, R.id.tvDateMonth, "field 'tvDateMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragment.NewsAdapter.ViewHolderPost target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDateDay = null;
    target.tvDateMonth = null;
  }
}
