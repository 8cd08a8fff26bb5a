/*
 * Binds six views of a finished-prayer row holder by resource id and clears them on unbind. The
 * constructor must run before the holder attaches click listeners to tvName, llShare and
 * llRefresh, because those fields stay null until it sets them. findRequiredViewAsType throws if
 * the layout has no view with that id or the view has another type.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyOldPraysRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyOldPraysRecyclerAdapter.ViewHolder target;

  public MyOldPraysRecyclerAdapter$ViewHolder_ViewBinding(MyOldPraysRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", RelativeLayout.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.llRefresh, "field 'llRefresh'", RelativeLayout.class);
    target.idSpace = Utils.findRequiredViewAsType(source, R.id.idSpace, "field 'idSpace'", Space.class);
  }

  @Override
  public void unbind() {
    MyOldPraysRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.llShare = null;
    target.llRefresh = null;
    target.idSpace = null;
  }
}
