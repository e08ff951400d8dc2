/*
 * Runs the code screen for a flow that, once a code is accepted, updates the phone number on the
 * account, refreshes system data and opens the main screen. requestCaptcha replaces operateToken
 * with the token the server returns, and submitCode sends the typed code with the current
 * operateToken to updatePhone. On success the new country code and mobile are written into the
 * saved login data, and then system data is fetched. Only when that fetch also succeeds are the
 * login and refresh events posted and the main screen opened. Leaving goes to the login screen
 * rather than just closing, asking first in SMS mode.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.hybrid.RefreshEvent;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.account.UpdatePhoneData;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;

public class Bind2FAInputCaptchaActivity extends BaseInputCaptchaActivity {
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Back leads to the login screen instead of the previous one; in SMS mode this happens only
     * after the dialog is confirmed.
     */
    @Override
    protected void onBackClick() {
        if (mode == 0) {
            showErrorDialog(getString(R.string.give_up_to_change_mobile));
        } else {
            LoginActivity.Companion.forward2Login(this);
        }
    }

    private void showErrorDialog(String errorInfo) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setMessage(errorInfo);
        dialogBuilder.setCallback(new DialogCallback() {
            @Override
            public void onDialogClick(DialogHolder dialog) {
                super.onDialogClick(dialog);
                LoginActivity.Companion.forward2Login(Bind2FAInputCaptchaActivity.this);
            }
        });
        dialogBuilder.show();
    }

    /**
     * On code 0 with data, the returned token replaces operateToken, and later submissions use
     * that token. Other codes and errors only show a toast.
     */
    @Override
    protected void requestCaptcha() {
        ApiClient.getInstance().getToken(operateToken)
                .subscribe(new ApiObserver<HttpResult<ToGetTokenData>>() {
                    @Override
                    public void onError(ExceptionHandler.ApiException e) {
                        // Every callback in this class starts with this isFinishing check, so no
                        // toast or state change happens once the screen is closing.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<ToGetTokenData> toGetTokenDataHttpResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (toGetTokenDataHttpResult == null) {
                            return;
                        }
                        if (toGetTokenDataHttpResult.getCode() == 0) {
                            ToGetTokenData toGetTokenData = toGetTokenDataHttpResult.getData();
                            if (toGetTokenData != null) {
                                operateToken = toGetTokenData.getToken();
                            }
                        } else {
                            ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, toGetTokenDataHttpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * No code is sent on entry, yet initData still starts the countdown. In SMS mode the first
     * code therefore comes from the resend button after 60 s, because the TOTP link also skips its
     * request while the countdown runs.
     */
    @Override
    protected boolean shouldAutoRequest() {
        return false;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    /**
     * Code 0 hides the error and saves the returned phone data. Codes 4014 and 4023 show the
     * server message under the input so the user can type again. Any other code shows the message
     * as a toast.
     */
    @Override
    protected void submitCode(String content) {
        ApiClient.getInstance().updatePhone(content, operateToken)
                .subscribe(new ApiObserver<HttpResult<UpdatePhoneData>>() {
                    @Override
                    public void onError(ExceptionHandler.ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<UpdatePhoneData> updatePhoneDataHttpResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (updatePhoneDataHttpResult == null) {
                            return;
                        }
                        int code = updatePhoneDataHttpResult.getCode();
                        if (code == 0) {
                            hideError();
                            UpdatePhoneData updatePhoneData = updatePhoneDataHttpResult.getData();
                            saveUpdatedPhone(updatePhoneData);
                        } else if (code == 4014 || code == 4023) {
                            showError(updatePhoneDataHttpResult.getMessage());
                        } else {
                            ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, updatePhoneDataHttpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Does nothing when the response has no data. Otherwise it copies the country code and mobile
     * into the saved login and stores it before fetchSystemData runs, so a later failure there
     * leaves the new phone already saved.
     */
    private void saveUpdatedPhone(UpdatePhoneData updatePhoneData) {
        if (updatePhoneData != null) {
            LoginData loginData = AccountUtils.getLoginData(Bind2FAInputCaptchaActivity.this);
            if (loginData != null) {
                loginData.setCountry_code(updatePhoneData.getCountry_code());
                loginData.setMobile(updatePhoneData.getMobile());
            }
            AccountUtils.saveLoginData(this, loginData);
            fetchSystemData();
        }
    }

    /**
     * On code 0 this stores the system data, posts LoginEvent(0), shows the success toast, opens
     * the main screen and posts RefreshEvent, in that order. On any other code only the message is
     * shown, and the user stays on this screen.
     */
    private void fetchSystemData() {
        ApiClient.getInstance().getSystemData()
                .subscribe(new ApiObserver<HttpResult<SystemData>>() {
                    @Override
                    public void onError(ExceptionHandler.ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<SystemData> systemDataHttpResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (systemDataHttpResult == null) {
                            return;
                        }
                        if (systemDataHttpResult.getCode() == 0) {
                            CoinUtils.saveSystemData(Bind2FAInputCaptchaActivity.this, systemDataHttpResult.getData());
                            EventBus.getDefault().post(new LoginEvent(0));
                            ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, getString(R.string.login_registration_success));
                            MainActivity.Companion.forward2Main(Bind2FAInputCaptchaActivity.this);
                            EventBus.getDefault().post(new RefreshEvent());
                        } else {
                            ToastUtil.showToast(Bind2FAInputCaptchaActivity.this, systemDataHttpResult.getMessage());
                        }
                    }
                });
    }
}
