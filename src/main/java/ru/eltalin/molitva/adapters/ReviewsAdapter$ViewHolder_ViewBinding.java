/*
 * Finds the name, city and title text views in a review row, assigns them to a
 * ReviewsAdapter.ViewHolder, and nulls them on unbind. A missing id or wrong view type makes the
 * constructor throw.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class ReviewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReviewsAdapter.ViewHolder target;

  public ReviewsAdapter$ViewHolder_ViewBinding(ReviewsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReviewsAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCity = null;
    target.tvTitle = null;
  }
}
