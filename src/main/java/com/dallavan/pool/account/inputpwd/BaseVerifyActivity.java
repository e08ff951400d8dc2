/*
 * Runs a two-factor verification screen that checks the user with either a Google authenticator
 * code or an SMS code, and has a separate update mode built around a captcha input. initViews
 * binds all views and, outside update mode, picks the starting mode from the AccountUtils flags.
 * initData reads the "business" extra and decides which switch control is shown, so it relies on
 * the views bound in initViews. The shared verifyMode field (-1 undecided, 0 Google, 1 SMS)
 * decides the auth type string, the help page and the input read in every later step. An SMS send
 * starts a 60-second countdown that clears canSendCode; a completed captcha is either verified on
 * the server for a token or handed to onCaptchaComplete, and any of the close events finishes the
 * screen.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.CloseUpdateEmailEvent;
import com.dallavan.pool.event.CloseUpdateGoogleEvent;
import com.dallavan.pool.event.CloseUpdateLoginPwdEvent;
import com.dallavan.pool.event.CloseUpdatePayPwdEvent;
import com.dallavan.pool.event.CloseUpdatePayPwdVerifyEvent;
import com.dallavan.pool.event.CloseUpdatePhoneEvent;
import com.dallavan.pool.event.CloseUpdateSignVerifyEvent;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.hybrid.config.HybridUrls;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.account.TwoFAVerifyBody;
import com.dallavan.pool.widget.CaptchaInputView;
import com.dallavan.pool.widget.input.InputLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证(手机验证码等)
 */
@Deprecated
public abstract class BaseVerifyActivity extends BaseActivity {
    /**
     * Cleared when a countdown starts and set back when it ends or errors; only the SMS link built
     * in buildGoogleLinkText checks it before sending.
     */
    private boolean canSendCode = true;

    //用户当前正在输入的验证码类型: -1->未确定 0->谷歌 1->短信
    protected int verifyMode = -1;
    //发送短信验证码业务标识
    protected String business;

    /**
     * Shown only in update mode; it is bound in bindViews rather than initViews.
     */
    private LinearLayout modeLayout;
    protected TextView accountText;
    protected RelativeLayout verifyLayout;
    protected InputLayout mainInput;
    protected TextView confirmButton;
    protected RelativeLayout captchaLayout;
    protected TextView sendCodeButton;
    protected CaptchaInputView captchaInput;
    protected TextView switchHint;
    protected TextView errorText;
    protected RelativeLayout secondaryLayout;
    protected InputLayout smsInput;
    private RelativeLayout smsLayout;
    protected InputLayout googleInput;
    private TextView modeTitle;
    protected TextView forgotLink;
    protected TextView resetLink;
    protected TextView primarySwitch;
    protected TextView secondarySwitch;
    protected TextView helpView;

