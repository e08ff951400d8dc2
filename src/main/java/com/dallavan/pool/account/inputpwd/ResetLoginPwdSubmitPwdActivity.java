/*
 * Runs the last step of the login-password reset, filling in BaseSubmitPwdActivity's hooks with
 * the login-password rules. These are a regex from resources, a masked text input, a maximum of 30
 * characters and a length error message. The new password is sent with the inherited operateToken;
 * on code 0 a success toast is shown and ResetLoginPwdEvent is posted so ResetLoginPwdActivity
 * finishes.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.text.InputType;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.event.ResetLoginPwdEvent;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.ResetLoginPwdBody;
import com.dallavan.pool.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ResetLoginPwdSubmitPwdActivity extends BaseSubmitPwdActivity {
    protected boolean isAuthRequired() {
        return false;
    }

    protected int getMenuId() {
        return 0;
    }

    @Override
    protected String getPwdRegex() {
        return getString(R.string.regex_login_pwd);
    }

    @Override
    protected int getHintRes() {
        return 0;
    }

    @Override
    protected int getInputType() {
        // Together these flags make a text field whose characters are masked.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    protected int getMaxLength() {
        return 30;
    }

    @Override
    protected String getLengthErrorMessage() {
        return getString(R.string.login_pwd_length_hint);
    }

    @Override
    protected void submitPwd(String strPwd) {
        // A null result is ignored, a non-zero code shows the server message, and a request
        // failure shows the exception message.
        HttpClient.create(ApiService.class)
                .resetLoginPwd(new ResetLoginPwdBody(strPwd, operateToken))
                .compose(HttpClient.applyTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            ToastUtil.show(ResetLoginPwdSubmitPwdActivity.this, getString(R.string.reset_login_pwd_success));
                            // Tells ResetLoginPwdActivity, which subscribes to this event, to
                            // finish.
                            EventBus.getDefault().post(new ResetLoginPwdEvent());
                        } else {
                            ToastUtil.show(ResetLoginPwdSubmitPwdActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException apiException) {
                        ToastUtil.show(ResetLoginPwdSubmitPwdActivity.this, apiException.getMessage());
                    }
                });
    }

    /**
     * No extras are read here.
     */
    @Override
    protected void parseIntent(Intent intent) {
    }

    @Override
    protected int getTitleRes() {
        return R.string.enter_new_login_password_txt;
    }

    /**
     * Opens the login screen through the LoginActivity companion helper.
     */
    protected void goToLogin() {
        LoginActivity.Companion.forward2Login(this);
    }
}
