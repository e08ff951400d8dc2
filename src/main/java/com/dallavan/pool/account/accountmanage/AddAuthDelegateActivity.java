/*
 * Collects an account or email, a password and a verification code, checks them locally, and
 * submits a delegate-authorization request. The authorization id comes from the launching intent
 * in initData, and the captcha view supplies both the code and which verification method is
 * selected. A server reply with code 0 posts DelegateAddedEvent and closes the screen; any other
 * code or a failure shows its message as a toast.
 */
package com.dallavan.pool.account.accountmanage;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.event.DelegateAddedEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.wallet.SafeGetCaptchaView;

import org.greenrobot.eventbus.EventBus;

public class AddAuthDelegateActivity extends BaseNormalActivity {
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView submitButton;

    private SafeGetCaptchaView captchaView;
    /**
     * Read from the intent's "id" extra and sent with each submit request; null if the extra is
     * absent.
     */
    private String authId;

    @Override
    protected int getLayoutId() {
        return 2131492898;
    }

    @Override
    protected int getTitleRes() {
        return 2131755134;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // Checks run in order and stop at the first problem: empty account, empty password, empty
        // code, then the format check. When all pass the request is sent and msgId stays -1, so no
        // toast appears.
        if (id == R.id.tv_submit) {
            int msgId = -1;
            String email = accountEdit.getText().toString().trim();
            String pwd = passwordEdit.getText().toString().trim();
            String securityCode = captchaView.getInputCaptcha();

            if (TextUtils.isEmpty(email)) {
                msgId = 2131756041;
            } else if (TextUtils.isEmpty(pwd)) {
                msgId = 2131756052;
            } else if (TextUtils.isEmpty(securityCode)) {
                msgId = 2131756025;
            } else if (InputValidator.isValidAccount(email) || InputValidator.isEmail(email)) {
                requestAddDelegate(email, pwd, securityCode);
            } else {
                msgId = 2131755051;
            }

            if (msgId != -1) {
                ToastUtil.show(getString(msgId));
            }
        }
    }

    private void requestAddDelegate(String email, String pwd, String securityCode) {
        // Method 0 maps to google_code and 1 to sms_code; any other value leaves authType null in
        // the request.
        String authType = null;
        int type = captchaView.getAuthMethod();
        if (type == 0) {
            authType = "google_code";
        } else if (type == 1) {
            authType = "sms_code";
        }
        ApiClient.getService()
                .addDelegateAuthorization(email, pwd, authId, securityCode, authType)
                .subscribe(
                        new BaseObserver<HttpResult>(this) {
                            @Override
                            public void onFailure(ApiErrors.ApiError error) {
                                // Skips UI work when the reply arrives after the activity has
                                // begun finishing.
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult result) {
                                if (isFinishing()) {
                                    return;
                                }

                                // A null result is dropped with no message.
                                if (result == null) {
                                    return;
                                }

                                if (result.getCode() == 0) {
                                    // Posted before finish(), so subscribers hear of the new
                                    // delegate even though this screen closes.
                                    EventBus.getDefault().post(new DelegateAddedEvent());
                                    finish();
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_pwd);
        submitButton = findViewById(R.id.tv_submit);
        captchaView = findViewById(R.id.view_captcha);
        captchaView.setSmsTypeHint(getString(2131755270));
        captchaView.setGoogleTypeHint(getString(2131755269));
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        authId = intent.getStringExtra("id");
        intent.getStringExtra("operateToken");
        // Sets the SMS purpose the captcha view uses when it requests a code.
        captchaView.setSmsType("add_delegate_authorization");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);

        // Both fields use text size 14 while empty and 16 once they hold text, rechecked after
        // every edit.
        accountEdit.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s.toString())) {
                            accountEdit.setTextSize(14);
                        } else {
                            accountEdit.setTextSize(16);
                        }
                    }
                });
        passwordEdit.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s.toString())) {
                            passwordEdit.setTextSize(14);
                        } else {
                            passwordEdit.setTextSize(16);
                        }
                    }
                });
    }
}
