package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.emailcaptcha.VerifyEmailInputEmailCaptchaActivity;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.utils.AccountStore;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.AppLockHelper;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.main.MainActivityNew;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.VerifyCodeSequence;
import com.dallavan.pool.model.account.LoginData;

import org.greenrobot.eventbus.EventBus;

/**
 * 旧的登录添加手机验证码页面
 **/
@Deprecated
public class LoginInputCaptchaActivity extends BaseInputCaptchaActivity {
    /**
     * These are filled from intent extras in handleIntent. getStringExtra gives null for an absent
     * key, so any of them may be null.
     */
    private String loginAccount;
    private String userId;
    private String loginFlag;

    @Override
    protected void handleIntent(Intent intent) {
        // The extra keys are "loginAccount", "flag" and "userId". Callers must use exactly these.
        loginAccount = intent.getStringExtra("loginAccount");
        loginFlag = intent.getStringExtra("flag");
        userId = intent.getStringExtra("userId");
    }

    @Override
    protected void sendCaptcha() {
        // The send call uses the stored login token, not a token carried on this screen. A success
        // with data stores the returned sequence. Any other code only shows a toast.
        ApiClient
                .getInstance()
                .sendLoginCaptcha(AccountUtils.getLoginToken(this))
                .subscribe(
                        new BaseObserver<HttpResult<VerifyCodeSequence>>() {
                            @Override
                            public void onFailure(
                                    ApiErrors.ApiError error) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(
                                        LoginInputCaptchaActivity.this,
                                        error.getMessage());
                            }

                            @Override
                            public void onNext(
                                    HttpResult<VerifyCodeSequence> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }

                                int code = result.getCode();
                                if (code == 0) {
                                    VerifyCodeSequence data = result.getData();
                                    if (data != null) {
                                        sequence = data.getSequence();
                                    }
                                } else {
                                    ToastUtil.show(
                                            LoginInputCaptchaActivity.this,
                                            result.getMessage());
                                }
                            }
                        });
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void verifyCaptcha(String captcha) {
        String mode;
        // verifyType 0 selects "sms". Every other value, not only one specific value, selects
        // "totp".
        if (verifyType == 0) {
            mode = "sms";
        } else {
            mode = "totp";
        }
        ApiClient
                .getInstance()
                .verifyLoginCaptcha(AccountUtils.getLoginToken(this), captcha, mode)
                .subscribe(
                        new BaseObserver<HttpResult<LoginData>>() {
                            @Override
                            public void onFailure(
                                    ApiErrors.ApiError error) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(
                                        LoginInputCaptchaActivity.this,
                                        error.getMessage());
                            }

                            @Override
                            public void onNext(
                                    HttpResult<LoginData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }

                                int code = result.getCode();
                                // data is read before branching because code 3005 needs it as well
                                // as code 0.
                                LoginData data = result.getData();
                                if (code == 0) { // 登录成功
                                    // Order on success: the login data is stored first, then the
                                    // account name. The account name is saved even when data is
                                    // null. After that come lock cleanup, unlocking, LoginEvent,
                                    // the toast, and opening the main screen.
                                    onVerifyFinished();

                                    if (data != null) {
                                        AccountUtils.saveLoginData(LoginInputCaptchaActivity.this, data);
                                    }
                                    AccountStore.saveLoginAccount(AppContext.getContext(), loginAccount);

                                    clearUserState(data);

                                    setAppUnlocked(data);

                                    // 发送登录成功事件
                                    EventBus.getDefault().post(new LoginEvent(0));
                                    ToastUtil.show(getString(R.string.login_success));
                                    MainActivityNew.Companion.open(LoginInputCaptchaActivity.this);

                                } else if (code == 4023
                                        || code == 4014) {
                                    // Codes 4023 and 4014 go to showCaptchaError and leave this
                                    // screen open for another try.
                                    showCaptchaError(result.getMessage());
                                } else if (code == 3005) {
                                    // Code 3005 switches to email verification. The result has to
                                    // carry data here, because openVerifyEmail reads its
                                    // verify-email token directly.
                                    openVerifyEmail(data);
                                } else {
                                    ToastUtil.show(LoginInputCaptchaActivity.this,
                                            result.getMessage());
                                }
                            }
                        });
    }

    private void setAppUnlocked(LoginData data) {
        if ("verifyGestureByPwd".equals(loginFlag)) {
            ((PoolApplication) getApplicationContext()).setUnlocked(true);
        }
        ((PoolApplication) getApplicationContext()).setUnlocked(true);
    }

    /**
     * This screen is not finished, so returning from email verification comes back here. The token
     * is passed under the key "operateToken".
     */
    private void openVerifyEmail(LoginData data) {
        String verify_email_token = data.getVerify_email_token();
        Intent intent = new Intent(this, VerifyEmailInputEmailCaptchaActivity.class);
        intent.putExtra("operateToken", verify_email_token);
        startActivity(intent);
    }

    /**
     * Lock data is cleared only when all of these hold: the flag is "close", the returned id is
     * non-empty and equals the userId extra, and lock data exists for that id. The local userId
     * shadows the field.
     */
    private void clearUserState(LoginData data) {
        if ("close".equals(loginFlag) && data != null) {
            String userId = data.getId();
            if (!TextUtils.isEmpty(userId) && userId.equals(this.userId)
                    && !TextUtils.isEmpty(AppLockHelper.getLockData(this, userId))) {
                AppLockHelper.clearLockData(this, userId);
            }
        }
    }
}
