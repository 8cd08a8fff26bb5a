/*
 * Binds the views of an OrderTrebActivity layout to the activity's fields and attaches click
 * handlers to three buttons, and unbind undoes both. The constructor looks up each id under a root
 * view with Utils.findRequiredView or findRequiredViewAsType, which throw when a required view is
 * missing or has the wrong type. It keeps the three clickable views in its own fields so that
 * unbind can detach their listeners later. unbind works once only: a second call throws because
 * target has already been cleared.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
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

public class OrderTrebActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private OrderTrebActivity target;

  /**
   * This field and the next two hold the btnOther, btnAdd and btnSubmit views in that order. They
   * are kept only so unbind can remove the click listeners and drop the references.
   */
  private View view7f0a0078;

  private View view7f0a006f;

  private View view7f0a0081;

  /**
   * Searches the window's decor view. The activity's content view must already be set, or every
   * required lookup fails.
   */
  public OrderTrebActivity_ViewBinding(OrderTrebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderTrebActivity_ViewBinding(final OrderTrebActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    target.etDonate = Utils.findRequiredViewAsType(source, R.id.etDonate, "field 'etDonate'", EditText.class);
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
    // These three are bound as plain View, so any widget type placed at these ids is accepted.
    target.notAuth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactNoAuth, "field 'notAuth'");
    target.auth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactAuthorized, "field 'auth'");
    target.rlLoading = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading'");
    // Each button is found, stored in its field and given a DebouncingOnClickListener, which
    // ignores rapid repeated clicks. The click is forwarded to the activity method named in the
    // description string.
    view = Utils.findRequiredView(source, R.id.btnOther, "method 'onOtherPaymentClick'");
    view7f0a0078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
          public void doClick(View p0) {target.onOtherPaymentClick();
      
          }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onAddClick'");
    view7f0a006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
          public void doClick(View p0) {target.onAddClick();
      
          }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'send'");
    view7f0a0081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
          public void doClick(View p0) {target.send();
      
          }
    });
  }

  @Override
  public void unbind() {
    OrderTrebActivity target = this.target;
    // Guards against a second unbind. The target is copied to a local before the field is cleared,
    // so the nulling below still reaches the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userAvatar = null;
    target.userAge = null;
    target.userCity = null;
    target.userEmail = null;
    target.recycler = null;
    target.tvTitle2 = null;
    target.toolbar = null;
    target.etName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etAge = null;
    target.etDonate = null;
    target.cbPolitic = null;
    target.notAuth = null;
    target.auth = null;
    target.rlLoading = null;

    // Listeners are removed before the references are dropped, so the buttons stop holding the
    // activity through their anonymous listeners.
    view7f0a0078.setOnClickListener(null);
    view7f0a0078 = null;
    view7f0a006f.setOnClickListener(null);
    view7f0a006f = null;
    view7f0a0081.setOnClickListener(null);
    view7f0a0081 = null;
  }
}
