/*
 * Looks up AudioActivity's views inside a given root view, stores them in the activity's fields
 * and wires the play, pause and text views so a click calls the activity's play, pause or goText
 * method. unbind reverses this by clearing those fields and detaching the three click listeners.
 * The three clickable views are kept in this object's own fields, because unbind needs them after
 * the activity's fields are set to null. unbind works once: a second call throws
 * IllegalStateException.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

/**
 * Binds android views to the corresponding fields in the class.
 */

public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  private View btnPlayClickView;
  private View btnPauseClickView;
  private View llTextClickView;

  public AudioActivity_ViewBinding(AudioActivity target) {
    // With no root given, the window's decor view is used, so each id is searched for across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent from
    // the layout, so a layout change breaks at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'play'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    // Kept so unbind can remove the listener later.
    btnPlayClickView = view;
    // DebouncingOnClickListener ignores a click that comes before a previous click's re-enable has
    // run on the main thread, so rapid taps call play at most once per cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPause, "field 'btnPause' and method 'pause'");
    target.btnPause = Utils.castView(view, R.id.btnPause, "field 'btnPause'", ImageView.class);
    btnPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pause();
      }
    });
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tvSeekProgress, "field 'tvPos'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tvSeekFull, "field 'tvLength'", TextView.class);
    target.sbPos = Utils.findRequiredViewAsType(source, R.id.seek, "field 'sbPos'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.llText, "field 'llText' and method 'goText'");
    target.llText = Utils.castView(view, R.id.llText, "field 'llText'", RelativeLayout.class);
    llTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goText();
      }
    });
    // The loading overlay is kept as a plain View, so no cast or type check is made.
    target.progress = Utils.findRequiredView(source, R.id.rlLoading, "field 'progress'");
  }

  @Override
  public void unbind() {
    AudioActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any repeat call.
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.btnPlay = null;
    target.btnPause = null;
    target.tvPos = null;
    target.tvLength = null;
    target.sbPos = null;
    target.llText = null;
    target.progress = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    btnPlayClickView.setOnClickListener(null);
    btnPlayClickView = null;
    btnPauseClickView.setOnClickListener(null);
    btnPauseClickView = null;
    llTextClickView.setOnClickListener(null);
    llTextClickView = null;
  }
}
