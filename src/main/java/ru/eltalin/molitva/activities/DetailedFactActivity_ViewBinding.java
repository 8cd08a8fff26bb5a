/*
 * Fills the ten view fields of DetailedFactActivity from its layout and clears them on unbind.
 * There are no click handlers, so unbinding only nulls fields. The one-argument constructor
 * searches the window's decor view, which holds these views only after setContentView. Each lookup
 * fails with an error naming the field if the id is missing or the view has another type.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class DetailedFactActivity_ViewBinding implements Unbinder {
  private DetailedFactActivity target;

  public DetailedFactActivity_ViewBinding(DetailedFactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailedFactActivity_ViewBinding(DetailedFactActivity target, View source) {
    this.target = target;

    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
    // cvImage is declared as a plain View, so it is fetched without a type cast and any view type
    // fits.
    target.cvImage = Utils.findRequiredView(source, R.id.cvImage, "field 'cvImage'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.ivAkathist = Utils.findRequiredViewAsType(source, R.id.ivAkathist, "field 'ivAkathist'", ImageView.class);
    target.tvAkathist = Utils.findRequiredViewAsType(source, R.id.tvAkathist, "field 'tvAkathist'", TextView.class);
    target.tvProblem = Utils.findRequiredViewAsType(source, R.id.tvProblem, "field 'tvProblem'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailedFactActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAbout = null;
    target.cvImage = null;
    target.title = null;
    target.toolbar = null;
    target.tvName = null;
    target.tvCity = null;
    target.ivAkathist = null;
    target.tvAkathist = null;
    target.tvProblem = null;
    target.tvText = null;
  }
}
