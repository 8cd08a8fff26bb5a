/*
 * Binds the four view fields of MyRiteActivity to views found under a given root, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup is required and typed, so a missing or wrongly typed view makes binding throw.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyRiteActivity_ViewBinding implements Unbinder {
  private MyRiteActivity target;

  public MyRiteActivity_ViewBinding(MyRiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyRiteActivity_ViewBinding(MyRiteActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCurrent = Utils.findRequiredViewAsType(source, R.id.rvCurrent, "field 'rvCurrent'", RecyclerView.class);
    target.tvTitleEnded = Utils.findRequiredViewAsType(source, R.id.tvTitleEnded, "field 'tvTitleEnded'", TextView.class);
    target.rvEnded = Utils.findRequiredViewAsType(source, R.id.rvEnded, "field 'rvEnded'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyRiteActivity target = this.target;
    // The target is set to null after this check, so a second unbind call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvCurrent = null;
    target.tvTitleEnded = null;
    target.rvEnded = null;
  }
}
