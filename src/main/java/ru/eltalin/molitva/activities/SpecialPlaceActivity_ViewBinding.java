/*
 * Wires the views of SpecialPlaceActivity's layout into its fields and routes taps on btnOk to its
 * btnOkClick method. unbind reverses this by clearing the fields and detaching the click listener,
 * and it may run only once.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class SpecialPlaceActivity_ViewBinding implements Unbinder {
  private SpecialPlaceActivity target;

  /**
   * Holds the button whose listener was set, so unbind can still remove that listener after the
   * activity's fields are cleared.
   */
  private View view7f0a0077;

  public SpecialPlaceActivity_ViewBinding(SpecialPlaceActivity target) {
    // Without an explicit root, the whole window's decor view is searched, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SpecialPlaceActivity_ViewBinding(final SpecialPlaceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvPlaces = Utils.findRequiredViewAsType(source, R.id.rvPlaces, "field 'rvPlaces'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'btnOkClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    view7f0a0077 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not fire btnOkClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOkClick();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialPlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvPlaces = null;
    target.btnOk = null;
    target.tvName = null;

    view7f0a0077.setOnClickListener(null);
    view7f0a0077 = null;
  }
}
