/*
 * Connects SendFeedbackActivity's four form fields and its send button to the activity's
 * package-level fields, and routes taps on btnSend to sendClick through a debouncing listener. The
 * constructor binds everything at once; unbind nulls the fields and detaches the listener, and
 * throws if it is called a second time.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class SendFeedbackActivity_ViewBinding implements Unbinder {
  private SendFeedbackActivity target;

  private View btnSendView;

  /**
   * Looks the views up from the window's decor view, which needs setContentView to have run first.
   */
  public SendFeedbackActivity_ViewBinding(SendFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendFeedbackActivity_ViewBinding(final SendFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatEditText.class);
    target.etBody = Utils.findRequiredViewAsType(source, R.id.etBody, "field 'etBody'", EditText.class);
    // One lookup feeds both the btnSend field and the click wiring; the view is kept so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", RelativeLayout.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etBody = null;
    target.btnSend = null;

    // Detaching the listener drops the view's reference to the activity.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
