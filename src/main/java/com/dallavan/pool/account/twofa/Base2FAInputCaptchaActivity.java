/*
 * Base for second-factor verification pages, built on BaseInputCaptchaActivity's hooks. submitCode
 * sends the business type, the code and a type chosen from the inherited mode to verify2FA, and on
 * success passes the returned token to onTokenReceived. Each subclass implements onTokenReceived
 * to continue its own flow. requestCaptcha trades the inherited operateToken for a token stored in
 * the inherited verifyToken field. In mode 0, back and close ask for confirmation before the page
 * finishes.
 */
package com.dallavan.pool.account.twofa;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.inputcaptcha.BaseInputCaptchaActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

/**
 * 二次验证输入验证码页面的基类，短信验证离开时多做一次提醒
 */
public abstract class Base2FAInputCaptchaActivity extends BaseInputCaptchaActivity {
    /**
     * Read from the "business" extra and passed unchanged to verify2FA. Subclasses that override
     * parseIntent must call super, or this stays null.
     */
    private String businessType;

    /**
     * mode 0 is SMS (see submitCode). In that mode, leaving asks for confirmation first. With
     * the authenticator app, the page closes at once.
     */
    @Override
    protected void onBackClick() {
        if (mode == 0) {
            showErrorDialog(getString(R.string.captcha_close_tip));
        } else {
            finish();
        }
    }

    /**
     * Works like onBackClick but with a different message; the subclasses shown here all override
     * it with their own close behaviour.
     */
    @Override
    protected void onCloseClick() {
        if (mode == 0) {
            showErrorDialog(getString(R.string.operate_close_tip));
        } else {
            finish();
        }
    }

    /**
     * Only the confirm callback is overridden, so only confirming finishes the page. The
     * subclasses declare their own private versions, which post events instead of finishing.
     */
    private void showErrorDialog(String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder<>(this);
        builder.setContent(content);
        builder.setDialogCallback(
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogHolder holder) {
                        super.onConfirm(holder);
                        // 关闭当前页面
                        Base2FAInputCaptchaActivity.this.finish();
                    }
                });
        builder.show();
    }

    /**
     * 子类实现，验证成功拿到token后执行对应的业务逻辑
     *
     * @param token 验证成功后获取到的token
     */
    protected abstract void onTokenReceived(String token);

    @Override
    protected void submitCode(String code) {
        // mode 0 sends "sms_code" and 1 sends "google_code". Any other value leaves type null.
        String type = null;
        if (mode == 0) {
            type = "sms_code";
        } else if (mode == 1) {
            type = "google_code";
        }
        ApiClient.getApi()
                .verify2FA(businessType, code, type)
                .subscribe(
                        new ApiObserver<HttpResult<ToGetTokenData>>() {
                            @Override
                            public void onNext(HttpResult<ToGetTokenData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                // This local shadows the method's code parameter. For example, 0
                                // clears the error and passes the token on, 4014 or 4023 show the
                                // message inline, and any other value such as 1001 shows a toast.
                                int code = result.getCode();
                                if (code == 0) {
                                    hideError();
                                    ToGetTokenData data = result.getData();
                                    // A success without data does nothing further, and the user
                                    // stays on the page.
                                    if (data != null) {
                                        String token = data.getToken();
                                        onTokenReceived(token);
                                    }
                                } else if (code != 4014 && code != 4023) {
                                    ToastUtil.show(Base2FAInputCaptchaActivity.this, result.getMessage());
                                } else {
                                    showError(result.getMessage());
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(Base2FAInputCaptchaActivity.this, e.getMessage());
                            }
                        });
    }

    @Override
    protected void requestCaptcha() {
        // A failure leaves verifyToken at its previous value; the error is only shown as a toast.
        ApiClient.getApi()
                .getVerifyToken(operateToken)
                .subscribe(
                        new ApiObserver<HttpResult<ToGetTokenData>>() {
                            @Override
                            public void onNext(HttpResult<ToGetTokenData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                // Only code 0 with data replaces verifyToken; every other code is
                                // reported as a toast.
                                if (result.getCode() == 0) {
                                    ToGetTokenData data = result.getData();
                                    if (data != null) {
                                        verifyToken = data.getToken();
                                    }
                                } else {
                                    ToastUtil.show(Base2FAInputCaptchaActivity.this, result.getMessage());
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(Base2FAInputCaptchaActivity.this, e.getMessage());
                            }
                        });
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Reads "business" as a String; if the extra is missing, businessType stays null and is
        // still sent to verify2FA.
        businessType = intent.getStringExtra("business");
    }
}
