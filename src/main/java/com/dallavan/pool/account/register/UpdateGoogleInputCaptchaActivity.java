/*
 * Lets the user type an authenticator code to finish binding or changing it. readIntentExtras
 * keeps the operate token and the "from" value, and registerListeners sends each completed code to
 * verifyCaptcha. verifyCaptcha submits the code with that token to updateGoogleAuth. A result code
 * of 0 marks the stored login data as having TOTP auth, posts TotpAuthChangedEvent, may open the
 * main screen, and then posts CloseGoogleEvent. This page subscribes to that event itself, so the
 * same post that closes the other listening pages also finishes it.
 */
package com.dallavan.pool.account.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.TotpAuthChangedEvent;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.widget.CaptchaInputView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateGoogleInputCaptchaActivity extends BaseActivity {
    /**
     * Credential from the previous page, sent unchanged with every code to updateGoogleAuth.
     */
    private String operateToken;
    /**
     * The "from" extra; only the value "0" sends the user to the main screen after a successful
     * verification.
     */
    private String source;
    private CaptchaInputView captchaInput;
    private TextView errorText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_google_input_captcha;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCloseClick() {
        // 关闭输入验证码页面,发送通知关闭更新Google验证业务流程
        EventBus.getDefault().post(new CloseGoogleEvent());
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Registration lets onCloseUpdateGoogle receive CloseGoogleEvent; captchaInput must
        // already be set by initViews when this runs, or the next call fails.
        EventBus.getDefault().register(this);
        // 监听输入验证码完成
        captchaInput.setOnInputCompleteListener(new CaptchaInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // 当输入完成时，提交验证码
                verifyCaptcha(code);
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // 获取上个页面传递过来的参数
        Intent intent = getIntent();
        // 凭证
        operateToken = intent.getStringExtra("operateToken");
        source = intent.getStringExtra("from");
        intent.getIntExtra("business", -1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 验证码输入框
        captchaInput = findViewById(R.id.captcha_input);
        // 错误提示消息文本框
        errorText = findViewById(R.id.error_text);
    }

    protected void hideError() {
        // INVISIBLE rather than GONE keeps the text's space in the layout, so the input above does
        // not move when an error appears or clears.
        errorText.setVisibility(View.INVISIBLE);
        errorText.setText(null);
    }

    protected void showError(String errMsg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errMsg);
    }

    /**
     * 提交验证码
     *
     * @param code 验证码
     */
    private void verifyCaptcha(String code) {
        ApiClient.getApi()
                .updateGoogleAuth(code, operateToken)
                .subscribe(
                        new ApiObserver<HttpResult>(this) {
                            @Override
                            public void onNext(HttpResult result) {
                                // The reply can arrive after the page began closing; returning
                                // early avoids updating views or posting events for a page that is
                                // going away.
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                // For example, code 0 clears the inline error and finishes the
                                // flow, code 4014 shows the server message under the input, and
                                // any other code such as 500 shows it as a toast.
                                switch (result.getCode()) {
                                    case 0:
                                        hideError();
                                        onVerifySuccess();
                                        break;

                                    case 4014:
                                        showError(result.getMessage());
                                        break;

                                    default:
                                        ToastUtil.show(UpdateGoogleInputCaptchaActivity.this, result.getMessage());
                                        break;
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(UpdateGoogleInputCaptchaActivity.this, e.getMessage());
                            }
                        });
    }

    /**
     * 验证成功
     */
    private void onVerifySuccess() {
        // 更新SaveUser里的has_totp_auth
        LoginData saveUser = AccountUtils.getLoginData(this);
        // With no stored login data there is nothing to flag, but the later events are still
        // posted, so the flow completes either way.
        if (saveUser != null) {
            saveUser.setHas_totp_auth(true);
        }
        AccountUtils.saveLoginData(this, saveUser);
        // 告诉业务流程Activity流程走完成功了
        EventBus.getDefault().post(new TotpAuthChangedEvent());
        // from 为 "0" 时跳转主页面
        if ("0".equals(source)) {
            // 跳转主页面
            MainActivity.Companion.forward2Main(this);
        }
        // 关闭当前所有验证页面
        EventBus.getDefault().post(new CloseGoogleEvent(true));
    }

    /**
     * 关闭Google验证码信息录入页面
     *
     * @param closeEvent 关闭Google验证码信息录入页面 EventBus事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseGoogleEvent closeEvent) {
        // Finishes on any CloseGoogleEvent; the value passed to the event's constructor is not
        // read here.
        finish();
    }
}
