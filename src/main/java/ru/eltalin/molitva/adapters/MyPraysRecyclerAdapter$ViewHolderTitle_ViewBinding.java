/*
 * Binds and releases the single text view tv1 of the divider row's holder, with the same
 * missing-view failure and the same IllegalStateException on a second unbind as the item bindings.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyPraysRecyclerAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  private MyPraysRecyclerAdapter.ViewHolderTitle target;

  public MyPraysRecyclerAdapter$ViewHolderTitle_ViewBinding(MyPraysRecyclerAdapter.ViewHolderTitle target,
      View source) {
    this.target = target;

    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPraysRecyclerAdapter.ViewHolderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
  }
}
