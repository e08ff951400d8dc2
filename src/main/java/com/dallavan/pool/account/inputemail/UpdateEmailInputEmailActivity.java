/*
 * Handles the email step for changing or binding the account email. A valid email is sent with
 * operateToken to request an operation token, and a success result opens the captcha page with the
 * email and that token. API errors and non-zero result codes are shown as toasts. The close button
 * broadcasts EmailUpdatedEvent, so every subscribed page of the flow finishes, including this one
 * through its base class.
 */
package com.dallavan.pool.account.inputemail;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.account.emailcaptcha.UpdateEmailInputEmailCaptchaActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.register.ToGetTokenData;

import org.greenrobot.eventbus.EventBus;

public class UpdateEmailInputEmailActivity extends BaseInputEmailActivity {
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void submitEmail(final String email) {
        String type = "";
        // The request type depends on whether AccountUtils reports an email already bound:
        // "change_email_address" if so, otherwise "bind_email_address". The initial empty string
        // is always replaced.
        if (AccountUtils.isEmailBound(this)) {
            type = "change_email_address";
        } else {
            type = "bind_email_address";
        }
        ApiClient.getApiService().getEmailOperateToken(type, email, operateToken).subscribe(new ApiObserver<HttpResult<ToGetTokenData>>() {
            @Override
            public void onApiError(ExceptionHandler.ApiException exception) {
                // Ignores callbacks that arrive after the user has left, so no toast appears for a
                // closing screen.
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(UpdateEmailInputEmailActivity.this, exception.getMessage());
            }

            @Override
            public void onNext(HttpResult<ToGetTokenData> result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Code 0 is treated as success. The captcha page opens only if data is non-null;
                // null data does nothing, and a null result was already dropped above.
                if (result.getCode() == 0) {
                    ToGetTokenData data = result.getData();
                    if (data != null) {
                        String token = data.getToken();
                        openCaptchaPage(email, token);
                    }
                } else {
                    // Any non-zero code shows the server's own message instead of navigating.
                    ToastUtil.show(UpdateEmailInputEmailActivity.this, result.getMessage());
                }
            }
        });
    }

    private void openCaptchaPage(String email, String token) {
        // The start method takes the token before the email, the reverse of this method's
        // parameter order.
        UpdateEmailInputEmailCaptchaActivity.start(this, token,email);
    }

    // Closes every page of the update-email flow
    @Override
    protected void onCloseClick() {
        // Posting the event, rather than calling finish() here, also closes this activity through
        // the base-class subscriber.
        EventBus.getDefault().post(new EmailUpdatedEvent());
    }

    @Override
    protected int getTitleRes() {
        return R.string.update_email;
    }

    @Override
    protected void parseIntent(Intent intent) {
        String from = intent.getStringExtra("from");
    }

}
