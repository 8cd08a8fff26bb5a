/*
 * Binds the finished-prayer row's holder to its layout, in the same way as the current-row
 * binding. It fills eight view fields from the source view, failing at once if any id is missing
 * or has the wrong widget class. unbind nulls them again, and a second unbind throws
 * IllegalStateException.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyPraysRecyclerAdapter$ViewHolderFinishedPrayItem_ViewBinding implements Unbinder {
  private MyPraysRecyclerAdapter.ViewHolderFinishedPrayItem target;

  public MyPraysRecyclerAdapter$ViewHolderFinishedPrayItem_ViewBinding(MyPraysRecyclerAdapter.ViewHolderFinishedPrayItem target,
      View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", RelativeLayout.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.llRefresh, "field 'llRefresh'", RelativeLayout.class);
    target.idSpace = Utils.findRequiredViewAsType(source, R.id.idSpace, "field 'idSpace'", Space.class);
    // Only eight views are bound. This holder has no play, change, tap-bar or day-header controls,
    // so the adapter must not reach for those on a finished row.
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyPraysRecyclerAdapter.ViewHolderFinishedPrayItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.llShare = null;
    target.llRefresh = null;
    target.idSpace = null;
    target.llDelete = null;
  }
}
