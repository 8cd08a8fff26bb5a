/*
 * Connects AskQuestionActivity's annotated fields to their views, wires the two click handlers,
 * and undoes all of it in unbind. The constructor finds each view by id under the source view and
 * fails with a message naming the field when a view is missing or of the wrong type. The ivSend
 * and btnNext views are also kept here so unbind can detach their listeners. unbind may run only
 * once; a second call throws because target is already null.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  private AskQuestionActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View ivSendView;

  private View btnNextView;

  /**
   * Uses the window's decor view, so every id is looked up in the whole activity layout.
   */
  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", ViewGroup.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rlPreview, "field 'rlPreview'", ViewGroup.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", RelativeLayout.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    // ivSend is both a bound field and a click target, so the view is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'sendMessage'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", ImageView.class);
    ivSendView = view;
    // The debouncing listener drops clicks that arrive too soon after the previous one, so a quick
    // double tap does not call sendMessage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rlMessage, "field 'rlMessage'", ViewGroup.class);
    target.rlChat = Utils.findRequiredViewAsType(source, R.id.rlChat, "field 'rlChat'", ViewGroup.class);
    target.flUserInfo = Utils.findRequiredViewAsType(source, R.id.flUserInfo, "field 'flUserInfo'", ViewGroup.class);
    target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);
    // btnNext has no field, only the showChat handler, so only its view is kept here.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'showChat'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChat();
      }
    });
  }

  /**
   * Copies target to a local and nulls the field first, so a second call throws instead of
   * clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AskQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.title = null;
    target.toolbar = null;
    target.pb = null;
    target.rlLoading = null;
    target.etName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etAge = null;
    target.tvDate = null;
    target.rlPreview = null;
    target.tvTitle2 = null;
    target.title2 = null;
    target.rvChat = null;
    target.etMessage = null;
    target.ivSend = null;
    target.rlMessage = null;
    target.rlChat = null;
    target.flUserInfo = null;
    target.cbPolitic = null;

    // Listeners are removed through the kept view references, which stay valid after the target's
    // fields are cleared.
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
