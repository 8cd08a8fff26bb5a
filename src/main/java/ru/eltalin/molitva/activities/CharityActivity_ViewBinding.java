/*
 * Connects CharityActivity's fields to views in its window and routes clicks on the loading
 * overlay and on the OK button to loadingClick and submit. The one-argument constructor searches
 * the activity's decor view, so it must run after setContentView. Unbind nulls every field,
 * detaches both click listeners, and throws if called a second time.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class CharityActivity_ViewBinding implements Unbinder {
  private CharityActivity target;

  /**
   * Kept so unbind can remove the listeners it set, because the target's fields are nulled before
   * that step.
   */
  private View rlLoadingView;

  private View btnOkView;

  public CharityActivity_ViewBinding(CharityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CharityActivity_ViewBinding(final CharityActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    View view;
    // One lookup serves both the field and the click source; the description names both, so an
    // error for a missing id points at each use.
    view = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading' and method 'loadingClick'");
    target.rlLoading = Utils.castView(view, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    rlLoadingView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread's next
    // frame, so a fast double tap reaches loadingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadingClick();
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.rvCharity = Utils.findRequiredViewAsType(source, R.id.rvCharity, "field 'rvCharity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'submit'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    // The same debounce keeps a double tap from calling submit, and so starting the payment
    // screen, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    CharityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv = null;
    target.rlLoading = null;
    target.sv = null;
    target.tvNumber = null;
    target.tvAmount = null;
    target.rvCharity = null;
    target.btnOk = null;

    rlLoadingView.setOnClickListener(null);
    rlLoadingView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
