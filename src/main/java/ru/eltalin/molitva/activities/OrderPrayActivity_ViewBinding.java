/*
 * Binds an OrderPrayActivity to its layout. The constructor finds each required view by id, stores
 * it with its type on the activity, and attaches debounced click listeners that forward taps on
 * btnAdd, btnSubmit and btnOther to addName, send and onOtherPaymentClick. unbind clears those
 * fields and listeners and leaves the binding unusable, so a second call throws. The lookups run
 * as soon as the binding is created, so the layout must already be in place at that point.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class OrderPrayActivity_ViewBinding implements Unbinder {
  private OrderPrayActivity target;

  /**
   * Raw button views are held so unbind can remove their listeners; btnOtherView is the only
   * reference to that button here, because the activity gets no field for it.
   */
  private View btnAddView;

  private View btnSubmitView;

  private View btnOtherView;

  public OrderPrayActivity_ViewBinding(OrderPrayActivity target) {
    // Uses the window's decor view as the search root, so it covers everything placed by the
    // activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order, and a missing or mistyped view throws IllegalStateException at
   * that point, so fields set before the failure stay assigned and later ones stay unset.
   */
  public OrderPrayActivity_ViewBinding(final OrderPrayActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    // notAuth and auth are plain View, so no type check is made for these two ids.
    target.notAuth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactNoAuth, "field 'notAuth'");
    target.auth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactAuthorized, "field 'auth'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'addName'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // The debounced listener ignores taps repeated before it re-enables, so addName runs once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addName();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    target.etDonate = Utils.findRequiredViewAsType(source, R.id.etDonate, "field 'etDonate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'send'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // Same debouncing for submit, so a quick double tap cannot call send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.send();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvTemp2 = Utils.findRequiredViewAsType(source, R.id.tvTemp2, "field 'tvTemp2'", TextView.class);
    // rlLoading must really be a RelativeLayout in the layout; another view type under this id
    // fails the cast check when the binding is created.
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
    // Only a listener is bound here: the id must still exist, but no cast is done, so btnOther may
    // be any View type.
    view = Utils.findRequiredView(source, R.id.btnOther, "method 'onOtherPaymentClick'");
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOtherPaymentClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken because this.target is nulled before the activity's fields are
    // cleared.
    OrderPrayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userAvatar = null;
    target.userAge = null;
    target.userCity = null;
    target.userEmail = null;
    target.notAuth = null;
    target.auth = null;
    target.toolbar = null;
    target.tvTitle2 = null;
    target.btnAdd = null;
    target.etName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etAge = null;
    target.etDonate = null;
    target.btnSubmit = null;
    target.recycler = null;
    target.tvTemp2 = null;
    target.rlLoading = null;
    target.cbPolitic = null;

    // The listeners are detached through the stored views, which stay reachable even though the
    // activity's fields are already null.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
  }
}
