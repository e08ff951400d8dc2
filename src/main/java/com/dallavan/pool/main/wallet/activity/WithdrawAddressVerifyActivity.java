/*
 * Verification screen that submits a coin's withdrawal address after the user enters a payment
 * password, an email code and a two-factor code. `onCreate` injects the coin, operation, address
 * and address type, then sets `verifyToken`. The `isInputValid` override checks the inputs before
 * deferring to the base class, and `submitVerify` sends them with the address. On a success code
 * it shows a toast, posts a `CloseUpdateWithdrawAddressEvent` carrying the address, and finishes.
 * `Companion.navigate` opens the screen with the four values as extras.
 */
package com.dallavan.pool.main.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.rx.RxSchedulers;
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver;
import com.dallavan.pool.databinding.ActivityBaseVerifyNewBinding;
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent;
import com.dallavan.pool.main.verify.BaseVerifyActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.WithdrawAddressReqBody;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.UserInfoUtils;
import com.dallavan.pool.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Must match the path built in `Companion.navigate`.
 */
@Route(path = "/pool/main/wallet/withdrawaddressverifyactivity")
public final class WithdrawAddressVerifyActivity extends BaseVerifyActivity {
    public static final Companion Companion = new Companion();
    /**
     * All four fields default to "" and hold the injected extras once `onCreate` has run.
     */
    @Autowired public String coin = "";
    /**
     * "0" and "1" select the update or save success toast; other values show none.
     */
    @Autowired public String operateBusiness = "";
    @Autowired public String address = "";
    @Autowired public String addressType = "";

    /**
     * Sends the injected address data with the verification inputs. The result is moved to the
     * main thread and passed through `handleResult` before reaching the observer.
     */
    private void submitWithdrawAddress(
            String twoFaCode, String verifyType, String mailCode, String payPwd) {
        WithdrawAddressReqBody body =
                new WithdrawAddressReqBody(coin, address, addressType, twoFaCode, verifyType, mailCode, payPwd);
        HttpClient.create(ApiService.class)
                .updateWithdrawAddress(body)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(
                        new SimpleObserver<HttpResult<?>>() {
                            @SuppressLint({"CheckResult"})
                            @Override
                            public void onNext(HttpResult<?> t) {
                                LogUtils.Logger.debug("Corvin", "设置提现地址据请求成功：" + t);
                                hideLoading();
                                // On code 0, any `operateBusiness` value still posts the event and
                                // finishes; only the toast depends on it.
                                if (t.getCode() == 0) {
                                    if ("0".equals(operateBusiness)) {
                                        ToastUtil.show(getString(R.string.update_address_success));
                                    } else if ("1".equals(operateBusiness)) {
                                        ToastUtil.show(getString(R.string.address_save_success));
                                    }
                                    // The true flag plus the address and type let listeners pick
                                    // up the saved address.
                                    EventBus.getDefault()
                                            .post(
                                                    new CloseUpdateWithdrawAddressEvent(
                                                            true, WithdrawAddressVerifyActivity.this.address, addressType));
                                    finish();
                                } else {
                                    // A non-zero code only shows the message; the screen stays
                                    // open for another attempt.
                                    ToastUtil.show(t.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base observer's handling runs first, then loading is hidden
                                // and the error message shown.
                                super.onError(e);
                                hideLoading();
                                ToastUtil.show(e.getMessage());
                            }
                        });
    }

    @Override
    public void onPageClosed() {
        // A closed page sends a CloseUpdateWithdrawAddressEvent built with no arguments, unlike the one
        // sent on success.
        EventBus.getDefault().post(new CloseUpdateWithdrawAddressEvent());
        finish();
    }

    /**
     * Checks run in order and stop at the first failure. The payment password is checked only if
     * one is set: empty gives `pay_pwd_tip`, and failing the format check gives
     * `pay_pwd_length_tip`. An empty email code shows a toast, and an empty two-factor code sets
     * an error on its field.
     */
    @Override
    public boolean isInputValid(
            String payPwd, String emailCode, String verifyType, String twoFaCode) {
        if (UserInfoUtils.isPayPwdSet(AppContext.getContext())) {
            if (payPwd == null || payPwd.length() == 0) {
                ((ActivityBaseVerifyNewBinding) getVerifyBinding())
                        .inputPayPwd.setError(getString(R.string.pay_pwd_tip));
                return false;
            }
            if (!ValidateUtils.isPayPwdValid(payPwd)) {
                ((ActivityBaseVerifyNewBinding) getVerifyBinding())
                        .inputPayPwd.setError(getString(R.string.pay_pwd_length_tip));
                return false;
            }
        }
        if (emailCode == null || emailCode.length() == 0) {
            ToastUtil.show(getString(R.string.please_input_email_verify_code));
            return false;
        }
        if (twoFaCode == null || twoFaCode.length() == 0) {
            String errorTip = "";
            if (verifyType != null) {
                // Each hash case is confirmed with `equals`. "google_code" and "sms_code" get
                // their own tips, while any other or null `verifyType` sets an empty error but
                // still fails.
                switch (verifyType.hashCode()) {
                    case -335215565:
                        if (verifyType.equals("google_code")) {
                            errorTip = getString(R.string.please_input_two_factor_verify_code);
                        }
                        break;
                    case -103474925:
                        if (verifyType.equals("sms_code")) {
                            errorTip = getString(R.string.please_input_message_verify_code);
                        }
                        break;
                }
            }
            ((ActivityBaseVerifyNewBinding) getVerifyBinding()).input2faCode.setError(errorTip);
            return false;
        }
        // Reached only when every local check passes; the base class then decides.
        return super.isInputValid(payPwd, emailCode, verifyType, twoFaCode);
    }

    /**
     * Nulls become "" so the request body gets no null fields. The arguments are passed on in a
     * different order: two-factor, verify type, email, then password.
     */
    @Override
    public void submitVerify(String payPwd, String emailCode, String verifyType, String twoFaCode) {
        if (twoFaCode == null) {
            twoFaCode = "";
        }
        if (verifyType == null) {
            verifyType = "";
        }
        if (emailCode == null) {
            emailCode = "";
        }
        if (payPwd == null) {
            payPwd = "";
        }
        submitWithdrawAddress(twoFaCode, verifyType, emailCode, payPwd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after `super.onCreate`, so until this line the fields still hold "".
        ARouter.getInstance().inject(this);
        verifyToken = "change_withdraw_address";
    }

    public static final class Companion {

        private Companion() {}

        /**
         * The coin travels under "currentCoin", which the injector maps to the `coin` field.
         */
        public final void navigate(
                String coin, String operateBusiness, String address, String addressType) {
            ARouter.getInstance()
                    .build("/pool/main/wallet/withdrawaddressverifyactivity")
                    .withString("currentCoin", coin)
                    .withString("operateBusiness", operateBusiness)
                    .withString("address", address)
                    .withString("addressType", addressType)
                    .navigation();
        }
    }
}
