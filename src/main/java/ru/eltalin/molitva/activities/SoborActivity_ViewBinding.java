/*
 * Connects SoborActivity's fields to views found by id under a source view, and routes clicks on
 * the submit, other-payment and next buttons to its handler methods. The one-argument constructor
 * uses the window's decor view as the source. Every lookup is required and throws if the view is
 * missing or has the wrong type. unbind reverses all of this by clearing each field and listener,
 * and it can succeed only once.
 */
package ru.eltalin.molitva.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.eltalin.molitva.R;

public class SoborActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is null after unbind, which is how a second unbind is detected.
     */
    private SoborActivity target;

    /**
     * Button views kept so unbind can remove their listeners; only btnSubmit is also stored on the
     * activity.
     */
    private View btnSubmitView;
    private View btnOtherView;
    private View btnNextView;

    public SoborActivity_ViewBinding(SoborActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SoborActivity_ViewBinding(final SoborActivity target, View source) {
        this.target = target;


        // A missing id or a view of another type throws an exception whose message names the
        // field.
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
        target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
        target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
        target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        target.rlSobor = Utils.findRequiredViewAsType(source, R.id.rlSobor, "field 'rlSobor'", RelativeLayout.class);
        // btnSubmit is looked up once, then cast for the activity's field and given the click
        // listener.
        btnSubmitView = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(btnSubmitView, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap calls onViewClicked only once.
        btnSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.llDonate = Utils.findRequiredViewAsType(source, R.id.llDonate, "field 'llDonate'", LinearLayout.class);
        target.ivAbout = Utils.findRequiredViewAsType(source, R.id.ivAbout, "field 'ivAbout'", ImageView.class);
        target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tvPlay, "field 'tvPlay'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        target.cvPlayer = Utils.findRequiredViewAsType(source, R.id.cvPlayer, "field 'cvPlayer'", CardView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etMail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etMail'", EditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", AppCompatAutoCompleteTextView.class);
        target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
        target.etDonate = Utils.findRequiredViewAsType(source, R.id.etDonate, "field 'etDonate'", EditText.class);
        target.cbPolitic = Utils.findRequiredViewAsType(source, R.id.cbPolitic, "field 'cbPolitic'", CheckBox.class);

        // Bound as plain View because the activity only changes their visibility.
        target.notAuth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactNoAuth, "field 'notAuth'");
        target.auth = Utils.findRequiredView(source, R.id.userInfoBlockOnShareFactAuthorized, "field 'auth'");

        View view;
        // btnOther and btnNext have no field on the activity; only their listeners are set.
        view = Utils.findRequiredView(source, R.id.btnOther, "method 'onOtherPaymentClick'");
        btnOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOtherPaymentClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'nextCLicked'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextCLicked();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second call finds null and throws.
        SoborActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields stops the activity from holding on to views after unbinding.
        target.userName = null;
        target.userAvatar = null;
        target.userAge = null;
        target.userCity = null;
        target.userEmail = null;

        target.toolbar = null;
        target.rlLoading = null;
        target.rlSobor = null;
        target.btnSubmit = null;
        target.llDonate = null;
        target.ivAbout = null;
        target.tvAbout = null;
        target.tvDate = null;
        target.tvTitle = null;
        target.tvPlay = null;
        target.ivPlay = null;
        target.cvPlayer = null;
        target.etName = null;
        target.etMail = null;
        target.etCity = null;
        target.etAge = null;
        target.etReason = null;
        target.etDonate = null;
        target.cbPolitic = null;

        target.notAuth = null;
        target.auth = null;

        // Removing the listeners stops the views from holding the activity through them.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnOtherView.setOnClickListener(null);
        btnOtherView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
