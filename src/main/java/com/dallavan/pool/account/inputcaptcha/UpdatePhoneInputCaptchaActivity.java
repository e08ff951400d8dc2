/*
 * Confirms a new phone number for an account: it requests an SMS code for the number and country
 * code, then submits the typed code to bind or change the mobile. It then saves the new number
 * into the stored login data and announces the change with AccountChangedEvent. Both requests go
 * through RxHelper with schedulers and an observer tied to this activity, and they share
 * operateToken, which a successful code request replaces. Closing in mode 0 asks for confirmation
 * first.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.AccountChangedEvent;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody;
import com.dallavan.pool.model.phone.UpdatePhoneBody;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import org.greenrobot.eventbus.EventBus;

public class UpdatePhoneInputCaptchaActivity extends BaseInputCaptchaActivity {
    /**
     * Copied from the "from" extra. The value "0" makes saveUpdatedPhone open the main screen.
     */
    private String fromSource;

    /**
     * Starts this screen from any Context and puts each argument into the intent under the key
     * shown. parseIntent in this class reads only "from".
     */
    public static void launchUpdatePhone(Context from, String operateToken, String key4Mobile, String newCountryCode, boolean onlyForSmsVerifyEnabled, String fromSource) {
        Intent intent = new Intent(from, UpdatePhoneInputCaptchaActivity.class);
        intent.putExtra("operateToken", operateToken);
        intent.putExtra("key4Mobile", key4Mobile);
        intent.putExtra("countryCode", newCountryCode);
        intent.putExtra("smsOnly", onlyForSmsVerifyEnabled);
        intent.putExtra("from", fromSource);
        from.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        fromSource = intent.getStringExtra("from");
    }

    @Override
    protected boolean shouldAutoRequest() {
        return true;
    }

    /**
     * In mode 0, closing shows a dialog, and the event is posted only from its positive button. In
     * every other mode, AccountChangedEvent is posted at once. Neither path calls finish here.
     */
    @Override
    protected void onCloseClick() {
        if (mode == 0) {
            showConfirmDialog(getString(R.string.update_phone_pending));
        } else {
            EventBus.getDefault().post(new AccountChangedEvent());
        }
    }

    @Override
    protected void requestCaptcha() {
        // The key depends on whether a mobile number is already bound. submitCode computes it
        // again, so both calls send the same key only if that state has not changed in between.
        String key = AccountUtils.hasBoundMobile(this) ? "change_mobile" : "bind_mobile";
        // There are no isFinishing checks here, unlike the other screens. Instead, the schedulers
        // and the observer are both built with this activity.
        RxHelper.create(ApiService.class)
                .getPhoneCaptcha(new GetPhoneCaptchaBody(operateToken, countryCode, mobile, key))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<TokenData>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<TokenData> result) {
                        if (result == null) {
                            return;
                        }

                        int code = result.getCode();
                        if (code == 0) {
                            TokenData data = result.getData();
                            if (data != null) {
                                operateToken = data.getToken();
                            }
                        } else {
                            // A nonzero code only shows the message and leaves operateToken
                            // unchanged.
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void submitCode(String captcha) {
        String key = AccountUtils.hasBoundMobile(this) ? "change_mobile" : "bind_mobile";
        RxHelper.create(ApiService.class)
                .updatePhone(new UpdatePhoneBody(operateToken, countryCode, mobile, captcha, key))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }

                        int code = result.getCode();
                        if (code == 0) {
                            hideError();
                            // Saves the countryCode and mobile fields that were just sent, not
                            // values taken from the reply.
                            saveUpdatedPhone(countryCode, mobile);
                        } else if (code == 4023
                                || code == 4014) {
                            // Codes 4023 and 4014 go to showError. Other codes only show
                            // the message.
                            showError(result.getMessage());
                        } else {
                            ToastUtil.show(UpdatePhoneInputCaptchaActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * The new values are written only when login data exists and both strings are nonempty.
     * updateLoginData is called in every case, with the object as loaded when the check fails. For
     * example, country code "1" with number "5551234" updates both fields, while an empty number
     * updates neither.
     */
    private void saveUpdatedPhone(String newCountryCode, String newPhone) {
        final LoginData user = AccountUtils.getLoginData(this);
        if (user != null && !TextUtils.isEmpty(newCountryCode) && !TextUtils.isEmpty(newPhone)) {
            // 更新用户信息的手机号码
            user.setCountry_code(newCountryCode);
            user.setMobile(newPhone);
        }
        AccountUtils.updateLoginData(this, user);
        if ("0".equals(fromSource)) {
            MainActivity.Companion.forward2Main(this);
        }
        // Only this success path passes true. The close and dialog paths post the event without an
        // argument.
        EventBus.getDefault().post(new AccountChangedEvent(true));
    }

    /**
     * No negative text is set, and only the positive button posts AccountChangedEvent.
     */
    private void showConfirmDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog<>(this);
        confirmDialog.setMessage(msg);
        confirmDialog.setListener(new ConfirmListener() {
            @Override
            public void onPositiveClick(ConfirmDialogView confirmView) {
                super.onPositiveClick(confirmView);
                EventBus.getDefault().post(new AccountChangedEvent());
            }
        });
        confirmDialog.show();
    }
}
