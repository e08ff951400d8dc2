/*
 * Abstract verification screen that asks for either an SMS code or an authenticator (TOTP) code,
 * and leaves the sending and checking of that code to subclasses. initView looks up the views that
 * bindListeners and initData later use, so it has to run before either of them. initData reads
 * intent extras and lets the subclass read its own. It fills any empty phone fields from the
 * stored login data, chooses authType and shows the matching view. In SMS mode it also starts the
 * 60-second resend countdown. A completed input goes to verifyCaptcha, and any of eight EventBus
 * events closes the screen.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.Bind2FACloseEvent;
import com.dallavan.pool.event.EmailUpdateEvent;
import com.dallavan.pool.event.PayPwdUpdateEvent;
import com.dallavan.pool.event.ResetLoginPwdEvent;
import com.dallavan.pool.event.SigninStatusUpdateEvent;
import com.dallavan.pool.event.UpdateBindGoogleEvent;
import com.dallavan.pool.event.UpdateBindPhoneEvent;
import com.dallavan.pool.event.UpdateLoginPwdEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.widget.CapchaInputView;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证码
 */
public abstract class BaseInputCapchaActivity extends BaseActivity implements CapchaInputView.OnInputCompleteListener {
    protected TextView titleView;
    protected TextView receiveSmsPhoneView;
    // 验证码类型
    protected int authType = -1;

    // 手机接收验证码的手机号
    protected String mobile;
    // 国家码
    protected String countryCode;
    protected String operateToken;
    protected String sequence;
    // 只有短信验证
    protected boolean smsOnly;
    protected String smsType;

    private CapchaInputView captchaInput;

    private RelativeLayout smsAuthContainer;
    private TextView authMethodRemind;
    private TextView errorRemind;

    private TextView getSmsButton;
    private CountDownTimer countDownTimer;

    /**
     * Set to false by startCountDown and back to true only in onFinish. The switch-to-SMS link
     * uses it so it does not send a second SMS while a countdown is running.
     */
    private boolean canResend = true;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        getSmsButton.setOnClickListener(this);
        captchaInput.setOnInputCompleteListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mobile = intent.getStringExtra("key4Mobile");
        countryCode = intent.getStringExtra("countryCode");
        operateToken = intent.getStringExtra("operateToken");
        sequence = intent.getStringExtra("sequence");
        smsOnly = intent.getBooleanExtra("smsOnly", false);
        smsType = intent.getStringExtra("smsType");

        // Runs after the common extras are read and before the stored defaults are applied, so a
        // subclass can read further extras and still have an empty mobile or country code filled
        // in below.
        handleIntent(intent); // 处理一些其他参数

        LoginData loginData = AccountUtils.getLoginData(this);
        if (loginData != null) {
            // Intent values take precedence, and stored values only fill null or empty ones.
            if (TextUtils.isEmpty(mobile)) {
                mobile = loginData.getMobile();
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = loginData.getCountry_code();
            }
            boolean hasTotpAuth = loginData.isHas_totp_auth();
            String email = loginData.getMobile();
            // An account with TOTP starts on the authenticator view. Otherwise it starts on SMS
            // when the value read on the line above is non-empty.
            if (hasTotpAuth) {
                authType = 1;
            } else if (!TextUtils.isEmpty(email)) {
                authType = 0;
            }
        }

        // 如果是短信验证
        if (smsOnly) {
            // smsOnly overrides the choice made from the login data.
            authType = 0;
        }

        if (authType == 0) {
            showSmsAuth();
        } else if (authType == 1) {
            showGoogleAuth();
        }

        // 发送验证码
        if (authType == 0) {
            // The countdown starts in both branches, so the resend button stays disabled for 60 s
            // even when no SMS is sent on load.
            if (shouldSendSmsOnLoad()) {
                startCountDown();
                requestSmsCode();
            } else {
                startCountDown();
            }
        }

