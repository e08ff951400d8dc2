/*
 * Second-factor page that turns sign-in verification on or off. Once verify2FA yields a token,
 * onTokenReceived sends it with the requested isSigninVerify flag to updateSigninVerify. On
 * success, the flag returned by the server is written into the stored login data and posted in
 * AccountEvent(true, ok). Close asks for confirmation in mode 0 and otherwise posts a plain
 * AccountEvent at once. The code here never finishes the page itself and leaves closing to whoever
 * handles AccountEvent.
 */
package com.dallavan.pool.account.twofa;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.AccountEvent;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.account.UpdateSignVerifyStatusData;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆验证页面中继
 */
public class SigninVerify2FAActivity extends Base2FAInputCaptchaActivity {

    /**
     * The state requested from the server; false when the "isSigninVerify" extra is absent.
     */
    private boolean isSigninVerify;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        isSigninVerify = intent.getBooleanExtra("isSigninVerify", false);
    }

    /**
     * 当拿到二次验证的token后更新登陆验证状态并发出通知
     *
     * @param token 二次验证获取的业务凭证
     */
    @Override
    protected void onTokenReceived(String token) {
        // The token used here is the one verify2FA just returned, not the inherited operateToken.
        ApiClient.getApi()
                .updateSigninVerify(isSigninVerify, token)
                .subscribe(
                        new ApiObserver<HttpResult<UpdateSignVerifyStatusData>>() {
                            @Override
                            public void onNext(HttpResult<UpdateSignVerifyStatusData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                if (result.getCode() == 0) {
                                    UpdateSignVerifyStatusData data = result.getData();
                                    if (data != null) {
                                        // The server's returned value is stored and posted, rather
                                        // than the requested flag, so local state follows what the
                                        // server accepted.
                                        boolean ok = data.isIs_signin_verify();
                                        LoginData saveUser = AccountUtils.getLoginData(SigninVerify2FAActivity.this);
                                        // Without stored login data nothing is saved, but the
                                        // event is still posted with the server value.
                                        if (saveUser != null) {
                                            saveUser.setIs_signin_verify(ok);
                                            AccountUtils.saveLoginData(SigninVerify2FAActivity.this, saveUser);
                                        }

                                        // 发送更新登陆验证状态EventBus事件
                                        EventBus.getDefault().post(new AccountEvent(true, ok));
                                    }
                                } else {
                                    ToastUtil.show(SigninVerify2FAActivity.this, result.getMessage());
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(SigninVerify2FAActivity.this, e.getMessage());
                            }
                        });
    }

    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCloseClick() {
        // Unlike the base class, neither branch finishes here: mode 0 asks first, and the confirm
        // button then posts the same AccountEvent that the other branch posts directly.
        if (mode == 0) {
            showErrorDialog(getString(R.string.operate_close_tip));
        } else {
            // 通知外围关闭登陆验证业务流程
            EventBus.getDefault().post(new AccountEvent());
        }
    }

    /**
     * Private, so it hides rather than overrides the base version, whose confirm button would
     * finish only this page.
     */
    private void showErrorDialog(String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder<>(this);
        builder.setContent(content);
        builder.setDialogCallback(
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogHolder holder) {
                        super.onConfirm(holder);
                        // 通知外围关闭登陆验证业务流程
                        EventBus.getDefault().post(new AccountEvent());
                    }
                });
        builder.show();
    }
}
