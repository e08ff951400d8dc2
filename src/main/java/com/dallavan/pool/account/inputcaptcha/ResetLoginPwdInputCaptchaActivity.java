/*
 * Runs the code screen for resetting the login password by phone, sending accountType "mobile" and
 * operateToken with both the code request and the code check. A code request replaces operateToken
 * with the returned token. A correct code yields a new token, which is handed to the password
 * entry screen before this screen finishes. Leaving goes to the login screen, asking first in SMS
 * mode.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.inputpwd.ResetLoginPwdSubmitPwdActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.login.LoginActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.ResetLoginPwdGetCaptchaData;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

public class ResetLoginPwdInputCaptchaActivity extends BaseInputCaptchaActivity {
    /**
     * Fixed to "mobile" here and sent with both the code request and the code check.
     */
    private String accountType = "mobile";

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Back leads to the login screen; in SMS mode this happens only after the dialog is confirmed.
     */
    @Override
    protected void onBackClick() {
        if (mode == 0) {
            showErrorDialog(getString(R.string.give_up_to_change_mobile));
        } else {
            LoginActivity.start(this);
        }
    }

    private void showErrorDialog(String errorInfo) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setMessage(errorInfo);
        dialogBuilder.setCallback(new DialogCallback() {
            @Override
            public void onDialogClick(DialogHolder dialog) {
                super.onDialogClick(dialog);
                LoginActivity.start(ResetLoginPwdInputCaptchaActivity.this);
            }
        });
        dialogBuilder.show();
    }

    /**
     * The token goes under the same "operateToken" extra name that the base class reads. Finishing
     * here means back from the next screen doesn't return to this one.
     */
    private void navigateToSubmitPwd(String token) {
        Intent intent = new Intent(this, ResetLoginPwdSubmitPwdActivity.class);
        intent.putExtra("operateToken", token);
        startActivity(intent);
        finish();
    }

    /**
     * On code 0 with data, the returned token replaces operateToken for the next submitCode. Any
     * other outcome only shows a toast.
     */
    @Override
    protected void requestCaptcha() {
        ApiClient.getInstance().getResetCaptcha(accountType, operateToken)
                .subscribe(new ApiObserver<HttpResult<ResetLoginPwdGetCaptchaData>>() {
                    @Override
                    public void onError(ExceptionHandler.ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(ResetLoginPwdInputCaptchaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<ResetLoginPwdGetCaptchaData> resetLoginPwdGetCaptchaDataHttpResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (resetLoginPwdGetCaptchaDataHttpResult == null) {
                            return;
                        }
                        if (resetLoginPwdGetCaptchaDataHttpResult.getCode() == 0) {
                            ResetLoginPwdGetCaptchaData data = resetLoginPwdGetCaptchaDataHttpResult.getData();
                            if (data != null) {
                                operateToken = data.getToken();
                            }
                        } else {
                            ToastUtil.showToast(ResetLoginPwdInputCaptchaActivity.this, resetLoginPwdGetCaptchaDataHttpResult.getMessage());
                        }
                    }
                });
    }

    @Override
    protected boolean shouldAutoRequest() {
        return false;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    /**
     * Code 0 hides the error and, when data is present, moves the new token to the password
     * screen; code 0 without data stays here with nothing else done. Codes 4014 and 4023 show the
     * server message inline, and other codes show it as a toast.
     */
    @Override
    protected void submitCode(String content) {
        ApiClient.getInstance().verifyCaptcha(content, accountType, operateToken)
                .subscribe(new ApiObserver<HttpResult<ToGetTokenData>>() {
                    @Override
                    public void onError(ExceptionHandler.ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(ResetLoginPwdInputCaptchaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<ToGetTokenData> toGetTokenDataHttpResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (toGetTokenDataHttpResult == null) {
                            return;
                        }
                        int code = toGetTokenDataHttpResult.getCode();
                        if (toGetTokenDataHttpResult.getCode() == 0) {
                            hideError();
                            ToGetTokenData data = toGetTokenDataHttpResult.getData();
                            if (data != null) {
                                String token = data.getToken();
                                navigateToSubmitPwd(token);
                            }
                        } else if (code == 4014 || code == 4023) {
                            showError(toGetTokenDataHttpResult.getMessage());
                        } else {
                            ToastUtil.showToast(ResetLoginPwdInputCaptchaActivity.this, toGetTokenDataHttpResult.getMessage());
                        }
                    }
                });
    }
}