    /**
     * Called from initViews only outside update mode. When any factor is enabled, the mode toggle
     * title is shown only if both SMS and Google are on, and Google is preferred as the first
     * input. With neither enabled, the secondary area and the primary switch are hidden and
     * verifyMode stays -1.
     */
    private void refreshVerifyViews() {
        if (AccountUtils.isTwoFaEnabled(this)) {  // 若用户开启了手机或者谷歌验证
            secondaryLayout.setVisibility(View.VISIBLE);
            if (AccountUtils.isMobileVerifyEnabled(AppContext.getContext()) && AccountUtils.isGoogleVerifyEnabled(AppContext.getContext())) { // 如果同时开启了手机短信和谷歌验证
                modeTitle.setVisibility(View.VISIBLE);
            } else {
                modeTitle.setVisibility(View.GONE);
            }
            //如果用户开启了谷歌验证，则首先展示主输入框为谷歌验证码
            if (AccountUtils.isGoogleVerifyEnabled(AppContext.getContext())) {
                switchToGoogleMode();
            } else {    //若未开启谷歌验证码验证，则切换到短信验证码验证
                switchToSmsMode();
            }
        } else {
            secondaryLayout.setVisibility(View.GONE);
            primarySwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 将验证模式切换为谷歌验证方式
     */
    private void switchToGoogleMode() {
        // The title and primary switch are set to name the SMS mode because a tap on modeTitle in
        // onClick toggles to that mode.
        googleInput.setVisibility(View.VISIBLE);
        smsLayout.setVisibility(View.GONE);
        verifyMode = 0;
        modeTitle.setText(getString(R.string.verify_sms_code));
        primarySwitch.setText(getString(R.string.switch_to_sms));
    }

    /**
     * 将验证模式切换为短信验证方式
     */
    private void switchToSmsMode() {
        // Mirror of switchToGoogleMode: the texts name Google as the mode a tap on the title will
        // switch to.
        googleInput.setVisibility(View.GONE);
        smsLayout.setVisibility(View.VISIBLE);
        verifyMode = 1;
        modeTitle.setText(getString(R.string.verify_google_code));
        primarySwitch.setText(getString(R.string.switch_to_google));
    }

    /**
     * Binds the views used by the update-mode layout. The movement method is needed for the
     * ClickableSpan links placed in switchHint to receive taps, and the transparent highlight
     * hides the tap highlight.
     */
    private void bindViews() {
        modeLayout = findViewById(R.id.layout_mode);
        accountText = findViewById(R.id.text_account);
        captchaLayout = findViewById(R.id.layout_captcha);
        sendCodeButton = findViewById(R.id.text_send_code);
        captchaInput = findViewById(R.id.input_captcha);
        switchHint = findViewById(R.id.text_switch_hint);
        errorText = findViewById(R.id.text_error);
        switchHint.setMovementMethod(LinkMovementMethod.getInstance());
        switchHint.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Maps verifyMode to the auth type string when the captcha is fully typed; with verifyMode
     * still -1 the type stays null and is passed on as is.
     */
    private void bindCaptchaListeners() {
        secondarySwitch.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);  // 发送验证码
        captchaInput.setOnInputCompleteListener(captcha -> {
            String authType = null;
            if (verifyMode == 0) {
                authType = "google_code";
            } else if (verifyMode == 1) {
                authType = "sms_code";
            }
            if (useRemoteVerify()) {
                verifyTwoFa(captcha, authType);
            } else {
                onCaptchaComplete(captcha, authType);
            }
        });
    }

    /**
     * Hook: subclasses returning false get the captcha through onCaptchaComplete instead of a
     * server check.
     */
    protected boolean useRemoteVerify() {
        return true;
    }

    protected void onCaptchaComplete(String captcha, String authType) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return isUpdateMode() ? R.string.enter_pin_title_2 : R.string.enter_pin_title;
    }

    protected boolean isUpdateMode() {
        return false;
    }

    /**
     * business comes from the "business" extra, is null if the extra is absent, and is used by
     * both sendCode and verifyTwoFa; handleIntent runs after it is set.
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        business = intent.getStringExtra("business");
        handleIntent(intent);
        if (isUpdateMode()) {
            //更改模式下，主验证方式无需使用
            primarySwitch.setVisibility(View.GONE);
            // In update mode this may send an SMS code at once when SMS is the only enabled
            // factor.
            refreshSwitchState();
        } else {
            //验证模式下，次切换方式无需使用
            secondarySwitch.setVisibility(View.GONE);
            //若用户开启了手机验证或者谷歌验证
            primarySwitch.setVisibility(AccountUtils.isTwoFaEnabled(AppContext.getContext()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hook for subclasses to read their own extras; the default does nothing.
     */
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        verifyLayout = findViewById(R.id.layout_verify);
        mainInput = findViewById(R.id.layout_main_input);
        confirmButton = findViewById(R.id.text_confirm);
        smsLayout = findViewById(R.id.layout_sms);
        secondaryLayout = findViewById(R.id.layout_secondary);
        smsInput = findViewById(R.id.input_sms_code);
        googleInput = findViewById(R.id.input_google_code);
        modeTitle = findViewById(R.id.text_mode_title);
        forgotLink = findViewById(R.id.text_forgot_google);
        resetLink = findViewById(R.id.text_reset);
        primarySwitch = findViewById(R.id.text_primary_switch);
        secondarySwitch = findViewById(R.id.text_secondary_switch);
        helpView = findViewById(R.id.text_help);
        bindViews();
        // Update mode swaps the verify and secondary layouts for the mode layout and hides the
        // reset link; only verify mode runs refreshVerifyViews.
        if (isUpdateMode()) {
            verifyLayout.setVisibility(View.GONE);
            secondaryLayout.setVisibility(View.GONE);
            modeLayout.setVisibility(View.VISIBLE);
            resetLink.setVisibility(View.GONE);
        } else {
            verifyLayout.setVisibility(View.VISIBLE);
            secondaryLayout.setVisibility(View.VISIBLE);
            modeLayout.setVisibility(View.GONE);
            resetLink.setVisibility(View.VISIBLE);
            refreshVerifyViews();
        }
        // Languages flagged as small-text shrink all three inputs to size 10.
        if (LanguageUtils.isSmallTextLanguage(this)) {
            mainInput.setTextSize(10);
            smsInput.setTextSize(10);
            googleInput.setTextSize(10);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Registers this screen so the @Subscribe close handlers at the end can finish it.
        EventBus.getDefault().register(this);
        primarySwitch.setOnClickListener(this);
        helpView.setOnClickListener(this);
        resetLink.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        modeTitle.setOnClickListener(this);
        forgotLink.setOnClickListener(this);
        bindCaptchaListeners();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Read once for every click, even for buttons that never use it.
        String inputContent = mainInput.getInputContent();
        switch (view.getId()) {
            // Each case first drops rapid repeat taps with isFastClick. Both switch controls open
            // the help page for the current mode rather than changing mode.
            case R.id.text_secondary_switch:
            case R.id.text_primary_switch:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                openHelpPage();
                break;
            case R.id.text_forgot_google:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // The countdown runs on forgotLink itself, since sendCode counts down on whichever
                // view it is given.
                sendCode(forgotLink);
                break;
            case R.id.text_help:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                BaseHybridActivity.openHybridPage(this, HybridUrls.VERIFY_HELP_URL);
                break;
            case R.id.text_confirm:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // validateInput defaults to true, so without an override every confirm tap reaches
                // onSubmitClick.
                if (validateInput(inputContent)) {
                    onSubmitClick();
                }
                break;
            case R.id.text_send_code:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                sendCode(sendCodeButton);
                break;
            case R.id.text_mode_title:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // With verifyMode at -1 neither branch runs and the tap does nothing.
                if (verifyMode == 0) {
                    switchToSmsMode();
                } else if (verifyMode == 1) {
                    switchToGoogleMode();
                }
                break;
            case R.id.text_reset:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // Only the captcha from the input matching verifyMode is submitted; at -1 both the
                // captcha and the type are null when passed to checkInputs.
                String smsCaptcha = smsInput.getInputContent();
                String googleCaptcha = googleInput.getInputContent();
                String authCaptcha = null;
                String authType = null;
                if (verifyMode == 0) {
                    authCaptcha = googleCaptcha;
                    authType = "google_code";
                } else if (verifyMode == 1) {
                    authCaptcha = smsCaptcha;
                    authType = "sms_code";
                }
                if (checkInputs(inputContent, authCaptcha, authType)) {
                    submitVerify(inputContent, authCaptcha, authType);
                }
                break;
        }
    }

    protected boolean validateInput(String input) {
        return true;
    }

    protected void onSubmitClick() {
    }


    /**
     * The second argument holds whichever captcha matches the mode, Google or SMS, not only an SMS
     * code.
     */
    protected boolean checkInputs(String input, String smsCaptcha, String authType) {
        return true;
    }

    /**
     * Subclasses must implement the final submission with the main input, the chosen captcha and
     * its type string.
     */
    protected abstract void submitVerify(String input, String authToken, String authType);

    /**
     * Opens the help page for the active mode; at -1 nothing opens.
     */
    protected void openHelpPage() {
        if (verifyMode == 0) {
            BaseHybridActivity.openHybridPage(this, HybridUrls.GOOGLE_VERIFY_HELP_URL);
        } else if (verifyMode == 1) {
            BaseHybridActivity.openHybridPage(this, HybridUrls.SMS_VERIFY_HELP_URL);
        }
    }

    /**
     * Used in update mode. With both factors on, the hint link is shown and Google is chosen
     * first; with only SMS, the account is shown, SMS is chosen and a code is sent at once; with
     * only Google, Google is chosen. With neither, the secondary switch is hidden and verifyMode
     * stays -1.
     */
    protected void refreshSwitchState() {
        if (!AccountUtils.isTwoFaEnabled(AppContext.getContext())) { // 若用户未进行谷歌验证以及短信验证
            secondarySwitch.setVisibility(View.GONE);
        } else {
            secondarySwitch.setVisibility(View.VISIBLE);
            if (AccountUtils.isMobileVerifyEnabled(AppContext.getContext()) && AccountUtils.isGoogleVerifyEnabled(AppContext.getContext())) {
                switchHint.setVisibility(View.VISIBLE);
                resetToGoogle();
                showAccountInfo();
            } else {
                switchHint.setVisibility(View.GONE);
                if (AccountUtils.isMobileVerifyEnabled(AppContext.getContext())) {
                    showAccountInfo();
                    resetToSms();
                    sendCode(sendCodeButton);
                } else {
                    resetToGoogle();
                }
            }
        }
    }

    /**
     * Sets the inherited titleView and hides the captcha area as INVISIBLE, so it keeps its space.
     * The hint offers an SMS link only if SMS is enabled, and the old error and captcha are
     * cleared so a new code starts empty.
     */
    protected void resetToGoogle() {
        titleView.setText(getString(R.string.verify_google_code));
        verifyMode = 0;
        captchaLayout.setVisibility(View.INVISIBLE);
        if (AccountUtils.isMobileVerifyEnabled(this)) {
            switchHint.setText(buildGoogleLinkText());
        } else {
            switchHint.setText(null);
        }
        errorText.setText(null);
        captchaInput.clear();
        primarySwitch.setText(getString(R.string.switch_to_sms));
        secondarySwitch.setText(getString(R.string.switch_to_sms));
    }

    /**
     * Mirror of resetToGoogle for SMS: the captcha area is shown and the hint offers a Google link
     * only if Google is enabled.
     */
    protected void resetToSms() {
        titleView.setText(getString(R.string.verify_sms_code));
        verifyMode = 1;
        captchaLayout.setVisibility(View.VISIBLE);
        if (AccountUtils.isGoogleVerifyEnabled(this)) {
            switchHint.setText(buildSmsLinkText());
        } else {
            switchHint.setText(null);
        }
        errorText.setText(null);
        captchaInput.clear();
        primarySwitch.setText(getString(R.string.switch_to_google));
        secondarySwitch.setText(getString(R.string.switch_to_google));
    }

    /**
     * Fills the send_to_address format with the stored account so the user sees where the SMS
     * goes.
     */
    protected void showAccountInfo() {
        String account = AccountUtils.getAccount(AppContext.getContext());
        accountText.setText(String.format(getString(R.string.send_to_address), account));
    }

    /**
     * The clickable range runs from the end of preText to the end of the string; for example, a
     * 5-character prefix and a 4-character link make the span cover indices 5 to 9. A tap switches
     * to Google mode.
     */
    protected SpannableString buildSmsLinkText() {
        String preText = getString(R.string.use_other_method);
        String linkText = getString(R.string.use_google_verify);
        SpannableString ss = new SpannableString(preText + linkText);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                resetToGoogle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the paint's link colour without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, preText.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The prefix and the link part each get a fixed colour over the same ranges as the
        // clickable span.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0, preText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")), preText.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Same layout as buildSmsLinkText, but a tap sends a code only if no countdown is running and
     * then switches to SMS mode either way.
     */
    protected SpannableString buildGoogleLinkText() {
        String preText = getString(R.string.use_other_method);
        String linkText = getString(R.string.use_sms_verify);
        SpannableString ss = new SpannableString(preText + linkText);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (canSendCode) {
                    sendCode(sendCodeButton);   // 发送验证码
                }
                resetToSms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, preText.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0, preText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")), preText.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Requests a code for the current business. The countdown starts only when the server replies
     * with code 0; other codes and failures show the message as a toast, and a null result is
     * ignored.
     */
    protected void sendCode(TextView sendButton) {
        HttpClient.create(ApiService.class)
                .sendVerifyCode(business)
                .compose(HttpClient.applyTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            startCountdown(sendButton);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException apiException) {
                        ToastUtil.show(apiException.getMessage());
                    }
                });
    }

    /**
     * The interval emits 0 to 59 once a second starting immediately, and the map turns them into
     * 60 down to 1, so the label goes "60s" … "1s" and is then reset by onComplete. bindUntilEvent
     * ends the stream when the activity is destroyed, and observeOn keeps the view updates on the
     * main thread.
     */
    protected void startCountdown(TextView sendCodeButton) {
        canSendCode = false;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.parseColor("#4a4a4a"));
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {
                        sendCodeButton.setText(value + "s");
                    }

                    // Restores the button and canSendCode exactly as onComplete does, so a failed
                    // timer never leaves sending blocked.
                    @Override
                    public void onError(Throwable e) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setTextColor(Color.parseColor("#ad85c2"));
                        sendCodeButton.setText(getString(R.string.send_verify_code));
                        canSendCode = true;
                    }

