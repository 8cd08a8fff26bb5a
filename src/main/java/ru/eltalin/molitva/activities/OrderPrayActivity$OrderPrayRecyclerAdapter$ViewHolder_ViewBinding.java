/*
 * Copies the views of one order row into its holder's fields and releases them again. The
 * constructor looks up each view by id inside the row's root view and stores it in the holder.
 * unbind clears the stored holder and then every field, so it may run only once per binding.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.google.android.flexbox.FlexboxLayout;

import ru.eltalin.molitva.R;

public class OrderPrayActivity$OrderPrayRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderPrayActivity.OrderPrayRecyclerAdapter.ViewHolder target;

  public OrderPrayActivity$OrderPrayRecyclerAdapter$ViewHolder_ViewBinding(OrderPrayActivity.OrderPrayRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the given field text, when the row layout lacks the id
    // or the view has another type, so the layout and the holder fields must change together.
    target.etPName = Utils.findRequiredViewAsType(source, R.id.etPName, "field 'etPName'", AppCompatEditText.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.cv1 = Utils.findRequiredViewAsType(source, R.id.cv1, "field 'cv1'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.scAllTimes = Utils.findRequiredViewAsType(source, R.id.scAllTimes, "field 'scAllTimes'", SwitchCompat.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    target.bxTimes = Utils.findRequiredViewAsType(source, R.id.bxTimes, "field 'bxTimes'", FlexboxLayout.class);
    target.btnShow = Utils.findRequiredViewAsType(source, R.id.btnShow, "field 'btnShow'", Button.class);
    // The field imAvatar is filled from the id ivAvatar; only the id has to match the layout.
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'imAvatar'", ImageView.class);
    target.swSemesterGroup = Utils.findRequiredViewAsType(source, R.id.swSemesterGroup, "field 'swSemesterGroup'", RadioRealButtonGroup.class);
    target.swPeriodFullYear = Utils.findRequiredViewAsType(source, R.id.swPeriodFullYear, "field 'swPeriodFullYear'", RadioRealButton.class);
    target.swPeriodHalfYear = Utils.findRequiredViewAsType(source, R.id.swPeriodHalfYear, "field 'swPeriodHalfYear'", RadioRealButton.class);
  }

  @Override
  public void unbind() {
    OrderPrayActivity.OrderPrayRecyclerAdapter.ViewHolder target = this.target;
    // Clearing the reference before the fields means a second call finds null and throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPName = null;
    target.tvDelete = null;
    target.cv1 = null;
    target.tvTitle = null;
    target.scAllTimes = null;
    target.tvClear = null;
    target.bxTimes = null;
    target.btnShow = null;
    target.imAvatar = null;
    target.swSemesterGroup = null;
    target.swPeriodFullYear = null;
    target.swPeriodHalfYear = null;
  }
}
