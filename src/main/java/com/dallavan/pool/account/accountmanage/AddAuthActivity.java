/*
 * Collects a phone number or email, a remark and a verification code, then asks the API to add an
 * authorisation for the account whose id arrives as the "id" intent extra. onClick validates the
 * fields in order and only then calls submitAuth, which maps the captcha view's method to a code
 * type. A result code of 0 posts AuthAddedEvent and closes the screen; anything else shows the
 * server message.
 */
package com.dallavan.pool.account.accountmanage;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.event.AuthAddedEvent;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.wallet.SafeGetCaptchaView;

import org.greenrobot.eventbus.EventBus;

public class AddAuthActivity extends BaseNormalActivity {
    private EditText accountInput;
    private EditText remarkInput;
    private TextView submitButton;
    private SafeGetCaptchaView captchaView;

    /**
     * Read from the intent in initData and sent with every request; null if the extra is absent.
     */
    private String accountId;

    private void submitAuth(String account, String remark, String captcha) {
        int method = captchaView.getAuthMethod();
        String typeCode = null;
        // 0: Google authenticator, 1: SMS
        if (method == 1) {
            typeCode = "sms_code";
        } else if (method == 0) {
            typeCode = "google_code";
        }
        ApiClient.getInstance().addAuth(account, remark, accountId, captcha, typeCode)
                .subscribe(new HttpSubscriber<HttpResult>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (!isFinishing()) {
                            ToastUtil.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        if (!isFinishing() && result != null) {
                            if (result.getCode() == 0) {
                                EventBus.getDefault().post(new AuthAddedEvent());
                                finish();
                            } else {
                                ToastUtil.show(result.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The activity itself handles the button, so presses reach onClick below.
        submitButton.setOnClickListener(this);
        accountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text size is 14 when the field is empty and 16 once text is typed; the remark
                // field follows the same rule.
                if (TextUtils.isEmpty(s.toString())) {
                    accountInput.setTextSize(14);
                } else {
                    accountInput.setTextSize(16);
                }
            }
        });

        remarkInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    remarkInput.setTextSize(14);
                } else {
                    remarkInput.setTextSize(16);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        accountId = getIntent().getStringExtra("id");
        // Sets the SMS code purpose before the user can request a code.
        captchaView.setSmsType("add_delegate_authorization");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_auth;
    }

    @Override
    protected void initView() {
        super.initView();
        accountInput = findViewById(R.id.et_phone_or_email);
        remarkInput = findViewById(R.id.et_remark);
        submitButton = findViewById(R.id.tx_submit);
        captchaView = findViewById(R.id.view_safe_get_captcha);
        captchaView.setSmsTypeHint(getString(R.string.code_sms));
        captchaView.setGoogleTypeHint(getString(R.string.code_2fa));
    }

    @Override
    protected int getTitleResId() {
        return R.string.auth_delegate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tx_submit:
                // Account and remark are trimmed, so input of only spaces counts as empty; the
                // code is used as the captcha view returns it.
                String account = accountInput.getText().toString().trim();
                String remark = remarkInput.getText().toString().trim();
                String captcha = captchaView.getInputCaptcha();
                // Checks run in order: empty account, empty remark, empty code, then format. The
                // first failure shows its toast and stops, and only an account that passes
                // isMobile or isEmail is submitted.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(getString(R.string.please_input_mobile_or_email));
                } else if (TextUtils.isEmpty(remark)) {
                    ToastUtil.show(getString(R.string.please_input_remark));
                } else if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show(getString(R.string.please_input_code));
                } else if (InputValidator.isMobile(account) || InputValidator.isEmail(account)) {
                    submitAuth(account, remark, captcha);
                } else {
                    ToastUtil.show(getString(R.string.account_illegal));
                }
                break;
            default:
                break;
        }
    }
}
