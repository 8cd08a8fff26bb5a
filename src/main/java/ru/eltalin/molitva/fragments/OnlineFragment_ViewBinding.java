/*
 * Looks up the three views of OnlineFragment in an inflated layout by id and stores them in the
 * fragment's fields. It clears those fields again on unbind.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class OnlineFragment_ViewBinding implements Unbinder {
  private OnlineFragment target;

  public OnlineFragment_ViewBinding(OnlineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.lvBroadcast = Utils.findRequiredViewAsType(source, R.id.lvBroadcast, "field 'lvBroadcast'", RecyclerView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar2'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OnlineFragment target = this.target;
    // A second unbind fails instead of doing nothing; target is cleared first so that a repeat
    // call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBroadcast = null;
    target.tvTitle2 = null;
    target.toolbar2 = null;
  }
}
