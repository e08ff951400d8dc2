/*
 * Finishes setting or changing the payment password. The token from the verify step arrives under
 * the "operateToken" extra and goes into each UpdatePwdBody along with the new password.
 * isExtraValid checks the format and the match of two fields, each capped at six characters.
 * submitPassword then picks the request from AccountUtils.hasPaymentPassword: with a password it
 * calls changePayPwd, without one it calls setPayPwd and also marks has_payment_password true in
 * the cached login data. Both success paths post PayPwdUpdatedEvent(true), and leaving the screen
 * posts an empty one.
 */
package com.dallavan.pool.account.pwd.paypwd;

import android.content.Context;
import android.content.Intent;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.PayPwdUpdatedEvent;
import com.dallavan.pool.account.pwd.BaseUpdatePwdSubmitActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.pwd.UpdatePwdBody;

import org.greenrobot.eventbus.EventBus;

public class UpdatePayPwdSubmitActivity extends BaseUpdatePwdSubmitActivity {
    public static void start(Context context, String operateToken) {
        Intent intent = new Intent(context, UpdatePayPwdSubmitActivity.class);
        // The verify screens put their server token here, so this key must match what the submit
        // flow reads as operateToken.
        intent.putExtra("operateToken", operateToken);
        context.startActivity(intent);
    }

    /**
     * Reached when no payment password exists yet. It sends the body to setPayPwd.
     */
    private void updatePayPassword(String confirm) {
        UpdatePwdBody body = new UpdatePwdBody(operateToken, confirm);
        HttpClient.create(ApiService.class)
                .setPayPwd(body)
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            ToastUtil.show(getString(2131756061));
                            // The cache is updated before the event goes out, so anything reading
                            // the login data on PayPwdUpdatedEvent sees that a password now
                            // exists.
                            markPaymentPasswordSet();
                            EventBus.getDefault().post(new PayPwdUpdatedEvent(true));
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Reached when a payment password already exists. It sends the body to changePayPwd and does
     * not touch the cache, since has_payment_password is already set.
     */
    private void setupPayPassword(String confirm) {
        UpdatePwdBody body = new UpdatePwdBody(operateToken, confirm);
        HttpClient.create(ApiService.class)
                .changePayPwd(body)
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            ToastUtil.show(getString(2131756212));
                            EventBus.getDefault().post(new PayPwdUpdatedEvent(true));
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    protected void postCancelEvent() {
        EventBus.getDefault().post(new PayPwdUpdatedEvent());
    }

    @Override
    protected void submitPassword(String pwd) {
        // Example: hasPaymentPassword true leads to setupPayPassword and changePayPwd; false leads
        // to updatePayPassword, setPayPwd and the cache update.
        if (AccountUtils.hasPaymentPassword(AppContext.getContext())) {
            setupPayPassword(pwd);
        } else {
            updatePayPassword(pwd);
        }
    }

    @Override
    protected boolean isExtraValid(String pwd, String confirm) {
        // The format of the first field is checked before the match, and each failure marks only
        // the field concerned. Base rules run only when both checks pass.
        if (!InputValidator.isValidPayPwd(pwd)) {
            passwordInput.setError(getString(2131755986));
            return false;
        } else if (!isConfirmMatch(pwd, confirm)) {
            confirmInput.setError(getString(2131756178));
            return false;
        }
        return super.isExtraValid(pwd, confirm);
    }

    @Override
    protected int getTitleRes() {
        // Uses the same flag as submitPassword, so the title always matches the kind of request
        // that will be sent.
        return AccountUtils.hasPaymentPassword(AppContext.getContext()) ? 2131756211 : 2131756060;
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordInput.setTitle(getString(2131756248));
        passwordInput.setHint(getString(2131755870));
        // Both fields get the same cap and input type, so a confirmation can always be typed to
        // match.
        passwordInput.setMaxLength(6);
        passwordInput.setInputType(4);
        confirmInput.setHint(getString(2131755274));
        confirmInput.setMaxLength(6);
        confirmInput.setInputType(4);
    }

    private void markPaymentPasswordSet() {
        // When nothing is cached, the null value is still passed to saveLoginData.
        LoginData data = AccountUtils.getLoginData(this);
        if (data != null) {
            data.setHas_payment_password(true);
        }
        AccountUtils.saveLoginData(this, data);
    }
}
