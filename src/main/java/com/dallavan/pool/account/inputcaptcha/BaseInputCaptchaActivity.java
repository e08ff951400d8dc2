/*
 * Drives a one-time-code entry screen that verifies an operation either by an SMS code or by an
 * authenticator (TOTP) code, tracked in mode: 0 for SMS, 1 for TOTP, and -1 for neither. initViews
 * binds the views, and initData must run after it because it reads the intent extras and the saved
 * login data, picks the starting mode and updates those views. initListeners wires the resend
 * button, the code input and the EventBus subscription. Subclasses supply parseIntent,
 * requestCaptcha and submitCode: code requests always follow startCountDown, and a completed input
 * goes straight to submitCode. Back or close in SMS mode asks before leaving, and any of six
 * account event types closes the screen.
 */
package com.dallavan.pool.account.inputcaptcha;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.event.UpdateLoginPwdCloseEvent;
import com.dallavan.pool.event.PayPwdUpdatedEvent;
import com.dallavan.pool.event.ClosePhoneEvent;
import com.dallavan.pool.event.AccountEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.widget.CaptchaInputView;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInputCaptchaActivity extends BaseActivity
        implements CaptchaInputView.InputCompleteListener {
    protected TextView mobileView;
    private TextView resendView;
    private CaptchaInputView captchaInput;

    /**
     * Created lazily by startCountDown and reused after that; onDestroy cancels it and sets it to
     * null, so no tick writes to the views once the screen is gone.
     */
    private CountDownTimer countDownTimer;
    // 是否可重新获取验证码
    private boolean canResend = true;

    /**
     * Filled from intent extras in initData; when the extra is empty, the value falls back to the
     * saved login data.
     */
    protected String mobile;
    protected String countryCode;
    /**
     * Subclasses send this with every request, and a successful code request replaces it with the
     * token the server returns.
     */
    protected String operateToken;

    protected TextView titleView;
    private TextView linkView;
    private TextView errorView;

    private RelativeLayout captchaLayout;

    /**
     * Stays -1 when there is no saved login data, or when the login has neither TOTP auth nor a
     * mobile, and smsOnly is false; in that case neither mode's views are set up.
     */
    protected int mode = -1;

    /**
     * When true, initData forces SMS mode and showSmsMode leaves out the link for switching to
     * TOTP.
     */
    protected boolean smsOnly;
    protected String smsType;
    protected String sequence;
    /**
     * The token the 2FA screens get for the operation (see Base2FAInputCaptchaActivity).
     */
    protected String verifyToken;

    /**
     * Hides captchaLayout and offers a link back to SMS only if the account has a mobile. Any
     * error and any partly typed code are cleared, so the two modes never share input.
     */
    private void showTotpMode() {
        mode = 1;
        titleView.setText(getString(R.string.mobile_totp_hint));
        captchaLayout.setVisibility(View.INVISIBLE);
        if (AccountUtils.hasMobile(this)) {
            linkView.setText(buildTotpLink());
        } else {
            linkView.setText(null);
        }
        errorView.setText(null);
        captchaInput.clear();
    }

    /**
     * The switch-to-TOTP link appears only when SMS isn't forced and the account has TOTP set up;
     * in every other case the link text is cleared.
     */
    private void showSmsMode() {
        mode = 0;
        titleView.setText(getString(R.string.mobile_captcha_hint));
        captchaLayout.setVisibility(View.VISIBLE);
        if (smsOnly || !AccountUtils.hasTotpAuth(this)) {
            linkView.setText(null);
        } else {
            linkView.setText(buildSmsLink());
        }
        errorView.setText(null);
        captchaInput.clear();
    }

    /**
     * Text is the alternative-method prompt followed by the use-another-code text; the prompt is
     * grey and the tail is accent coloured and clickable. Span bounds come from first.length():
     * for a 10-char prompt and an 8-char tail, the click span covers 10 to 18. Clicking switches
     * to TOTP mode.
     */
    private SpannableString buildSmsLink() {
        String first = getString(R.string.mobile_captcha_alternative_method);
        String second = getString(R.string.mobile_use_another_validation_method);
        String third = getString(R.string.mobile_captcha_alternative_method);
        String fourth = getString(R.string.mobile_use_another_code);
        String totalString = first + fourth;
        SpannableString spannableString = new SpannableString(totalString);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTotpMode();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, first.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0,
                first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")),
                first.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same layout as buildSmsLink, but with the other-validation-method text as the clickable
     * tail. Clicking always switches to SMS mode.
     */
    private SpannableString buildTotpLink() {
        String first = getString(R.string.mobile_captcha_alternative_method);
        String second = getString(R.string.mobile_use_another_validation_method);
        String third = getString(R.string.mobile_captcha_alternative_method);
        String fourth = getString(R.string.mobile_use_another_code);
        String totalString = first + second;
        SpannableString spannableString = new SpannableString(totalString);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A code is requested only when no countdown is running, so switching back and
                // forth can't send extra codes inside the 60-second window.
                if (canResend) {
                    startCountDown();
                    requestCaptcha();
                }
                showSmsMode();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, first.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")), 0,
                first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")),
                first.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The activity finishes only from the dialog button callback, so the screen stays open until
     * the user confirms.
     */
    private void showExitDialog(String msg) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setCallback(new DialogCallback() {
            @Override
            public void onDialogClick(DialogHolder dialog) {
                super.onDialogClick(dialog);
                BaseInputCaptchaActivity.this.finish();
            }
        });
        dialogBuilder.show();
    }

    /**
     * In SMS mode leaving goes through the confirmation dialog; TOTP mode and mode -1 finish at
     * once.
     */
    @Override
    protected void onCloseClick() {
        if (mode == 0) {
            showExitDialog(getString(2131755140));
        } else {
            finish();
        }
    }

    @Override
    protected void onBackClick() {
        if (mode == 0) {
            showExitDialog(getString(R.string.give_up_to_change_mobile));
        } else {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        resendView.setOnClickListener(this);
        captchaInput.setOnInputCompleteListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Called from initData after the shared extras are read and before the login fallback. A value
     * a subclass sets for mobile or countryCode is kept, because the fallback only fills empty
     * values.
     */
    protected abstract void parseIntent(Intent intent);

    /**
     * Example: a saved login with TOTP and a mobile, with smsOnly false, gives mode 1, with no
     * countdown and no request. The same login with smsOnly true gives mode 0; the countdown
     * starts, and requestCaptcha runs if shouldAutoRequest allows it.
     */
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
        parseIntent(intent);

        LoginData loginUser = AccountUtils.getLoginData(this);
        if (loginUser != null) {
            if (TextUtils.isEmpty(mobile)) {
                mobile = loginUser.getMobile();
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = loginUser.getCountry_code();
            }
            boolean hasTotpAuth = loginUser.isHas_totp_auth();
            String userMobile = loginUser.getMobile();
            if (hasTotpAuth) {
                mode = 1;
            } else if (!TextUtils.isEmpty(userMobile)) {
                mode = 0;
            }
        }

        if (smsOnly) { // 仅短信验证，不支持totp
            mode = 0;
        }

        if (mode == 0) {
            showSmsMode();
        } else if (mode == 1) {
            showTotpMode();
        }

        // The countdown starts in SMS mode even when no request is made, so the resend button
        // stays disabled for the first 60 seconds.
        if (mode == 0) {
            boolean requestCaptchaNow = shouldAutoRequest();
            startCountDown();
            if (requestCaptchaNow) {
                requestCaptcha();
            }
        }

        // Set after the fallback, so the hint shows the login's mobile when the intent carried
        // none.
        mobileView.setText(String.format(getString(R.string.sms_sent_to), mobile));
    }

    /**
     * Hook that decides whether entering SMS mode requests a code right away; returning false
     * still starts the countdown.
     */
    protected boolean shouldAutoRequest() {
        return true;
    }

    protected abstract void requestCaptcha();

    /**
     * Disables resend and counts down 60 s in 1 s ticks, showing whole seconds left (59500 ms
     * shows "59s"). onFinish sets canResend again and restores the enabled resend label and
     * colour.
     */
    protected void startCountDown() {
        canResend = false;
        resendView.setEnabled(false);
        resendView.setTextColor(Color.parseColor("#4a4a4a"));
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onFinish() {
                    canResend = true;
                    resendView.setEnabled(true);
                    resendView.setTextColor(Color.parseColor("#ad85c2"));
                    resendView.setText(getString(R.string.mobile_get_captcha));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    resendView.setText(millisUntilFinished / 1000 + "s");
                }
            };
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_captcha;
    }

    /**
     * LinkMovementMethod makes the ClickableSpan in linkView respond to taps, and the transparent
     * highlight keeps a tapped link from being painted with a background.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mobileView = (TextView) findViewById(R.id.input_captcha_mobile_hint);
        resendView = (TextView) findViewById(R.id.input_captcha_try_again_when_invalid);
        captchaInput = (CaptchaInputView) findViewById(R.id.input_captcha_input);
        captchaLayout = (RelativeLayout) findViewById(R.id.input_captcha_layout);
        titleView = (TextView) findViewById(R.id.input_captcha_mobile_hint_title);
        linkView = (TextView) findViewById(R.id.input_captcha_use_another_method);
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        errorView = (TextView) findViewById(R.id.input_captcha_error);
    }

    protected int getTitleBarHeight() {
        return 0;
    }

    /**
     * Resend taps reach this method because initListeners sets this activity as the resend view's
     * listener. The view is disabled during a countdown, so this path runs only after a countdown
     * ends.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.input_captcha_try_again_when_invalid) {
            startCountDown();
            requestCaptcha();
        }
    }

    /**
     * The input view calls this once the code is complete, and the text goes to the subclass
     * unchecked.
     */
    @Override
    public void onInputComplete(String content) {
        submitCode(content);
    }

    protected abstract void submitCode(String content);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Subclasses use this for rejections meant to be shown under the input. hideError only hides
     * the view and keeps the text; the mode switches are what clear it.
     */
    protected void showError(String error) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
    }

    protected void hideError() {
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each of these six handlers finishes the screen when its event type is posted; no handler
     * reads the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(ClosePhoneEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateEmail(EmailUpdatedEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateSignVerify(AccountEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePayPwd(PayPwdUpdatedEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateLoginPwd(UpdateLoginPwdCloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseGoogleEvent event) {
        finish();
    }
}
