/*
 * Connects TrebsFragment's rvTrebs and btnAsk fields to a given view tree and routes btnAsk
 * clicks, debounced, to orderTrebClick. Lookups fail when a required view is absent or has another
 * type. unbind clears both fields and the listener, and it throws on a second call because target
 * is null after the first.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class TrebsFragment_ViewBinding implements Unbinder {
  private TrebsFragment target;

  private View btnAskView;

  @UiThread
  public TrebsFragment_ViewBinding(final TrebsFragment target, View source) {
    this.target = target;

    View view;
    target.rvTrebs = Utils.findRequiredViewAsType(source, R.id.rvTrebs, "field 'rvTrebs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAsk, "field 'btnAsk' and method 'orderTrebClick'");
    target.btnAsk = Utils.castView(view, R.id.btnAsk, "field 'btnAsk'", Button.class);
    btnAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderTrebClick();
      }
    });
  }

  @Override
  public void unbind() {
    TrebsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTrebs = null;
    target.btnAsk = null;

    // Removing the listener drops its reference to the fragment, so the button no longer calls
    // orderTrebClick.
    btnAskView.setOnClickListener(null);
    btnAskView = null;
  }
}
