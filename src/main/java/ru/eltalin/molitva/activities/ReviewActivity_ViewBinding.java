/*
 * Connects ReviewActivity's layout to its package-level view fields and routes taps on btnSend to
 * sendClick. The binding runs in the constructor, and unbind later clears every field and the
 * click listener. Each lookup fails with an exception naming the field when the id is missing from
 * the layout or the view has another type.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.eltalin.molitva.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  private View btnSendView;

  /**
   * Uses the window's decor view as the root for the lookups, so the activity's content view must
   * already be set.
   */
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in declaration order; btnSend is looked up once and serves both as the
   * field and as the click target.
   */
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    target.etBody = Utils.findRequiredViewAsType(source, R.id.etBody, "field 'etBody'", EditText.class);
    target.cv2 = Utils.findRequiredViewAsType(source, R.id.cv2, "field 'cv2'", CardView.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", RelativeLayout.class);
    // Kept so that unbind can detach the click listener after the target's fields are nulled.
    btnSendView = view;
    // The debouncing listener drops repeated taps that arrive in the same frame, so a quick double
    // tap yields one sendClick and one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
    target.cbButton = Utils.findRequiredViewAsType(source, R.id.cbButton, "field 'cbButton'", CheckBox.class);
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
    target.notAuth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactNoAuth, "field 'notAuth'");
    target.auth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactAuthorized, "field 'auth'");
  }

  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.userName = null;
    target.userAvatar = null;
    target.userAge = null;
    target.userCity = null;
    target.userEmail = null;
    target.title = null;
    target.toolbar = null;
    target.etName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etAge = null;
    target.etBody = null;
    target.cv2 = null;
    target.btnSend = null;
    target.cbButton = null;
    target.cbPolitic = null;
    target.notAuth = null;
    target.auth = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
