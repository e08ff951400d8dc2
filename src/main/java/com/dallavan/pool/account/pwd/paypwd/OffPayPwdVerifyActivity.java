/*
 * Turns payment-password verification off. The user enters the payment password, which is sent
 * with a false flag through updatePayPwdStatus. On code 0 it clears is_payment_verify in the
 * cached login data, then posts PayPwdVerifyEvent(false, true). initData and initViews cut the
 * shared verify layout down to one input of up to six characters: both switches, the secondary
 * layout and the confirm button are hidden and the help view is shown. Leaving the screen posts an
 * empty PayPwdVerifyEvent.
 */
package com.dallavan.pool.account.pwd.paypwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.PayPwdVerifyEvent;
import com.dallavan.pool.account.inputpwd.BaseVerifyActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody;

import org.greenrobot.eventbus.EventBus;

public class OffPayPwdVerifyActivity extends BaseVerifyActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, OffPayPwdVerifyActivity.class));
    }

    @Override
    protected void postCancelEvent() {
        EventBus.getDefault().post(new PayPwdVerifyEvent());
    }

    @Override
    protected void initData() {
        super.initData();
        // Hidden after super.initData, so the base setup runs in full first and this screen only
        // removes the two switches.
        primarySwitch.setVisibility(View.GONE);
        secondarySwitch.setVisibility(View.GONE);
    }

    @Override
    protected boolean checkInputs(String payPwd, String google, String sms) {
        // An empty entry gets a toast and a password failing isValidPayPwd marks the field. No
        // code check is made here before the base rules.
        if (TextUtils.isEmpty(payPwd)) {
            ToastUtil.show(getString(2131755924));
            return false;
        } else if (!InputValidator.isValidPayPwd(payPwd)) {
            mainInput.setError(getString(2131755986));
            return false;
        }
        return super.checkInputs(payPwd, google, sms);
    }

    @Override
    protected void submitVerify(String payPwd, String google, String sms) {
        // The false in the body is the requested new status, so this request switches payment
        // verification off.
        HttpClient.create(ApiService.class)
                .updatePayPwdStatus(new UpdatePayPwdStatusBody(payPwd, false))
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        // A null result is ignored and neither the cache nor any event is touched.
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            // The cached login data is updated before the event with (false, true)
                            // goes out. Anything that reads AccountUtils.getLoginData on that event
                            // then sees payment verification off.
                            refreshVerifyViews();
                            EventBus.getDefault().post(new PayPwdVerifyEvent(false, true));
                        } else {
                            // On a non-zero code only the message is shown, so the cached flag
                            // stays as it was.
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        confirmButton.setVisibility(View.GONE);
        mainInput.setInputType(4);
        // The cap of six matches the payment-password fields on UpdatePayPwdSubmitActivity.
        mainInput.setMaxLength(6);
        mainInput.setTitle(getString(2131755871));
        mainInput.setHint(getString(2131755870));
        secondaryLayout.setVisibility(View.GONE);
        resetLink.setText(getString(2131755261));
        helpView.setVisibility(View.VISIBLE);
    }

    // Stores the cached login data with payment verification turned off
    private void refreshVerifyViews() {
        // Reads through this activity but saves through the application context. When nothing is
        // cached, the null value is still passed to saveLoginData.
        LoginData data = AccountUtils.getLoginData(this);
        if (data != null) {
            data.setIs_payment_verify(false);
        }
        AccountUtils.saveLoginData(AppContext.getContext(), data);
    }
}
