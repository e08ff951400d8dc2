/*
 * First step of the email flow: it verifies the user with a code sent for actionType, plus a
 * Google or SMS code when two-factor is on, and exchanges them for a token. The token opens
 * UpdateEmailActivity through startWithToken. handleIntent sets actionType after the base
 * handling, using the same bind-or-change rule as the next screen. The submit click only requests
 * a code and starts the countdown on confirmButton; submitVerify sends the entered codes.
 */
package com.dallavan.pool.account.email;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.account.inputpwd.BaseVerifyActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.email.VerifyEmailCodeBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateEmailVerifyActivity extends BaseVerifyActivity {
    /**
     * Requests a code for actionType; code 0 starts the countdown on confirmButton, and any other
     * code shows the server message.
     */
    private void refreshVerifyViews() {
        HttpClient.create(ApiService.class).sendEmailCode(actionType).compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.HttpObserver<HttpResult>(this) {

            @Override
            protected void onSuccess(HttpResult httpResult) {
                if (httpResult == null) {
                }
                else if (httpResult.getCode() == 0) {
                    startCountdown(UpdateEmailVerifyActivity.this.confirmButton);
                }
                else {
                    ToastUtil.show(httpResult.getMessage());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException apiException) {
                ToastUtil.show(apiException.getMessage());
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdateEmailVerifyActivity.class));
    }

    @Override
    protected void postUpdateEvent() {
        EventBus.getDefault().post(new EmailUpdatedEvent());
    }

    @Override
    protected void onSubmitClick() {
        // The submit click requests a code here, not the verification itself.
        refreshVerifyViews();
    }

    @Override
    protected boolean isUpdateMode() {
        // True when no email is stored, which is the bind case.
        return !AccountUtils.hasEmail(AppContext.getContext());
    }

    @Override
    protected boolean checkInputs(String mainInputString, String googleInputString, String tfType) {
        String errorMessage = null;
        if (TextUtils.isEmpty(mainInputString)) {
            ToastUtil.show(this.getString(2131755916));
            return false;
        }

        else if (AccountUtils.isTwoFactorEnabled(AppContext.getContext()) && TextUtils.isEmpty(googleInputString)) {
            if ("google_code".equals(tfType)) {
                errorMessage = this.getString(2131755918);
            }
            else if ("sms_code".equals(tfType)) {
                errorMessage = this.getString(2131755927);
            }
            ToastUtil.show(errorMessage);
            return false;
        }
        else {
            return super.checkInputs(mainInputString, googleInputString, tfType);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Running after super.handleIntent makes this the value in effect for later requests.
        actionType = AccountUtils.hasEmail(AppContext.getContext()) ? "change_email_address" : "bind_email_address";
    }

    @Override
    protected void submitVerify(String mainInputString, String googleInputString, String tfType) {
        HttpClient.create(ApiService.class).verifyEmailCode(new VerifyEmailCodeBody(mainInputString, googleInputString, tfType)).compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.HttpObserver<HttpResult<TokenData>>(this) {

            @Override
            protected void onSuccess(HttpResult<TokenData> httpResult) {
                // A null result is ignored.
                if (httpResult == null) {
                }
                else if (httpResult.getCode() == 0) {
                    TokenData tokenData = httpResult.getData();
                    if (tokenData == null) {
                        // Without token data the screen stays open with no message.
                        return;
                    }
                    String token = tokenData.getToken();
                    UpdateEmailActivity.startWithToken(UpdateEmailVerifyActivity.this, token);
                }
                else {
                    ToastUtil.show(httpResult.getMessage());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException apiException) {
                ToastUtil.show(apiException.getMessage());
            }
        });
    }

    @Override
    protected void onTokenReceived(String token) {
        // Same launch path as a successful submitVerify.
        UpdateEmailActivity.startWithToken(this, token);
    }

    @Override
    protected int getTitleRes() {
        return AccountUtils.hasEmail(AppContext.getContext()) ? 2131756200 : 2131756058;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The verification section appears only when an email is already stored.
        verifyLayout.setVisibility(AccountUtils.hasEmail(AppContext.getContext()) ? View.VISIBLE : View.GONE);
        mainInput.setTitle(this.getString(2131755409));
        mainInput.setHint(this.getString(2131755585));
        // The code field accepts six characters.
        mainInput.setMaxLength(6);
        mainInput.setInputType(7);
        // All three inputs shrink to size 10 when the language calls for small text.
        if (LanguageUtils.needSmallTextSize(this)) {
            mainInput.setTextSize(10);
            googleInput.setTextSize(10);
            smsInput.setTextSize(10);
        }
    }
}
