/*
 * Assigns MyReviewActivity's title, toolbar, refresh layout and list fields from a view tree and
 * clears them in unbind. Each lookup checks the view's class, so a missing id or a view of the
 * wrong type fails at bind time instead of leaving a null field.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyReviewActivity_ViewBinding implements Unbinder {
  private MyReviewActivity target;

  public MyReviewActivity_ViewBinding(MyReviewActivity target) {
    // With no source given, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyReviewActivity_ViewBinding(MyReviewActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyReviewActivity target = this.target;
    // unbind may run only once; the null target on a second call triggers this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.srl = null;
    target.rv = null;
  }
}
