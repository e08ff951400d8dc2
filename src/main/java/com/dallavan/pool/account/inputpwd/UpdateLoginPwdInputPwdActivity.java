/*
 * A password-entry screen for changing the login password, built on BaseInputPwdActivity by
 * overriding its configuration hooks and its submitPwd step. submitPwd sends the new password, the
 * old password and operateToken to the server. A result code of 0 leads to onPasswordUpdated,
 * which runs createPwdFilter; that signs out, clears the stored user, posts a close event and
 * opens the login screen. Any other code, and any request error, shows the server message as a
 * toast and leaves the screen open.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import com.dallavan.pool.R;
import com.dallavan.pool.event.UpdateLoginPwdCloseEvent;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.httpbody.SignOutBodyInfo;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateLoginPwdInputPwdActivity extends BaseInputPwdActivity {

    private void onPasswordUpdated() {
        createPwdFilter();
    }


    /**
     * Puts the token in the launch intent under the "operateToken" extra key and starts the screen
     * from the given context.
     */
    public static void start(Context context, String operateToken) {
        Intent intent = new Intent(context, UpdateLoginPwdInputPwdActivity.class);
        intent.putExtra("operateToken", operateToken);
        context.startActivity(intent);
    }

    /**
     * Posts the close event built without arguments, while the sign-out path in createPwdFilter
     * posts the variant built with true.
     */
    protected void postUpdateEvent() {
        EventBus.getDefault().post(new UpdateLoginPwdCloseEvent());
    }

    protected boolean isForgetButtonVisible() {
        return false;
    }

    @Override
    protected String getPwdRegex() {
        return getString(R.string.user_input_pwd_length);
    }

    @Override
    protected int getHintRes() {
        return 0;
    }

    @Override
    protected int getMaxLength() {
        return 30;
    }

    @Override
    protected int getTitleRes() {
        return R.string.user_login_change;
    }

    /**
     * Uses the text class with the password variation, so typed characters are masked; the length
     * cap above limits entry to 30 characters.
     */
    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    protected String getLengthErrorMessage() {
        return getString(R.string.user_input_pwd_length_tip);
    }


    /**
     * Signs the user out after the password change and returns to the login screen.
     */
    public void createPwdFilter() {
        // Signs out with the token currently stored by AccountUtils rather than with operateToken,
        // and this observer receives the activity.
        ApiClient.getService().signOut(new SignOutBodyInfo(AccountUtils.getToken(this)))
                .subscribe(new ApiObserver<HttpResult>(this) {
                    @Override
                    public void onError(ExceptionHandler.ApiException e) {
                        // Skips the toast once the activity is finishing, because the callback can
                        // arrive after the user has left the screen.
                        if (UpdateLoginPwdInputPwdActivity.this.isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(UpdateLoginPwdInputPwdActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (UpdateLoginPwdInputPwdActivity.this.isFinishing()) return;
                        if (httpResult == null) {
                            return;
                        }
                        // On code 0 the stored user is cleared before the close event goes out and
                        // before the login redirect, so the cleared state is in place before
                        // anything reacts to either.
                        if (httpResult.getCode() == 0) {
                            AccountUtils.clearUser(AppContext.getContext());
                            EventBus.getDefault().post(new UpdateLoginPwdCloseEvent(true));

                            LoginActivity.Companion.forward2Login(UpdateLoginPwdInputPwdActivity.this);
                        } else {
                            ToastUtil.showToast(UpdateLoginPwdInputPwdActivity.this, httpResult.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void submitPwd(String oldPwd, String newPwd) {
        // Argument order matters: newPwd comes first, then oldPwd, then operateToken, and swapping
        // the first two would send the passwords in each other's roles.
        ApiClient.getService().updatePassword(newPwd, oldPwd, operateToken).subscribe(new ApiObserver<HttpResult>() {
            @Override
            public void onError(ExceptionHandler.ApiException e) {
                if (UpdateLoginPwdInputPwdActivity.this.isFinishing()) {
                    return;
                }
                ToastUtil.showToast(UpdateLoginPwdInputPwdActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (UpdateLoginPwdInputPwdActivity.this.isFinishing()) return;
                if (httpResult == null) {
                    return;
                }
                // Only code 0 counts as success and starts the sign-out chain; a null result is
                // dropped without any message.
                if (httpResult.getCode() == 0) {
                    onPasswordUpdated();
                } else {
                    ToastUtil.showToast(UpdateLoginPwdInputPwdActivity.this, httpResult.getMessage());
                }
            }
        });
    }
}
