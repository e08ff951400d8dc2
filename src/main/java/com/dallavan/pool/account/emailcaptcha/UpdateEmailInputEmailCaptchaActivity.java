/*
 * Handles the captcha step before the bound email is changed, or before an email is bound. start()
 * packs the token, email and business into the intent, and handleIntent reads the business back
 * for sendCode. The countdown starts on open, and no code is requested until send is pressed. A
 * verified captcha opens the update-email page with the returned token, and back posts
 * EmailUpdatedEvent, which the base subscriber answers by finishing this screen.
 */
package com.dallavan.pool.account.emailcaptcha;

import android.content.Context;
import android.content.Intent;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.email.VerifyEmailCodeBody;
import com.dallavan.pool.modules.mine.safecenter.email.UpdateEmailActivity;

import org.greenrobot.eventbus.EventBus;

public class UpdateEmailInputEmailCaptchaActivity extends BaseInputEmailCaptchaActivity {

    /**
     * Set only in handleIntent; a launch without the "business" extra leaves it null for sendCode.
     */
    private String business;

    /**
     * Puts operateToken and email into the intent, and as "business" the same operation type the
     * email step asked its token for: change the bound email, or bind one when none is bound.
     */
    public static void start(Context context, String operateToken, String email) {
        Intent intent = new Intent(context, UpdateEmailInputEmailCaptchaActivity.class);
        intent.putExtra("operateToken", operateToken);
        intent.putExtra("key4Email", email);
        intent.putExtra("business", AccountUtils.isEmailBound(context) ? "change_email_address" : "bind_email_address");
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldSendCodeOnStart() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        intent.getStringExtra("from");
        business = intent.getStringExtra("business");
    }

    @Override
    protected void sendCode() {
        // Only failures give feedback: a nonzero result code or an exception shows its message as
        // a toast, and success is silent.
        HttpClient.create(ApiService.class).sendEmailCode(business).compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() != 0) {
                            ToastUtil.showToast(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void verifyCode(String code) {
        // Only the captcha is sent; the other three body fields are null, and neither operateToken
        // nor business is passed here.
        HttpClient.create(ApiService.class).verifyEmailCode(new VerifyEmailCodeBody(code, null, null, null))
                .compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.HttpObserver<HttpResult<TokenData>>(this) {
            @Override
            protected void onSuccess(HttpResult<TokenData> result) {
                if (result == null) {
                    return;
                }
                int code = result.getCode();
                // On success the inline error is cleared and the returned token opens the update-email
                // page; this screen stays open.
                if (code == 0) {
                    clearError();
                    TokenData data = result.getData();
                    if (data != null) {
                        Intent intent = new Intent(UpdateEmailInputEmailCaptchaActivity.this, UpdateEmailActivity.class);
                        intent.putExtra("operateToken", data.getToken());
                        startActivity(intent);
                    }
                } else if (code == 4003) {
                    // Shown under the input rather than as a toast, and cleared again by the next
                    // successful verification.
                    showError(result.getMessage());
                } else {
                    ToastUtil.showToast(UpdateEmailInputEmailCaptchaActivity.this, result.getMessage());
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onBackClick() {
        // Closes the screen through the event bus instead of the base dialog; every open screen
        // subscribed to this event finishes as well.
        EventBus.getDefault().post(new EmailUpdatedEvent());
    }
}
