/*
 * Phone-input screen for changing or binding the account's phone. A submitted number is sent with
 * operateToken, countryCode and an action type to request a captcha. On success code 0 it opens
 * the captcha screen with the token the server returns. The "from" extra is only carried through
 * to that screen. Back posts an AccountChangedEvent; the base class's subscriber then finishes
 * every registered phone-input screen, this one included.
 */
package com.dallavan.pool.account.inputphone;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.event.AccountChangedEvent;
import com.dallavan.pool.account.inputcaptcha.UpdatePhoneInputCaptchaActivity;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody;

import org.greenrobot.eventbus.EventBus;

public class UpdatePhoneInputPhoneActivity extends BaseInputPhoneActivity {
    /**
     * Value of the "from" extra, passed on unchanged to the captcha screen.
     */
    private String fromSource;

    @Override
    protected void onBackClick() {
        // Back closes this screen indirectly: the posted event reaches onCloseUpdatePhone, which
        // calls finish().
        EventBus.getDefault().post(new AccountChangedEvent());
    }

    protected boolean finishOnBack() {
        return false;
    }

    @Override
    protected int getHintResId() {
        return R.string.register;
    }

    @Override
    protected void handleIntent(Intent intent) {
        fromSource = intent.getStringExtra("from");
    }

    @Override
    protected void submitPhone(String phone) {
        requestCaptcha(phone);
    }

    private void requestCaptcha(final String phone) {
        // A user with a bound phone changes it, otherwise binds a new one
        String type;
        if (AccountUtils.isBindPhone(this)) {
            type = "change_mobile";
        } else {
            type = "bind_mobile";
        }

        // The body carries operateToken, countryCode, the number and the type, in that order.
        RxHelper.create(ApiService.class)
                .getPhoneCaptcha(new GetPhoneCaptchaBody(operateToken, countryCode, phone, type))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<TokenData>>(this) {
                    @Override
                    protected void onFailure(ApiErrors.ApiError apiError) {
                        // The message is shown and the screen stays open, so the user can retry.
                        ToastUtil.show(apiError.getMessage());
                    }

                    @Override
                    protected void onSuccess(HttpResult<TokenData> response) {
                        // A null response ends silently, with no message.
                        if (response == null) {
                            return;
                        }

                        // Code 0 is success; any other code shows the server's message.
                        if (response.getCode() == 0) {
                            TokenData data = response.getData();
                            // Without data there is no token, so nothing is opened and nothing is
                            // shown.
                            if (data == null) {
                                return;
                            }

                            String token = data.getToken();
                            // Passes on the token from this response, not operateToken, together
                            // with the number, the code and the source.
                            UpdatePhoneInputCaptchaActivity.launchUpdatePhone(UpdatePhoneInputPhoneActivity.this, token, phone, countryCode, true, fromSource);
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
    }
}
