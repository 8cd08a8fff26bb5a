/*
 * Binds the views of the ChangeMyGainActivity layout into that activity's fields and sends clicks
 * on three of them to its handler methods. The two-argument constructor does every lookup against
 * one root view, and the one-argument form uses the window's decor view as that root. unbind
 * undoes the work exactly once. The three retained View fields exist so that unbind can detach the
 * click listeners the constructor installed, and they share that role with target.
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

public class ChangeMyGainActivity_ViewBinding implements Unbinder {
  private ChangeMyGainActivity target;

  private View viewLlDelete;

  private View viewLlChangeAk;

  private View viewBtnChange;

  public ChangeMyGainActivity_ViewBinding(ChangeMyGainActivity target) {
    // Searching from the decor view covers the whole window, so setContentView must already have
    // run or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMyGainActivity_ViewBinding(final ChangeMyGainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPlaces = Utils.findRequiredViewAsType(source, R.id.tvPlaces, "field 'tvPlaces'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onClickDelete'");
    target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", RelativeLayout.class);
    viewLlDelete = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a fast
    // double tap calls onClickDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeAk, "field 'llChangeAk' and method 'changeCLick'");
    target.llChangeAk = Utils.castView(view, R.id.llChangeAk, "field 'llChangeAk'", RelativeLayout.class);
    viewLlChangeAk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCLick();
      }
    });
    // The field placesView is filled from the llChange id, so renaming either side must keep this
    // pairing.
    target.placesView = Utils.findRequiredViewAsType(source, R.id.llChange, "field 'placesView'", LinearLayout.class);
    target.rbButton = Utils.findRequiredViewAsType(source, R.id.rbButton, "field 'rbButton'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnChange, "field 'btnChange' and method 'onClickBtnChange'");
    target.btnChange = Utils.castView(view, R.id.btnChange, "field 'btnChange'", Button.class);
    viewBtnChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChange();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMyGainActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvPlaces = null;
    target.tvDate = null;
    target.tvOrderId = null;
    target.llDelete = null;
    target.llChangeAk = null;
    target.placesView = null;
    target.rbButton = null;
    target.btnChange = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping it
    // reachable.
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;
    viewLlChangeAk.setOnClickListener(null);
    viewLlChangeAk = null;
    viewBtnChange.setOnClickListener(null);
    viewBtnChange = null;
  }
}