        // 提示手机号
        receiveSmsPhoneView.setText(String.format(getString(R.string.input_capcha_by_sms_received_phone), mobile));
    }

    // 处理额外的字段
    protected abstract void handleIntent(Intent intent);

    // 请求短信验证码
    protected abstract void requestSmsCode();

    // 进入页面时是否立即发送短信验证码
    protected boolean shouldSendSmsOnLoad() {
        // Subclasses return false when a code has already been sent before this screen opens, so
        // only the countdown runs.
        return true;
    }

    // 切换到谷歌验证
    private void showGoogleAuth() {
        // INVISIBLE hides the SMS block but keeps its layout space. The link back to SMS is
        // offered only when the account has SMS auth. The old error text and any partly typed code
        // are cleared.
        authType = 1;
        titleView.setText(getString(R.string.input_capcha_by_google_title));
        smsAuthContainer.setVisibility(View.INVISIBLE);

        if (AccountUtils.hasSmsAuth(this)) {
            authMethodRemind.setText(buildSmsSwitchText());
        } else {
            authMethodRemind.setText(null);
        }

        errorRemind.setText(null);
        captchaInput.clearCapcha();
    }

    // 切换到短信验证
    private void showSmsAuth() {
        // With smsOnly the switch link is blanked, so the user cannot leave SMS mode. Otherwise
        // the link appears only when the account has Google auth.
        authType = 0;
        titleView.setText(getString(R.string.input_capcha_by_title));
        smsAuthContainer.setVisibility(View.VISIBLE);

        if (smsOnly) {
            authMethodRemind.setText(null);
        } else {
            if (AccountUtils.hasGoogleAuth(this)) {
                authMethodRemind.setText(buildGoogleSwitchText());
            } else {
                authMethodRemind.setText(null);
            }
        }

        errorRemind.setText(null);
        captchaInput.clearCapcha();
    }

    // 构造切换到短信验证
    private SpannableString buildSmsSwitchText() {
        // Grey prefix followed by a coloured, tappable label. The click span covers
        // switchTo.length() to the end; for example, with a 6-character prefix and a 3-character
        // label, characters 6 to 9 are tappable. A tap sends a new SMS only if no countdown is
        // running, and then always switches to SMS mode.
        String switchTo = getString(R.string.switch_to);
        String smsAuth = getString(R.string.input_capcha_sms_auth);
        getString(R.string.switch_to);
        getString(R.string.input_capcha_google_auth);
        SpannableString spannableString = new SpannableString(switchTo + smsAuth);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (canResend) {
                    startCountDown();
                    requestSmsCode();
                }
                showSmsAuth();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Uses the link colour and removes the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, switchTo.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0, switchTo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")), switchTo.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    // 构造切换到google验证
    private SpannableString buildGoogleSwitchText() {
        getString(R.string.switch_to);
        getString(R.string.input_capcha_sms_auth);
        // Same layout as buildSmsSwitchText, but a tap only switches the view and requests
        // nothing.
        String switchTo = getString(R.string.switch_to);
        String google = getString(R.string.input_capcha_google_auth);
        SpannableString spannableString = new SpannableString(switchTo + google);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showGoogleAuth();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去除字体下划线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, switchTo.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0, switchTo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")), switchTo.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_capcha;
    }

    protected int getHeaderType() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        receiveSmsPhoneView = findViewById(R.id.tx_receive_sms_phone);
        getSmsButton = findViewById(R.id.tx_get_sms_capcha);
        captchaInput = findViewById(R.id.capcha_input_sms_capcha);

        smsAuthContainer = findViewById(R.id.rl_sms_auth_account_container);

        titleView = findViewById(R.id.input_capcha_title);
        authMethodRemind = findViewById(R.id.tx_auth_method_remind);
        // LinkMovementMethod is what passes taps to the ClickableSpan. The transparent highlight
        // removes the tap highlight behind the link.
        authMethodRemind.setMovementMethod(LinkMovementMethod.getInstance());
        authMethodRemind.setHighlightColor(getResources().getColor(android.R.color.transparent));
        errorRemind = findViewById(R.id.tx_capcha_error_remind);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tx_get_sms_capcha:
                // The button is disabled while the countdown runs, so this path is normally
                // reachable only after onFinish re-enables it.
                startCountDown();
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    protected void startCountDown() {
        canResend = false;
        getSmsButton.setEnabled(false);
        getSmsButton.setTextColor(Color.parseColor("#4a4a4a"));
        if (countDownTimer == null) {
            // Built once and reused, so each later call to start() counts down the full 60 s
            // again, ticking every 1000 ms.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left; 59400 ms gives 59400 / 1000 = 59, shown as "59s".
                    getSmsButton.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    canResend = true;
                    getSmsButton.setEnabled(true);
                    getSmsButton.setTextColor(Color.parseColor("#ad85c2"));
                    getSmsButton.setText(getString(R.string.input_capcha_rsend_sms_capcha));
                }
            };
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onBackClick() {
        // A confirmation is asked for only in SMS mode. Authenticator mode, or no mode at all
        // (-1), closes at once.
        if (authType == 0) {
            showExitDialog(getString(R.string.back_captcha_page_remind));
        } else {
            finish();
        }
    }

    @Override
    protected void onCloseClick() {
        if (authType == 0) {
            showExitDialog(getString(R.string.close_captcha_page_remind));
        } else {
            finish();
        }
    }

    /**
     * The screen closes only on confirm; dismissing the dialog keeps it open.
     */
    private void showExitDialog(String dialogMessage) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(BaseInputCapchaActivity.this);
        dialog.setMessage(dialogMessage);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(DialogHolder dialog) {
                super.onConfirm(dialog);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onInputComplete(String captcha) {
        // Called by CapchaInputView when the full code has been typed. The subclass checks it and
        // can report the outcome with showError or hideError.
        verifyCaptcha(captcha);
    }

    protected abstract void verifyCaptcha(String captcha);

    protected void showError(String errorMessage) {
        errorRemind.setVisibility(View.VISIBLE);
        errorRemind.setText(errorMessage);
    }

    protected void hideError() {
        // Hides the view but keeps its text. The text is cleared only when showSmsAuth or
        // showGoogleAuth runs.
        errorRemind.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is
        // destroyed. Setting the field to null lets a later startCountDown build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    ////--------------------------------------------接收到绑定事件 通通finish掉当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBind2FACloseEvent(Bind2FACloseEvent event) {
        // MAIN mode delivers the event on the UI thread, where finish() is called. Each of the
        // seven handlers below does the same for its own event type.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailUpdate(EmailUpdateEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPwdUpdate(PayPwdUpdateEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetLoginPwd(ResetLoginPwdEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSigninStatusUpdate(SigninStatusUpdateEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBindGoogle(UpdateBindGoogleEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBindPhone(UpdateBindPhoneEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLoginPwd(UpdateLoginPwdEvent event) {
        finish();
    }

}
