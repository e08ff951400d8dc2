/*
 * Drives the SMS-code step of registration and mirrors the email version: shouldAutoRequest
 * returns true, the screen requests a code, verifies the typed code, and opens account creation
 * with registerBy 1. requestCaptcha and submitCode share operateToken, which each successful
 * request replaces and each submit uses. Replies are ignored once the activity is finishing. Code
 * 3016 opens an exit dialog whose two choices both post a RegisterDoneEvent and close the screen,
 * and the confirm choice also carries the mobile number.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.register.CreateAccountActivity;
import com.dallavan.pool.event.RegisterDoneEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import org.greenrobot.eventbus.EventBus;

public class RegisterInputCaptchaActivity extends BaseInputCaptchaActivity {

    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected boolean shouldAutoRequest() {
        return true;
    }

    @Override
    protected void requestCaptcha() {
        // Sends the current operateToken. On code 0 with data, the returned token replaces it. On
        // a nonzero code, the server message is shown and the token stays.
        ApiClient.getInstance()
                .sendRegisterSmsCaptcha(operateToken)
                .subscribe(new BaseObserver<HttpResult<ToGetTokenData>>() {
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(RegisterInputCaptchaActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<ToGetTokenData> result) {
                        // Checking isFinishing first keeps late replies from showing toasts or
                        // changing the token after the screen begins closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }

                        int code = result.getCode();
                        if (code == 0) {
                            ToGetTokenData data = result.getData();
                            if (data != null) {
                                operateToken = data.getToken();
                            }
                        } else {
                            ToastUtil.show(RegisterInputCaptchaActivity.this, result.getMessage());
                        }
                    }
                });
    }

    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void submitCode(String captcha) {
        // The typed code is paired with the token stored by the latest successful requestCaptcha.
        ApiClient.getInstance()
                .verifyRegisterSmsCaptcha(captcha, operateToken)
                .subscribe(new BaseObserver<HttpResult<ToGetTokenData>>() {
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(RegisterInputCaptchaActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<ToGetTokenData> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }

                        int code = result.getCode();
                        if (code == 0) {
                            // hideError runs before the data check. A code 0 reply without
                            // data ends verification and opens nothing.
                            hideError();
                            ToGetTokenData data = result.getData();
                            if (data != null) {
                                String token = data.getToken();
                                openCreateAccount(token);
                            }
                        } else if (code == 3016) {
                            // Code 3016 opens the exit dialog without calling hideError
                            // first.
                            showExitDialog();
                        } else if (code == 4023 || code == 4014) {
                            // Codes 4023 and 4014 go to showError. Any other code only
                            // shows a toast.
                            showError(result.getMessage());
                        } else {
                            // Codes other than 0, 3016, 4023 and 4014 show a toast and leave the
                            // screen open for another attempt.
                            ToastUtil.show(RegisterInputCaptchaActivity.this, result.getMessage());
                        }
                    }
                });
    }

    /**
     * registerBy is 1 here, while the email screen passes 0. The token passed in comes from the
     * verify reply and shadows the field. finish after startActivity means this screen is not left
     * under account creation.
     */
    private void openCreateAccount(String operateToken) {
        Intent intent = new Intent(this, CreateAccountActivity.class);
        intent.putExtra("registerBy", 1);
        intent.putExtra("operateToken", operateToken);
        startActivity(intent);
        finish();
    }

    /**
     * Same dialog as on the email screen but with a phone-specific message, and again only the
     * negative label is set.
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog<>(this);
        dialog.setMessage(getString(R.string.register_code_invalid_on_phone));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onPositiveClick(ConfirmDialogView confirmView) {
                super.onPositiveClick(confirmView);
                finishRegistration();
            }

            @Override
            public void onNegativeClick(ConfirmDialogView confirmView) {
                super.onNegativeClick(confirmView);

                // Cancel posts the event without a number, while confirm goes through
                // finishRegistration, which adds it.
                EventBus.getDefault().post(new RegisterDoneEvent());
                finish();
            }
        });
        dialog.show();
    }

    /**
     * mobile is an inherited field, and the event carries its current value to subscribers.
     */
    private void finishRegistration() {
        EventBus.getDefault().post(new RegisterDoneEvent(mobile));
        finish();
    }
}
