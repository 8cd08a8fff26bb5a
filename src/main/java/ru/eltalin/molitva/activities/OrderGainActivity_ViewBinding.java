/*
 * Connects an OrderGainActivity to its view hierarchy. The constructor looks up each required view
 * by resource id, casts it to the field's type, stores it on the activity, and wires three buttons
 * to the activity's click methods. unbind reverses this by clearing the activity's view fields and
 * removing the click listeners. The lookups happen immediately, so the layout must already be set
 * when the binding is created. unbind may succeed only once per binding.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.eltalin.molitva.R;

public class OrderGainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the activity's fields; it becomes null after unbind, which is
   * how a repeated unbind is detected.
   */
  private OrderGainActivity target;

  /**
   * The raw button views are kept apart from the activity's fields so unbind can still detach
   * their listeners after those fields are nulled.
   */
  private View btnOtherView;

  private View btnSubmitView;

  private View btnAddView;

  /**
   * Searches from the window's decor view, so every id in the activity's content layout is
   * reachable; if this is called before the layout is set, each lookup throws.
   */
  public OrderGainActivity_ViewBinding(OrderGainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderGainActivity_ViewBinding(final OrderGainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
    // description, if the id is absent or the view is not of the given class.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    // notAuth and auth are kept as plain View, so a view of any type with these ids is accepted.
    target.notAuth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactNoAuth, "field 'notAuth'");
    target.auth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactAuthorized, "field 'auth'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etDonate = Utils.findRequiredViewAsType(source, R.id.etDonate, "field 'etDonate'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    // The view is looked up once and serves both the btnOther field (through castView) and the
    // listener, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'otherPaymentClick'");
    target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", Button.class);
    btnOtherView = view;
    // Debounced listener: repeat taps that arrive before the listener re-enables itself are
    // dropped, so one double tap does not run otherPaymentClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.otherPaymentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'addNameClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNameClick();
      }
    });
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderGainActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind finds null and fails fast
    // instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userAvatar = null;
    target.userAge = null;
    target.userCity = null;
    target.userEmail = null;
    target.notAuth = null;
    target.auth = null;
    target.recycler = null;
    target.toolbar = null;
    target.etName = null;
    target.etEmail = null;
    target.etDonate = null;
    target.etCity = null;
    target.etAge = null;
    target.btnOther = null;
    target.btnSubmit = null;
    target.btnAdd = null;
    target.cbPolitic = null;
    target.tvTitle2 = null;

    // Removing the listeners breaks the path from each button back to the activity through the
    // anonymous listener, which still captures target.
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
