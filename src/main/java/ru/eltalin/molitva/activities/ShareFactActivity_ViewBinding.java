/*
 * Fills the ShareFactActivity fields marked with BindView from a root view, and nulls the same
 * fields on unbind. Views such as the list, toolbar and overlay are found separately in setupView
 * with findViewById. Each lookup fails at once if its id is missing or its view has another type.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.eltalin.molitva.R;

public class ShareFactActivity_ViewBinding implements Unbinder {
  private ShareFactActivity target;

  @UiThread
  public ShareFactActivity_ViewBinding(ShareFactActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareFactActivity_ViewBinding(ShareFactActivity target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    target.etBody = Utils.findRequiredViewAsType(source, R.id.tvBody, "field 'etBody'", EditText.class);
    // send is looked up without a type check because the field is a plain View. notAuth and auth
    // below are handled the same way.
    target.send = Utils.findRequiredView(source, R.id.send, "field 'send'");
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.notAuth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactNoAuth, "field 'notAuth'");
    target.auth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactAuthorized, "field 'auth'");
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ShareFactActivity target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception. The fields are
    // cleared only after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userAvatar = null;
    target.userAge = null;
    target.userCity = null;
    target.userEmail = null;
    target.etName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etAge = null;
    target.etBody = null;
    target.send = null;
    target.scroll = null;
    target.notAuth = null;
    target.auth = null;
    target.cbPolitic = null;
  }
}
