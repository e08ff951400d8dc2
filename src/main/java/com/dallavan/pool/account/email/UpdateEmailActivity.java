/*
 * Second step of binding or changing the account email: it requests a code for the entered address
 * using the operation token, then submits address, code, token and action type together.
 * actionType is fixed when the activity is created: "change_email_address" if an email is already
 * stored, "bind_email_address" otherwise. The title and the success message use the same check.
 * validateInputs refuses submission until a code request has succeeded. On success the cached
 * login data takes the new address, and an EmailUpdatedEvent(true) is posted.
 */
package com.dallavan.pool.account.email;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.account.inputpwd.BaseUpdateWithCaptchaActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.email.GetEmailCodeBody;
import com.dallavan.pool.model.email.UpdateEmailBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateEmailActivity extends BaseUpdateWithCaptchaActivity {
    /**
     * Evaluated once at construction, so a later change to the stored email does not alter it on
     * this screen.
     */
    private String actionType = (AccountUtils.hasEmail(AppContext.getContext()) ? "change_email_address" : "bind_email_address");
    /**
     * Set to true only after a code request returns code 0.
     */
    private boolean emailVerified;

    /**
     * The token travels under the "operateToken" extra.
     */
    public static void startWithToken(Context context, String token) {
        Intent intent = new Intent(context, UpdateEmailActivity.class);
        intent.putExtra("operateToken", token);
        context.startActivity(intent);
    }

    private void requestEmailCode(String account) {
        ApiService service = HttpClient.create(ApiService.class);
        GetEmailCodeBody body = new GetEmailCodeBody(this.operateToken, account, this.actionType);
        service.getEmailCode(body).compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.HttpObserver<HttpResult>(this) {

            @Override
            protected void onSuccess(HttpResult httpResult) {
                // A null result is ignored, with no toast and no countdown.
                if (httpResult == null) {
                }
                else if (httpResult.getCode() == 0) {
                    UpdateEmailActivity.this.emailVerified = true;
                    // The countdown starts only once the server has accepted the code request.
                    UpdateEmailActivity.this.startCountdown();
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

    /**
     * Writes the new address into the cached login data and saves it; the posted event carries
     * true, unlike the no-argument event from postUpdateEvent.
     */
    private void saveEmail(String account) {
        LoginData loginData = AccountUtils.getLoginData(this);
        if (loginData != null) {
            loginData.setEmail(account);
        }

        AccountUtils.saveLoginData(this, loginData);
        EventBus.getDefault().post(new EmailUpdatedEvent(true));
    }

    @Override
    protected void postUpdateEvent() {
        EventBus.getDefault().post(new EmailUpdatedEvent());
    }

    @Override
    protected boolean validateInputs(String account, String code) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this.getString(2131755915));
            return false;
        }
        else if (!InputValidator.isEmail(account)) {
            accountInput.setError(this.getString(2131755408));
            return false;
        }
        else if (!emailVerified) {
            ToastUtil.show(this.getString(2131755901));
            return false;
        }
        else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this.getString(2131755908));
            return false;
        }
        else {
            return super.validateInputs(account, code);
        }
    }

    @Override
    protected void submit(final String account, String code) {
        ApiService service = HttpClient.create(ApiService.class);
        // The body carries the same actionType that the code request used.
        UpdateEmailBody body = new UpdateEmailBody(account, code, this.operateToken, this.actionType);
        service.updateEmail(body).compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.HttpObserver<HttpResult>(this) {

            @Override
            protected void onSuccess(HttpResult httpResult) {
                if (httpResult == null) {
                    return;
                }
                else if (httpResult.getCode() == 0) {
                    // hasEmail is checked before saveEmail runs, so the message reflects whether
                    // an email existed before this update.
                    ToastUtil.show(AccountUtils.hasEmail(AppContext.getContext()) ? UpdateEmailActivity.this.getString(2131756201) : UpdateEmailActivity.this.getString(2131756059));
                    UpdateEmailActivity.this.saveEmail(account);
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
    protected boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this.getString(2131755915));
            return false;
        }
        else if (!InputValidator.isEmail(account)) {
            accountInput.setError(this.getString(2131755408));
            return false;
        }
        else {
            return super.validateAccount(account);
        }
    }

    @Override
    protected void sendCode(String account) {
        requestEmailCode(account);
    }

    @Override
    protected int getTitleRes() {
        return AccountUtils.hasEmail(AppContext.getContext()) ? 2131756200 : 2131756058;
    }

    @Override
    protected void initViews() {
        super.initViews();
        accountInput.setTitle(this.getString(2131755789));
        accountInput.setHint(this.getString(2131755915));
        accountInput.setInputType(0);

        captchaInput.setTitle(this.getString(2131755409));
        captchaInput.setHint(this.getString(2131755916));
        // The code field accepts six characters.
        captchaInput.setMaxLength(6);
        captchaInput.setInputType(7);

        // Both fields shrink to size 10 when the language calls for small text.
        if (LanguageUtils.needSmallTextSize(this)) {
            accountInput.setTextSize(10);
            captchaInput.setTextSize(10);
        }
    }
}
