/*
 * Runs the verify step before the payment-password submit screen. It checks the entered password
 * and code, sends them through verifyUpdatePayPwd, and on code 0 with data opens
 * UpdatePayPwdSubmitActivity with the returned token. handleIntent, getTitleRes and initViews each
 * read AccountUtils.hasPaymentPassword anew. With a password, changeType is
 * "change_payment_password" and the old-password field and help view are shown; without one,
 * changeType is "setup_payment_password" and the verify layout and help are hidden. Leaving the
 * screen posts an empty PayPwdUpdatedEvent.
 */
package com.dallavan.pool.account.pwd.paypwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.PayPwdUpdatedEvent;
import com.dallavan.pool.account.inputpwd.BaseVerifyActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Verification before setting or changing the payment password. The mode follows
 * AccountUtils.hasPaymentPassword.
 */
public class UpdatePayPwdVerifyActivity extends BaseVerifyActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdatePayPwdVerifyActivity.class));
    }

    /**
     * A null result, or success with no data, stops quietly. A non-zero code shows the server
     * message, and only a success with data moves on to the submit screen.
     */
    private void requestVerify(String payPwd, String google, String sms) {
        Verify4UpdatePwdBody body = new Verify4UpdatePwdBody(payPwd, google, sms);
        HttpClient.create(ApiService.class)
                .verifyUpdatePayPwd(body)
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<TokenData>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<TokenData> result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            TokenData data = result.getData();
                            if (data == null) {
                                return;
                            }
                            String operateToken = data.getToken();
                            UpdatePayPwdSubmitActivity.start(UpdatePayPwdVerifyActivity.this, operateToken);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void postCancelEvent() {
        EventBus.getDefault().post(new PayPwdUpdatedEvent());
    }

    @Override
    protected boolean isUpdateMode() {
        // True exactly when the account has no payment password yet.
        return !AccountUtils.hasPaymentPassword(AppContext.getContext());
    }

    @Override
    protected boolean checkInputs(String oldPwd, String google, String sms) {
        // Checks stop at the first failure. Unlike the login-password screen, the code here is
        // required whether or not security verification is on.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(getString(2131755924));
            return false;
        } else if (!InputValidator.isValidPayPwd(oldPwd)) {
            mainInput.setError(getString(2131755986));
            return false;
        } else if (TextUtils.isEmpty(google)) {
            String errorMsg = null;
            // The third parameter chooses the message; a value other than "google_code" or
            // "sms_code" leaves errorMsg null when it reaches the toast.
            if ("google_code".equals(sms)) {
                errorMsg = getString(2131755918);
            } else if ("sms_code".equals(sms)) {
                errorMsg = getString(2131755927);
            }
            ToastUtil.show(errorMsg);
            return false;
        }
        return super.checkInputs(oldPwd, google, sms);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Set after super.handleIntent so it replaces the base value; example: an account with a
        // payment password gets "change_payment_password".
        changeType = AccountUtils.hasPaymentPassword(AppContext.getContext()) ? "change_payment_password" :
                "setup_payment_password";
    }

    @Override
    protected void submitVerify(String oldPassword, String google, String sms) {
        // Only forwards to requestVerify, which owns the request and its handling.
        requestVerify(oldPassword, google, sms);
    }

    @Override
    protected void onTokenReceived(String token) {
        // Opens the same submit screen that the success path of requestVerify opens, with the
        // given token.
        UpdatePayPwdSubmitActivity.start(this, token);
    }

    @Override
    protected int getTitleRes() {
        // Same choice as UpdatePayPwdSubmitActivity.getTitleRes, so both steps of the flow show
        // the same title.
        return AccountUtils.hasPaymentPassword(AppContext.getContext()) ? 2131756211 : 2131756060;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With a password, the old-password input is shown, limited to six characters, with help
        // visible. Without one, the verify layout and help are hidden.
        if (AccountUtils.hasPaymentPassword(AppContext.getContext())) {
            verifyLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            mainInput.setTitle(getString(2131756248));
            mainInput.setHint(getString(2131755924));
            mainInput.setInputType(4);
            mainInput.setMaxLength(6);
            helpView.setVisibility(View.VISIBLE);
        } else {
            helpView.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
        }
    }
}
