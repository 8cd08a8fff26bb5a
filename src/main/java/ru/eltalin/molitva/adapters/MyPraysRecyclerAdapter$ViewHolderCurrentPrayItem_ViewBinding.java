/*
 * Binds the current-prayer row's holder to its layout. The constructor looks up each required view
 * by id in the given source view, checks it against the expected widget class, and stores it in
 * the holder field of the same role, so every field is set once construction returns. unbind()
 * reverses this by nulling each field and the stored target. Calling unbind a second time finds
 * target already null and throws IllegalStateException. ButterKnife.bind in the holder's
 * constructor creates this binding, so the holder may use its fields only after that call.
 */
package ru.eltalin.molitva.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class MyPraysRecyclerAdapter$ViewHolderCurrentPrayItem_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It also serves as the released flag: unbind sets it to
   * null, and any later unbind then throws.
   */
  private MyPraysRecyclerAdapter.ViewHolderCurrentPrayItem target;

  public MyPraysRecyclerAdapter$ViewHolderCurrentPrayItem_ViewBinding(MyPraysRecyclerAdapter.ViewHolderCurrentPrayItem target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id and throws if the view is absent or is not of the
    // given class. The quoted field name appears in that error, so a layout missing any of these
    // ids fails here instead of leaving a half-bound holder.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", RelativeLayout.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.llAudio, "field 'llAudio'", RelativeLayout.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", RelativeLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tvText1, "field 'tvText1'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", RelativeLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", RelativeLayout.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.llRefresh, "field 'llRefresh'", RelativeLayout.class);
    target.idSpace = Utils.findRequiredViewAsType(source, R.id.idSpace, "field 'idSpace'", Space.class);
    // shadow is declared as a plain View in the holder, so it is looked up without a class check.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // From here on, layout ids and field names differ (pray_item_tap_bar goes into tapBar,
    // del_akathist_btn into btnDel). Renaming an id means changing this line, not the field.
    target.tapBar = Utils.findRequiredViewAsType(source, R.id.pray_item_tap_bar, "field 'tapBar'", LinearLayout.class);
    target.llChangeAkaf = Utils.findRequiredViewAsType(source, R.id.llChangeAkaf, "field 'llChangeAkaf'", LinearLayout.class);
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.del_akathist_btn, "field 'btnDel'", Button.class);
    target.btnChange = Utils.findRequiredViewAsType(source, R.id.change_akathist_btn, "field 'btnChange'", Button.class);
    target.btnConfirmChangeAkathist = Utils.findRequiredViewAsType(source, R.id.btnChangeAkathist, "field 'btnConfirmChangeAkathist'", Button.class);
    target.lvAkafists = Utils.findRequiredViewAsType(source, R.id.lvAkafists, "field 'lvAkafists'", RecyclerView.class);
    target.changeArrow = Utils.findRequiredViewAsType(source, R.id.change_akathist_arrow, "field 'changeArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyPraysRecyclerAdapter.ViewHolderCurrentPrayItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference lets the row's views be released while the holder object itself
    // may still be referenced; any use of these fields afterwards hits null.
    target.pic = null;
    target.tvDay = null;
    target.tvName = null;
    target.llText = null;
    target.llAudio = null;
    target.llVideo = null;
    target.tvText = null;
    target.tvText1 = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.llDelete = null;
    target.llShare = null;
    target.llRefresh = null;
    target.idSpace = null;
    target.shadow = null;
    target.tapBar = null;
    target.llChangeAkaf = null;
    target.btnDel = null;
    target.btnChange = null;
    target.btnConfirmChangeAkathist = null;
    target.lvAkafists = null;
    target.changeArrow = null;
  }
}
