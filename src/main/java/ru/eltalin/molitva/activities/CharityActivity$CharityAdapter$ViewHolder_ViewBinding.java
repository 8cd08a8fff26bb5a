/*
 * Binds the five edit fields of one charity list row to the views in that row's layout, and clears
 * them again on unbind. The constructor looks up each view by id inside the given row view. Each
 * lookup fails with an error naming the field if the id is missing or the view is not an
 * AppCompatEditText.
 */
package ru.eltalin.molitva.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class CharityActivity$CharityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CharityActivity.CharityAdapter.ViewHolder target;

  public CharityActivity$CharityAdapter$ViewHolder_ViewBinding(CharityActivity.CharityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.etAbout = Utils.findRequiredViewAsType(source, R.id.etAbout, "field 'etAbout'", AppCompatEditText.class);
    target.etFrom = Utils.findRequiredViewAsType(source, R.id.etFrom, "field 'etFrom'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etFor = Utils.findRequiredViewAsType(source, R.id.etFor, "field 'etFor'", AppCompatEditText.class);
    target.etPlace = Utils.findRequiredViewAsType(source, R.id.etPlace, "field 'etPlace'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    CharityActivity.CharityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target reference first lets a second unbind call find null and throw, so each
    // binding is unbound once.
    this.target = null;

    target.etAbout = null;
    target.etFrom = null;
    target.etEmail = null;
    target.etFor = null;
    target.etPlace = null;
  }
}
