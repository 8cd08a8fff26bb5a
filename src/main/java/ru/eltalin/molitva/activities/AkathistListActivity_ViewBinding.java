/*
 * Binds the akathist list activity's ListView to its lvPrays field and clears it again. The
 * one-argument constructor searches the window's decor view, and unbind nulls the field and throws
 * if called a second time.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class AkathistListActivity_ViewBinding implements Unbinder {
  private AkathistListActivity target;

  @UiThread
  public AkathistListActivity_ViewBinding(AkathistListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AkathistListActivity_ViewBinding(AkathistListActivity target, View source) {
    this.target = target;

    // Throws if R.id.lv is missing or is not a ListView.
    target.lvPrays = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lvPrays'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AkathistListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPrays = null;
  }
}
