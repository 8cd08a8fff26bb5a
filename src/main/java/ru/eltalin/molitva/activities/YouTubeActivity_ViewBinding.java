/*
 * Assigns YouTubeActivity's title and toolbar fields from its views and clears them again on
 * unbind.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class YouTubeActivity_ViewBinding implements Unbinder {
  private YouTubeActivity target;

  public YouTubeActivity_ViewBinding(YouTubeActivity target) {
    // With no view given, the lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public YouTubeActivity_ViewBinding(YouTubeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    YouTubeActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
  }
}
