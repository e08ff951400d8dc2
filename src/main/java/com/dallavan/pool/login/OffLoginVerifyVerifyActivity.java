/*
 * Clears the account's sign-in verification flag once the user completes a captcha. handleIntent
 * sets verifyType to "switch_signin_verify", and the overrides report local (not remote)
 * verification in update mode to BaseVerifyActivity. When the captcha finishes, onCaptchaComplete
 * sends the challenge and validate values with a false flag to setSignVerifyStatus. On code 0 it
 * writes false into the saved login data and posts AccountEvent(true, false); on any other code,
 * or on a request error, it shows the message as a toast. The token and submitVerify callbacks are
 * deliberately empty.
 */
package com.dallavan.pool.login;

import android.content.Context;
import android.content.Intent;

import com.dallavan.pool.account.inputpwd.BaseVerifyActivity;
import com.dallavan.pool.event.AccountEvent;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.login.SignVerifyStatusBody;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

public class OffLoginVerifyVerifyActivity extends BaseVerifyActivity {
    /**
     * Reads the saved login data, sets its sign-in verification flag to false and writes it back
     * through the application context.
     */
    private void refreshVerifyViews() {
        LoginData user = UserUtils.getLoginData(this);
        if (user != null) {
            user.setIs_signin_verify(false);
        }
        UserUtils.saveLoginData(AppContext.getContext(), user);
    }

    @Override
    protected void onCaptchaComplete(String challenge, String validate) {
        HttpClient.create(ApiService.class)
                .setSignVerifyStatus(new SignVerifyStatusBody(challenge, validate, false))
                .compose(HttpClient.lifecycleTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }
                        // The saved flag is updated before the event is posted, so a subscriber
                        // that reads the saved login data sees false.
                        if (result.getCode() == 0) {
                            refreshVerifyViews();
                            EventBus.getDefault().post(new AccountEvent(true, false));
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    @Override
    protected void onTokenReceived(String token) {
        // do nothing
    }

    @Override
    protected void submitVerify(String verifyCode, String emailVerifyCode, String googleAuthCode) {
        // do nothing
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Assigned after super.handleIntent so that it replaces any value the base class set from
        // the intent.
        verifyType = "switch_signin_verify";
    }

    @Override
    protected boolean useRemoteVerify() {
        return false;
    }

    @Override
    protected boolean isUpdateMode() {
        return true;
    }

    @Override
    protected void postSwitchEvent() {
        EventBus.getDefault().post(new AccountEvent());
    }

    /**
     * Launches the screen with no extras; handleIntent supplies the verify type.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OffLoginVerifyVerifyActivity.class);
        context.startActivity(intent);
    }
}
