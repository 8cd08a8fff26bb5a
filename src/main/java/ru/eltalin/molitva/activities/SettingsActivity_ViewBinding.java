/*
 * Attaches each view field of SettingsActivity by looking up its resource id under a root view and
 * casting it to the field's type. The one-argument constructor uses the activity window's decor
 * view as that root. unbind clears the target reference and sets every bound field to null, and a
 * second call to unbind throws.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the root of the whole activity window, so every id in the content layout
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // If a view with this id is missing or is of a different type, the lookup throws, and the
    // quoted field name appears in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scStart = Utils.findRequiredViewAsType(source, R.id.scStart, "field 'scStart'", SwitchCompat.class);
    target.scNews = Utils.findRequiredViewAsType(source, R.id.scNews, "field 'scNews'", SwitchCompat.class);
    target.scFacts = Utils.findRequiredViewAsType(source, R.id.scFacts, "field 'scFacts'", SwitchCompat.class);
    target.scPray = Utils.findRequiredViewAsType(source, R.id.scPray, "field 'scPray'", SwitchCompat.class);
    target.scVideo = Utils.findRequiredViewAsType(source, R.id.scVideo, "field 'scVideo'", SwitchCompat.class);
    target.scEnd = Utils.findRequiredViewAsType(source, R.id.scEnd, "field 'scEnd'", SwitchCompat.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.llSettings = Utils.findRequiredViewAsType(source, R.id.llSettings, "field 'llSettings'", LinearLayout.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.llStart, "field 'llStart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A null target means unbind already ran, so repeated calls fail instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so this binding no longer points at the
    // activity.
    this.target = null;

    target.toolbar = null;
    target.scStart = null;
    target.scNews = null;
    target.scFacts = null;
    target.scPray = null;
    target.scVideo = null;
    target.scEnd = null;
    target.title = null;
    target.rv = null;
    target.rlLoading = null;
    target.llSettings = null;
    target.llStart = null;
  }
}
