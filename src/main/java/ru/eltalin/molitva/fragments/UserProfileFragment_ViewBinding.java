/*
 * Binds UserProfileFragment's list and two button fields to views in the inflated layout and
 * forwards the button clicks to ask and openSobor. The constructor does all the wiring, and unbind
 * reverses it. Each lookup is required, so a layout without one of the three ids fails while
 * binding rather than later with a null field.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View askButtonView;

  private View soborButtonView;

  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    target.lvProfile = Utils.findRequiredViewAsType(source, R.id.lvProfile, "field 'lvProfile'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnAsk, "field 'btnAsk' and method 'ask'");
    target.btnAsk = Utils.castView(view, R.id.btnAsk, "field 'btnAsk'", Button.class);
    askButtonView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap starts
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ask();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSobor, "field 'btnSobor' and method 'openSobor'");
    target.btnSobor = Utils.castView(view, R.id.btnSobor, "field 'btnSobor'", Button.class);
    soborButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSobor();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // unbind can run only once, because target is set to null afterwards and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProfile = null;
    target.btnAsk = null;
    target.btnSobor = null;

    askButtonView.setOnClickListener(null);
    askButtonView = null;
    soborButtonView.setOnClickListener(null);
    soborButtonView = null;
  }
}