                    @Override
                    public void onComplete() {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setTextColor(Color.parseColor("#ad85c2"));
                        sendCodeButton.setText(getString(R.string.send_verify_code));
                        canSendCode = true;
                    }
                });
    }

    /**
     * Sends business, the captcha and its type; on code 0 with data, the token goes to
     * onTokenReceived. Null data is ignored silently, and any other code or failure is shown as a
     * toast.
     */
    protected void verifyTwoFa(String captcha, String authType) {
        HttpClient.create(ApiService.class)
                .verifyTwoFa(new TwoFAVerifyBody(business, captcha, authType))
                .compose(HttpClient.applyTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<TokenData>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<TokenData> result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            TokenData data = result.getData();
                            if (data == null) {
                                return;
                            }
                            String token = data.getToken();
                            onTokenReceived(token);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException apiException) {
                        ToastUtil.show(apiException.getMessage());
                    }
                });
    }

    /**
     * Hook receiving the server token after a successful remote check; the default does nothing.
     */
    protected void onTokenReceived(String token) {
    }

    /**
     * Each of the seven event handlers from here to the end finishes this screen when its flow is
     * closed elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(CloseUpdatePhoneEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateEmail(CloseUpdateEmailEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateLoginPwd(CloseUpdateLoginPwdEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePayPwdVerify(CloseUpdatePayPwdVerifyEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePayPwd(CloseUpdatePayPwdEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseUpdateGoogleEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateSignVerify(CloseUpdateSignVerifyEvent event) {
        finish();
    }
}
