/*
 * Pay-password change screen built on BaseInputPwdActivity. It asks for a masked numeric password
 * of 6 to 18 characters. submitPwd receives the old and the new password and sends them with
 * operateToken. Success code 0 posts a PayPwdChangedEvent; other codes and failures show a
 * message. Responses that arrive after the screen starts finishing are dropped.
 */
package com.dallavan.pool.account.inputpwd;

import android.text.InputType;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.PayPwdChangedEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;

import org.greenrobot.eventbus.EventBus;

public class UpdatePayPwdInputPwdActivity extends BaseInputPwdActivity {

    @Override
    protected int getTitleRes() {
        return R.string.change_pay_password;
    }

    @Override
    protected int getMinLength() {
        return 6;
    }

    @Override
    protected int getHintRes() {
        return R.string.change_pay_password_hint;
    }

    @Override
    protected String getLengthErrorMessage() {
        return getString(R.string.error_pay_password_limit_16);
    }

    @Override
    protected int getInputType() {
        // Numeric keypad with masked input.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    @Override
    protected int getMaxLength() {
        return 18;
    }

    protected boolean finishOnBack() {
        return false;
    }

    @Override
    protected void submitPwd(final String oldPwd, String newPwd) {
        // The API takes the new password first and the old one second, the reverse of submitPwd's
        // parameters.
        ApiClient.getInstance().updatePayPassword(newPwd, oldPwd, operateToken).subscribe(new BaseObserver<HttpResult>()
        {
            @Override
            public void onFailure(ApiErrors.ApiError error) {
                // Skips the toast once the activity is finishing, since the request can outlive
                // the screen.
                if (isFinishing()) {
                    return;
                }

                ToastUtil.show(UpdatePayPwdInputPwdActivity.this, error.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                if (isFinishing()) {
                    return;
                }

                if (response == null)
                    return;

                if (response.getCode() == 0) {
                    // This screen does not navigate itself; whichever subscribers handle
                    // PayPwdChangedEvent react to the change.
                    EventBus.getDefault().post(new PayPwdChangedEvent());
                } else {
                    ToastUtil.show(UpdatePayPwdInputPwdActivity.this, response.getMessage());
                }
            }
        });
    }
}
