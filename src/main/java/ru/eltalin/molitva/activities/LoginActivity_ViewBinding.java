/*
 * Connects LoginActivity's annotated fields to the views under a root view and routes clicks on
 * four of them to the activity's handler methods, then reverses all of this in unbind. Each id is
 * looked up as required, so a missing view or one of the wrong type fails during binding with an
 * exception that names the field. Clicks pass through ButterKnife's DebouncingOnClickListener,
 * which suppresses rapid repeat clicks. unbind may run only once per instance.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the activity's
   * own fields are cleared.
   */
  private View btnRegView;
  private View btnSubmitView;
  private View btnSaveRegView;
  private View tvRestorePassView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so it can find the views only after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a handler: it is found once, cast into the
    // field, saved for unbind, and given its click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnReg, "field 'btnReg' and method 'regClick'");
    target.btnReg = Utils.castView(view, R.id.btnReg, "field 'btnReg'", Button.class);
    btnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick();
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'loginCick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginCick();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.etMail, "field 'etMail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSaveReg, "field 'btnSaveReg' and method 'submitRegClick'");
    target.btnSaveReg = Utils.castView(view, R.id.btnSaveReg, "field 'btnSaveReg'", Button.class);
    btnSaveRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitRegClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRestorePass, "field 'tvRestorePass' and method 'restorePassClick'");
    target.tvRestorePass = Utils.castView(view, R.id.tvRestorePass, "field 'tvRestorePass'", TextView.class);
    tvRestorePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePassClick();
      }
    });
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the target reference is
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnReg = null;
    target.llLogin = null;
    target.llRegister = null;
    target.title = null;
    target.etEmail = null;
    target.etPassword = null;
    target.btnSubmit = null;
    target.etName = null;
    target.etMail = null;
    target.etCity = null;
    target.etAge = null;
    target.btnSaveReg = null;
    target.tvRestorePass = null;
    target.cbPolitic = null;

    // Each anonymous listener captures the activity through target, so removing them drops the
    // views' references back to the activity.
    btnRegView.setOnClickListener(null);
    btnRegView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnSaveRegView.setOnClickListener(null);
    btnSaveRegView = null;
    tvRestorePassView.setOnClickListener(null);
    tvRestorePassView = null;
  }
}
