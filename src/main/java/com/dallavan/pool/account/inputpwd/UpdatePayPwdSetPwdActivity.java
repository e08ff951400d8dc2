/*
 * Screen that sets a new pay password, built on BaseSubmitPwdActivity. It asks for a masked
 * numeric password of 6 to 18 characters and supplies the wrong-password and mismatch tips.
 * submitPwd sends the password with operateToken. On code 0 it marks the stored login data as
 * having a payment password and then posts a PayPwdChangedEvent. Back jumps to SafeCenterActivity.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.text.InputType;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.PayPwdChangedEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;

import org.greenrobot.eventbus.EventBus;

public class UpdatePayPwdSetPwdActivity extends BaseSubmitPwdActivity {
    /**
     * Reads no extras of its own.
     */
    @Override
    protected void parseIntent(Intent intent) {

    }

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

    protected int getErrorTipResId() {
        return R.string.old_pay_password_wrong;
    }

    protected int getNotMatchTipResId() {
        return R.string.input_pwd_is_not_consistent;
    }

    protected boolean finishOnBack() {
        return false;
    }

    @Override
    protected void onBackClick() {
        // Replaces the default back behaviour with a jump to SafeCenterActivity.
        SafeCenterActivity.jump();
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

    @Override
    protected void submitPwd(String payPwd) {
        ApiClient.getInstance().setPayPassword(payPwd, operateToken).subscribe(new BaseObserver<HttpResult>()
        {
            @Override
            public void onFailure(ApiErrors.ApiError error) {
                // Responses arriving while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }

                ToastUtil.show(UpdatePayPwdSetPwdActivity.this, error.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                if (isFinishing()) {
                    return;
                }

                if (response == null)
                    return;

                if (response.getCode() == 0) {
                    // The flag is saved before the event is posted, so any subscriber that reads
                    // the stored login data already sees it set.
                    saveHasPaymentPassword();
                    EventBus.getDefault().post(new PayPwdChangedEvent());
                } else {
                    ToastUtil.show(UpdatePayPwdSetPwdActivity.this, response.getMessage());
                }
            }
        });
    }

    /**
     * Reads the stored login data, sets has_payment_password and saves it back, so the flag lasts
     * beyond this screen.
     */
    private void saveHasPaymentPassword() {
        LoginData loginUser = AccountUtils.getLoginData(this);
        if (loginUser != null) {
            loginUser.setHas_payment_password(true);
        }
        AccountUtils.saveLoginData(this, loginUser);
    }
}
