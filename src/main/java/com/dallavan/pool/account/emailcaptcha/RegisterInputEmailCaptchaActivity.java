/*
 * Drives the email-code step of registration: it sends an email code when the screen starts,
 * checks the code the user types, and moves to account creation on success. sendCode and
 * verifyCode both call ApiClient and share the operateToken field: sendCode replaces it with each
 * newer server token, and verifyCode submits it. Replies that arrive after the screen has begun
 * finishing are dropped. When the server reports an invalid code, a dialog lets the user leave,
 * and either choice posts a RegisterDoneEvent over EventBus before closing.
 */
package com.dallavan.pool.account.emailcaptcha;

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

public class RegisterInputEmailCaptchaActivity extends BaseInputEmailCaptchaActivity {

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected boolean shouldSendCodeOnStart() {
        return true;
    }

    @Override
    protected void sendCode() {
        // A successful send replaces operateToken with the returned token, and verifyCode later
        // sends whichever token is current. If a success reply has no data, the previous token
        // stays.
        ApiClient.getInstance()
                .sendRegisterEmailCaptcha(operateToken)
                .subscribe(new BaseObserver<HttpResult<ToGetTokenData>>() {

                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        // Each callback first checks isFinishing, so once the activity is closing
                        // no toast appears and no field changes.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(RegisterInputEmailCaptchaActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<ToGetTokenData> result) {
                        if (isFinishing()) {
                            return;
                        }
                        // A null reply is ignored quietly: no toast and no token change.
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
                            // Any nonzero code shows the server message and leaves operateToken as
                            // it was.
                            ToastUtil.show(RegisterInputEmailCaptchaActivity.this, result.getMessage());
                        }
                    }
                });
    }

    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void verifyCode(String captcha) {
        // Sends the typed code with the token stored by the latest successful sendCode. If no send
        // has succeeded, operateToken still holds whatever it held before.
        ApiClient.getInstance()
                .verifyRegisterEmailCaptcha(captcha, operateToken)
                .subscribe(new BaseObserver<HttpResult<ToGetTokenData>>() {
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        if (isFinishing()) {
                            return;
                        }

                        ToastUtil.show(RegisterInputEmailCaptchaActivity.this, error.getMessage());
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
                            // clearError runs before the data check. A code 0 reply without
                            // data ends verification but opens no next screen.
                            clearError();
                            ToGetTokenData data = result.getData();
                            if (data != null) {
                                String token = data.getToken();
                                openCreateAccount(token);
                            }
                        } else if (code == 3014) {
                            // Code 3014 also ends verification, then asks whether to leave. Code
                            // 4003 keeps the screen open and goes to showError.
                            clearError();
                            showExitDialog();
                        } else if (code == 4003) {
                            showError(result.getMessage());
                        } else {
                            // Codes other than 0, 3014 and 4003 show only a toast, and the screen
                            // stays open for another try.
                            ToastUtil.show(RegisterInputEmailCaptchaActivity.this, result.getMessage());
                        }
                    }
                });
    }

    /**
     * The parameter shadows the operateToken field and carries the token from the verify reply,
     * not the one used for sending. registerBy is 0 here and 1 on the SMS registration screen.
     * finish runs after startActivity, so this code screen is not left behind under account
     * creation.
     */
    private void openCreateAccount(String operateToken) {
        Intent intent = new Intent(this, CreateAccountActivity.class);
        intent.putExtra("registerBy", 0);
        intent.putExtra("operateToken", operateToken);
        startActivity(intent);
        finish();
    }

    /**
     * Only the negative button text is set, so the positive button keeps the dialog's own label.
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog<>(this);
        dialog.setMessage(getString(R.string.register_code_invalid));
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

                // Cancel posts a RegisterDoneEvent without the email, while confirm goes through
                // finishRegistration, which includes it. Both close this screen.
                EventBus.getDefault().post(new RegisterDoneEvent());
                finish();
            }
        });
        dialog.show();
    }

    /**
     * email is an inherited field, and the event carries its current value to subscribers.
     */
    private void finishRegistration() {
        EventBus.getDefault().post(new RegisterDoneEvent(email));
        finish();
    }
}
