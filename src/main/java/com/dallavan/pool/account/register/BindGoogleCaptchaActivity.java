/*
 * Screen where the user types an authenticator code to bind Google auth. The completed code is
 * sent with operateToken to bindGoogleAuth. On result code 0 it marks the stored login data as
 * having TOTP, saves it and posts UpdateBindGoogleEvent, which closes any open
 * BaseInputCapchaActivity screens. The business extra then picks the next step. With 0 it fetches
 * system data, signals login and opens the main screen. With 1 it goes to the safe centre. The
 * close button uses the same business values.
 */
package com.dallavan.pool.account.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.event.UpdateBindGoogleEvent;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.widget.CapchaInputView;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定谷歌
 */
public class BindGoogleCaptchaActivity extends BaseActivity {

    private CapchaInputView captchaInput;

    private TextView errorRemind;

    /**
     * Read from the "business" extra, default -1. Only 0 (continue to login) and 1 (safe centre)
     * are handled. With any other value, close does nothing and a successful bind stays on this
     * screen.
     */
    private int business;

    /**
     * Taken from the intent and sent unchanged with the typed code; this class never sets it.
     */
    private String operateToken;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        captchaInput.setOnInputCompleteListener(new CapchaInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String captcha) {
                bindGoogleCode(captcha);
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        business = intent.getIntExtra("business", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_google_input_captcha;
    }

    protected int getHeaderType() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        captchaInput = findViewById(R.id.capcha_input_google_code);
        errorRemind = findViewById(R.id.tx_capcha_error_remind);
    }

    @Override
    protected void onCloseClick() {
        // No finish() here; leaving the screen depends on the navigation started in each branch.
        if (business == 0) {
            LoginActivity.Companion.forward2Login(this);
        } else if (business == 1) {
            SafeCenterActivity.jump();
        }
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    private void bindGoogleCode(String captcha) {
        ApiClient.getInstance().bindGoogleAuth(captcha, operateToken)
                .subscribe(new HttpSubscriber<HttpResult>(this) {
                    @Override
                    public void onNext(HttpResult result) {
                        // Skips all UI work if the activity is already closing, and ignores a null
                        // result.
                        if (isFinishing() || result == null) {
                            return;
                        }
                        int code = result.getCode();
                        if (code == 0) {
                            hideError();
                            onBindSuccess();
                        } else if (code == 4014) {
                            showError(result.getMessage());
                        } else {
                            ToastUtil.showToast(BindGoogleCaptchaActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onApiError(ApiErrors.ApiException exception) {
                        if (!isFinishing()) {
                            ToastUtil.showToast(BindGoogleCaptchaActivity.this, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * 绑定成功
     */
    private void onBindSuccess() {
        LoginData loginData = AccountUtils.getLoginData(this);
        // Marking has_totp_auth makes later verification screens start on the authenticator view.
        // The data is saved before the event is posted, so subscribers that read stored data see
        // the binding.
        if (loginData != null) {
            loginData.setHas_totp_auth(true);
        }
        AccountUtils.saveLoginData(this, loginData);
        EventBus.getDefault().post(new UpdateBindGoogleEvent());
        if (business == 0) {
            fetchSystemDataAndLogin();
        } else if (business == 1) {
            SafeCenterActivity.jump();
        }
    }

    /**
     * 登陆
     */
    private void fetchSystemDataAndLogin() {
        // Runs only when business is 0, after a successful bind. The main screen opens only if
        // this request returns code 0; otherwise the user gets a toast and stays here.
        ApiClient.getInstance().getSystemData()
                .subscribe(new HttpSubscriber<HttpResult<SystemData>>() {
                    @Override
                    public void onNext(HttpResult<SystemData> result) {
                        if (isFinishing() || result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            SystemData systemData = result.getData();
                            // Saved before the login-success event and the main screen opens, so the
                            // data is already stored when they run.
                            CoinUtils.saveSystemData(BindGoogleCaptchaActivity.this, systemData);
                            EventBus.getDefault().post(new LoginEvent(0));
                            ToastUtil.showToast(BindGoogleCaptchaActivity.this, getString(R.string.login_success));
                            MainActivity.Companion.forward2Main(BindGoogleCaptchaActivity.this);
                            // Closes this screen after opening the main screen.
                            finish();
                        } else {
                            ToastUtil.showToast(BindGoogleCaptchaActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onApiError(ApiErrors.ApiException exception) {
                        if (!isFinishing()) {
                            ToastUtil.showToast(BindGoogleCaptchaActivity.this, exception.getMessage());
                        }
                    }
                });
    }

    protected void showError(String errorMessage) {
        errorRemind.setVisibility(View.VISIBLE);
        errorRemind.setText(errorMessage);
    }

    protected void hideError() {
        errorRemind.setVisibility(View.INVISIBLE);
        // Unlike the base class version, this also clears the old message text.
        errorRemind.setText(null);
    }
}
