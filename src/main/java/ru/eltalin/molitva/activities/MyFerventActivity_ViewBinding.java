/*
 * Assigns MyFerventActivity's four bound view fields from a view tree and later clears them. Each
 * field is found by id and cast to its declared type. If a view is missing or has the wrong type,
 * the lookup fails instead of leaving the field null.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyFerventActivity_ViewBinding implements Unbinder {
  private MyFerventActivity target;

  public MyFerventActivity_ViewBinding(MyFerventActivity target) {
    // Without an explicit source, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyFerventActivity_ViewBinding(MyFerventActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCurrent = Utils.findRequiredViewAsType(source, R.id.rvCurrent, "field 'rvCurrent'", RecyclerView.class);
    target.tvTitleEnded = Utils.findRequiredViewAsType(source, R.id.tvTitleEnded, "field 'tvTitleEnded'", TextView.class);
    target.rvEnded = Utils.findRequiredViewAsType(source, R.id.rvEnded, "field 'rvEnded'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFerventActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvCurrent = null;
    target.tvTitleEnded = null;
    target.rvEnded = null;
  }
}
