/*
 * Connects ChangeMyTrebActivity's annotated fields to views in its layout and routes clicks on
 * three of them to its handler methods. The constructor fills the fields and installs the
 * listeners, and unbind reverses both so the activity no longer holds views or receives clicks.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class ChangeMyTrebActivity_ViewBinding implements Unbinder {
  private ChangeMyTrebActivity target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View llDeleteClickView;
  private View llChangeAkClickView;
  private View btnChangeClickView;

  public ChangeMyTrebActivity_ViewBinding(ChangeMyTrebActivity target) {
    // With only the activity given, views are searched from the window's decor view, which is the
    // whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMyTrebActivity_ViewBinding(final ChangeMyTrebActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout change surfaces here rather than as a later null pointer.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    View view;
    // The same view fills a field and receives a click handler, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onClickDelete'");
    target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", RelativeLayout.class);
    llDeleteClickView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before its re-enable
    // post runs, so a quick double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeAk, "field 'llChangeAk' and method 'changeCLick'");
    target.llChangeAk = Utils.castView(view, R.id.llChangeAk, "field 'llChangeAk'", RelativeLayout.class);
    llChangeAkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCLick();
      }
    });
    target.placesView = Utils.findRequiredViewAsType(source, R.id.llChange, "field 'placesView'", LinearLayout.class);
    target.rbButton = Utils.findRequiredViewAsType(source, R.id.rbButton, "field 'rbButton'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnChange, "field 'btnChange' and method 'onClickBtnChange'");
    target.btnChange = Utils.castView(view, R.id.btnChange, "field 'btnChange'", Button.class);
    btnChangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChange();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMyTrebActivity target = this.target;
    // A second call to unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.llDelete = null;
    target.llChangeAk = null;
    target.placesView = null;
    target.rbButton = null;
    target.btnChange = null;

    llDeleteClickView.setOnClickListener(null);
    llDeleteClickView = null;
    llChangeAkClickView.setOnClickListener(null);
    llChangeAkClickView = null;
    btnChangeClickView.setOnClickListener(null);
    btnChangeClickView = null;
  }
}
