/*
 * Assigns MyPraysActivity's toolbar and prayer-list fields from a view tree and clears them in
 * unbind. Each lookup checks the view's type, so a missing or mismatched id fails at bind time.
 * unbind works once and throws if it is called again.
 */
package ru.eltalin.molitva.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyPraysActivity_ViewBinding implements Unbinder {
  private MyPraysActivity target;

  public MyPraysActivity_ViewBinding(MyPraysActivity target) {
    // With no source given, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyPraysActivity_ViewBinding(MyPraysActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvPrays = Utils.findRequiredViewAsType(source, R.id.rvPrays, "field 'rvPrays'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyPraysActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvPrays = null;
  }
}
