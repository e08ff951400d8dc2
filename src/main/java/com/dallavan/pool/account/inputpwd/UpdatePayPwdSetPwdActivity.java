package com.dallavan.pool.account.inputpwd;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.PayPwdChangedEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.setting.SafeCenterActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets a new payment password of 6 to 18 characters under operateToken. Back leads to the safe
 * center instead of simply closing.
 */
public class UpdatePayPwdSetPwdActivity extends BaseSubmitPwdActivity {
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int getTitleTextResId() {
        return R.string.change_pay_password;
    }

    @Override
    protected int getMinLength() {
        return 6;
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.change_pay_password_hint);
    }

    @Override
    protected int getErrorTipResId() {
        return R.string.old_pay_password_wrong;
    }

    @Override
    protected int getNotMatchTipResId() {
        return R.string.input_pwd_is_not_consistent;
    }

    @Override
    protected boolean finishOnBack() {
        return false;
    }

    @Override
    protected void onBack() {
        // finishOnBack returns false, so this replaces the default back behaviour with a jump to
        // SafeCenterActivity.
        SafeCenterActivity.start(this);
    }

    @Override
    protected int getMaxLength() {
        return 18;
    }

    @Override
    protected void submitPassword(String payPwd) {
        ApiClient.getInstance().setPayPassword(payPwd, operateToken).subscribe(new BaseObserver<HttpResult>()
        {
            @Override
            public void onFailure(ApiErrors.ApiError error) {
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
                    // The cached flag is written before the event is posted, so subscribers that
                    // read login data already see the payment password as set.
                    saveHasPaymentPassword();
                    EventBus.getDefault().post(new PayPwdChangedEvent());
                } else {
                    ToastUtil.show(UpdatePayPwdSetPwdActivity.this, response.getMessage());
                }
            }
        });
    }

    /**
     * Marks the cached LoginData as having a payment password, so later reads know without asking
     * the server again.
     */
    private void saveHasPaymentPassword() {
        LoginData loginUser = AccountUtils.getLoginData(this);
        if (loginUser != null) {
            loginUser.setHas_payment_password(true);
        }
        AccountUtils.saveLoginData(this, loginUser);
    }
}
