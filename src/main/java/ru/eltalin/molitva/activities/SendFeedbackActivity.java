/*
 * Runs a short feedback form that prefills name and email from the signed-in account, if any, and
 * lets the user edit them along with the body. On send it opens a blocking progress dialog,
 * reports a start analytics event, and posts a ShareFactModel made of name, email and body through
 * reviewApplication. The observer closes the dialog on completion or error. On an "OK" result it
 * thanks the user and returns to MainActivity; otherwise it shows ServerApi's generic error or the
 * server's first error message. The base context is wrapped by ViewPump before the views are
 * inflated.
 */
package ru.eltalin.molitva.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;

import retrofit2.Response;

import ru.eltalin.molitva.DefaultObserver;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AccountModel;
import ru.eltalin.molitva.api.models.BaseAnswerModel;
import ru.eltalin.molitva.api.models.ShareFactModel;

public class SendFeedbackActivity extends SlaveActivity {
    private Toolbar toolbar;
    @BindView(R.id.etName)
    AppCompatEditText etName;
    @BindView(R.id.etEmail)
    AppCompatEditText etEmail;
    @BindView(R.id.etCity)
    AppCompatEditText etCity;
    @BindView(R.id.etBody)
    EditText etBody;
    @BindView(R.id.btnSend)
    RelativeLayout btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        ButterKnife.bind(this);
        setupView();
        // Guests get empty fields; a signed-in account only fills name and email, which remain
        // editable.
        AccountModel accountModel = ServerApi.getInstance().accountModel();

        if (accountModel != null) {
            etName.setText(accountModel.getName());
            etEmail.setText(accountModel.getEmail());
        }
    }

    /**
     * The title view is looked up inside the toolbar, then the toolbar becomes the action bar with
     * an up button.
     */
    private void setupView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.title_leave_feedback));
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewCompat.setElevation(toolbar, 10f);
    }

    @OnClick(R.id.btnSend)
    void sendClick() {
        // Non-cancelable and without text; it is closed by onCompleted, or by onError before the
        // activity finishes.
        final ProgressDialog pdg = ProgressDialog.show(this, "", "", false, false);
        /** analytics event */
        {
            // The field contents are put in as the views' Editable objects rather than copied
            // strings.
            Map<String, Object> analyticsParams = new HashMap<String, Object>();
            analyticsParams.put("name", etName.getText());
            analyticsParams.put("email", etEmail.getText());
            analyticsParams.put("body", etBody.getText());

            CoreUtils.reportAnalyticsEvent("SendFeedback_sendStarted", analyticsParams);
        }
        // Only name, email and body are sent, using the three-argument ShareFactModel constructor;
        // the result comes back on the main thread.
        ServerApi.getInstance().reviewApplication(this, new ShareFactModel(etName.getText().toString(), etEmail.getText().toString(), etBody.getText().toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Response<BaseAnswerModel>>() {
                    @Override
                    public void onCompleted() {
                        pdg.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the shared error handling, the dialog is closed and this screen
                        // finishes, so a failed send also leaves the form.
                        ServerApi.getInstance().handleServerError(SendFeedbackActivity.this, e);
                        pdg.cancel();
                        SendFeedbackActivity.this.finish();

                        /** analytics event */
                        {
                            Map<String, Object> errorEventParams = new HashMap<>();
                            errorEventParams.put("Exception", e.toString());

                            CoreUtils.reportAnalyticsEvent("SendFeedback_sendError", errorEventParams);
                        }
                    }

                    @Override
                    public void onNext(Response<BaseAnswerModel> r) {
                        // An HTTP error status comes with no body; onCompleted closes the dialog.
                        if (r.body() == null) {
                            ServerApi.getInstance().showServerError(SendFeedbackActivity.this);
                            return;
                        }
                        // Success shows a short thank-you toast, opens MainActivity and finishes
                        // this screen.
                        if ("OK".equals(r.body().getResult())) {

                            Toast.makeText(SendFeedbackActivity.this, getString(R.string.ty_for_feedback), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SendFeedbackActivity.this, MainActivity.class));
                            finish();
                        } else if (!r.body().getErrors().isEmpty()) {
                            Toast.makeText(SendFeedbackActivity.this, r.body().getErrors().get(0).getMessage(), Toast.LENGTH_SHORT).show();

                            /** analytics event */
                            {
                                Map<String, Object> errorEventParams = new HashMap<>();
                                errorEventParams.put("ServerError", r.body().getErrors().get(0).getMessage());

                                CoreUtils.reportAnalyticsEvent("SendFeedback_sendError", errorEventParams);
                            }
                        }
                    }
                });
    }

    /**
     * Wrapping the base context lets ViewPump's interceptors take part in inflating this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
