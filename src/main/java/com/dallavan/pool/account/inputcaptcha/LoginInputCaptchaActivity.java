/*
 * Completes a login that needs a second factor: it requests an SMS code using the stored login
 * token, then sends the typed code with the mode "sms" or "totp". On success it saves the login
 * data, records the account name, may clear a gesture lock, clears the unlock-pending flag, posts
 * a LoginEvent and opens the main screen. The extras read in parseIntent decide whether the
 * gesture lock is cleared. Code 3005 sends the user on to email verification with the token from
 * the reply.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.emailcaptcha.VerifyEmailInputEmailCaptchaActivity;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LoginedAccountUtil;
import com.dallavan.pool.modules.security.lock.UnlockUtil;
import com.dallavan.pool.modules.security.lock.gesture.GesturePwdUtil;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.MainActivity;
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
     * These are filled from intent extras in parseIntent. getStringExtra gives null for an absent
     * key, so any of them may be null.
     */
    private String loginAccount;
    private String userId;
    private String loginFlag;

    @Override
    protected void parseIntent(Intent intent) {
        // The "flag" extra becomes loginFlag. clearUserState and setAppUnlocked compare it by
        // calling equals on the constant string, so a null flag matches nothing instead of
        // throwing.
        loginAccount = intent.getStringExtra("loginAccount");
        loginFlag = intent.getStringExtra("flag");
        userId = intent.getStringExtra("userId");
    }

    @Override
    protected void requestCaptcha() {
        // Unlike the registration screens, no operate token is involved here: the login token
        // saved earlier in AccountUtils identifies the pending login.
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
                                        // The server's sequence goes into the inherited sequence
                                        // field. A success without data keeps the old value.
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

    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void submitCode(String captcha) {
        // This local mode shadows the inherited int field, which the condition reads through
        // this.mode.
        String mode;
        // mode 0 selects "sms". Every other value, not only one specific value, selects
        // "totp".
        if (this.mode == 0) {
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
                                // data is read before the code is checked because both the success
                                // branch and the 3005 branch use it.
                                LoginData data = result.getData();
                                if (code == 0) { // 登录成功
                                    hideError();

                                    if (data != null) {
                                        AccountUtils.saveLoginData(LoginInputCaptchaActivity.this, data);
                                    }
                                    // The account name is recorded even when the reply carried no
                                    // data. If the extra was absent, loginAccount is null here.
                                    LoginedAccountUtil.saveLoginedAccount(AppContext.getContext(), loginAccount);

                                    // The gesture-lock check compares ids against the fresh login
                                    // data, so it can only run once the reply is in hand.
                                    clearUserState(data);

                                    setAppUnlocked(data);

                                    // 发送登录成功事件
                                    EventBus.getDefault().post(new LoginEvent(0));
                                    ToastUtil.show(getString(R.string.login_success));
                                    // No finish call follows on this screen, unlike the
                                    // registration screens.
                                    MainActivity.Companion.forward2Main(LoginInputCaptchaActivity.this);

                                } else if (code == 4023
                                        || code == 4014) {
                                    // Codes 4023 and 4014 go to showError and leave this
                                    // screen open for another try.
                                    showError(result.getMessage());
                                } else if (code == 3005) {
                                    openVerifyEmail(data);
                                } else {
                                    ToastUtil.show(LoginInputCaptchaActivity.this,
                                            result.getMessage());
                                }
                            }
                        });
    }

    /**
     * Whatever loginFlag holds, setUnlockPending(false) runs at least once, so the flag is false
     * after every successful login on this screen.
     */
    private void setAppUnlocked(LoginData data) {
        if ("verifyGestureByPwd".equals(loginFlag)) {
            UnlockUtil.setUnlockPending(false);
        }
        UnlockUtil.setUnlockPending(false);
    }

    /**
     * The email verification screen opens on top of this one, and this screen stays open. The
     * registration screens, by contrast, call finish after opening the next screen.
     */
    private void openVerifyEmail(LoginData data) {
        String verify_email_token = data.getVerify_email_token();
        Intent intent = new Intent(this, VerifyEmailInputEmailCaptchaActivity.class);
        intent.putExtra("operateToken", verify_email_token);
        startActivity(intent);
    }

    /**
     * The lock is cleared only when all of these hold: loginFlag is "close", the reply has data,
     * its id is nonempty and equals the userId extra, and a gesture password is stored for that
     * id. For example, flag "close" with extra userId "42", reply id "42" and a saved gesture
     * clears the lock, while reply id "43" leaves it.
     */
    private void clearUserState(LoginData data) {
        if ("close".equals(loginFlag) && data != null) {
            // This local userId shadows the field, so the comparison reaches the field as
            // this.userId.
            String userId = data.getId();
            if (!TextUtils.isEmpty(userId) && userId.equals(this.userId)
                    && !TextUtils.isEmpty(GesturePwdUtil.INSTANCE.getGesturePwd(this, userId))) {
                UnlockUtil.clearLock(this, userId);
            }
        }
    }
}
