/*
 * Binds ChangeMyPrayActivity's layout into its @BindView fields and attaches debounced click
 * listeners that call changeTimeClick, changeAkClick and clearTimeClick. The constructor resolves
 * every view from one root, which is the decor view when only the activity is given. It keeps the
 * three clicked views so that unbind can detach their listeners later. llDelete and
 * btnChangeAkathist are only assigned to fields here; their clicks reach the activity's own
 * onClick because onCreate registers the activity as their listener after binding.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import ru.eltalin.molitva.R;

public class ChangeMyPrayActivity_ViewBinding implements Unbinder {
  private ChangeMyPrayActivity target;

  private View viewLlTime;

  private View viewLlChangeAk;

  private View viewTvClear;

  public ChangeMyPrayActivity_ViewBinding(ChangeMyPrayActivity target) {
    // The decor view contains the whole content, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMyPrayActivity_ViewBinding(final ChangeMyPrayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // quoted field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field is named changeTime but is found under llTime; views that also get a listener are
    // fetched as plain View, then cast.
    view = Utils.findRequiredView(source, R.id.llTime, "field 'changeTime' and method 'changeTimeClick'");
    target.changeTime = Utils.castView(view, R.id.llTime, "field 'changeTime'", RelativeLayout.class);
    viewLlTime = view;
    // Debouncing ignores repeat clicks until its posted re-enable runs, so a double tap opens the
    // time panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeAk, "field 'changeAk' and method 'changeAkClick'");
    target.changeAk = Utils.castView(view, R.id.llChangeAk, "field 'changeAk'", RelativeLayout.class);
    viewLlChangeAk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAkClick();
      }
    });
    // No listener is attached here, so without the activity's own setOnClickListener call, taps on
    // delete would do nothing.
    target.delete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'delete'", RelativeLayout.class);
    target.llTimeView = Utils.findRequiredViewAsType(source, R.id.llChangeTime, "field 'llTimeView'", LinearLayout.class);
    target.llAkafView = Utils.findRequiredViewAsType(source, R.id.llChangeAkaf, "field 'llAkafView'", LinearLayout.class);
    target.fbTimes = Utils.findRequiredViewAsType(source, R.id.bxTimes, "field 'fbTimes'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.tvClear, "field 'tvClear' and method 'clearTimeClick'");
    target.tvClear = Utils.castView(view, R.id.tvClear, "field 'tvClear'", TextView.class);
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearTimeClick();
      }
    });
    target.lvAkafists = Utils.findRequiredViewAsType(source, R.id.lvAkafists, "field 'lvAkafists'", RecyclerView.class);
    // Kept as a plain View with no cast, since the activity only sets its listener.
    target.btnChangeAkathist = Utils.findRequiredView(source, R.id.btnChangeAkathist, "field 'btnChangeAkathist'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeMyPrayActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.changeTime = null;
    target.changeAk = null;
    target.delete = null;
    target.llTimeView = null;
    target.llAkafView = null;
    target.fbTimes = null;
    target.tvClear = null;
    target.lvAkafists = null;
    target.btnChangeAkathist = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvText = null;

    // Only the three views given listeners here are detached; the listeners set by the activity on
    // delete and btnChangeAkathist stay in place.
    viewLlTime.setOnClickListener(null);
    viewLlTime = null;
    viewLlChangeAk.setOnClickListener(null);
    viewLlChangeAk = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
  }
}
