/*
 * Compound input row for a verification code that works in one of two modes held in authMethod:
 * mode 1 shows a get-code button and a hint row, and mode 0 hides them. refreshAuthState picks the
 * starting mode from the account state, and the switch text toggles between the two modes. The
 * button starts a 60-second countdown and asks ApiClient to send an SMS code of the type given
 * through setSmsType. Hints and text sizes arrive later through the setters, which change the edit
 * box at once only when they match the current mode or text state. Callers read the result through
 * getAuthMethod and getInputCaptcha.
 */
package com.dallavan.pool.widget.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.widget.SimpleTextWatcher;

public class SafeGetCaptchaView extends LinearLayout implements View.OnClickListener {

    private TextView btnGetCaptcha;
    private EditText etCaptcha;
    private View authHintLayout;
    private TextView tvSwitchAuth;

    /**
     * Created on the first code request and reused after that; onDetachedFromWindow cancels it and
     * drops it, so the next request builds a new one.
     */
    private CountDownTimer countDownTimer;
    // 0: get-captcha button hidden, 1: get-captcha button shown, -1: not set
    private int authMethod = -1;
    /**
     * Hint shown in the edit box while authMethod is 1; showGoogleAuth and setSmsTypeHint apply
     * it.
     */
    private String smsTypeHint;
    /**
     * Hint shown while authMethod is 0; showSmsAuth and setGoogleTypeHint apply it.
     */
    private String googleTypeHint;
    /**
     * Passed to sendSmsCaptcha; while it is null or empty, tapping the get-code button does
     * nothing.
     */
    private String smsType;
    /**
     * Both sizes go to EditText.setTextSize, so they are read as scaled pixels: hintTextSize
     * applies while the box is empty, textSize once it holds text.
     */
    private float hintTextSize = 15;
    private float textSize = 15;

    //--------------------------- constructor ----------------------------------------------------

    public SafeGetCaptchaView(Context context) {
        this(context, null);
    }

    public SafeGetCaptchaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeGetCaptchaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SafeGetCaptchaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    //--------------------------- init view ------------------------------------------------------

    private void initView(Context context, AttributeSet attrs) {
        // The layout is attached to this view first because the findViewById calls below search
        // inside it.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_smart_captcha, this, true);
        etCaptcha = findViewById(R.id.et_captcha);
        btnGetCaptcha = findViewById(R.id.btn_get_captcha);
        tvSwitchAuth = findViewById(R.id.tv_switch_auth);
        authHintLayout = findViewById(R.id.auth_hint_layout);
        tvSwitchAuth.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color means no colored background is painted over the switch
        // text when it is tapped.
        tvSwitchAuth.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Sets the size for the starting text, so an empty box starts with hintTextSize.
        updateEditTextSize(etCaptcha.getText().toString());

        setupListeners();
        // This runs before any hint setter can be called, so no hint is shown yet; the setters add
        // the hint later for whichever mode is picked here.
        refreshAuthState(context);
    }

    /**
     * The size depends only on emptiness: a zero-length text uses hintTextSize, and any other
     * text, even spaces only, uses textSize.
     */
    private void updateEditTextSize(String text) {
        if (TextUtils.isEmpty(text)) {
            etCaptcha.setTextSize(hintTextSize);
        } else {
            etCaptcha.setTextSize(textSize);
        }
    }

    /**
     * Switches to mode 0: hides the button and the hint row and puts the other option in the
     * switch text; the visibility of the switch text itself is left as it was.
     */
    private void showSmsAuth() {
        authMethod = 0;
        btnGetCaptcha.setVisibility(GONE);
        authHintLayout.setVisibility(GONE);
        tvSwitchAuth.setText(getSmsAuthSp());
        etCaptcha.setHint(googleTypeHint);
    }

    /**
     * Switches to mode 1: shows the button and the hint row and swaps the switch text and hint;
     * the visibility of the switch text itself is not changed.
     */
    private void showGoogleAuth() {
        authMethod = 1;
        btnGetCaptcha.setVisibility(VISIBLE);
        authHintLayout.setVisibility(VISIBLE);
        tvSwitchAuth.setText(getGoogleAuthSp());
        etCaptcha.setHint(smsTypeHint);
    }

    private void setupListeners() {
        btnGetCaptcha.setOnClickListener(this);
        tvSwitchAuth.setOnClickListener(this);
        // The size is checked again after every edit, so the box changes size as it goes from
        // empty to non-empty and back.
        etCaptcha.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                updateEditTextSize(text);
            }
        });
    }

    //--------------------------- sms count down--------------------------------------------------

    private void startCountDown() {
        // The button stays disabled for the whole countdown, so it cannot be tapped again until
        // onFinish enables it and restores its label and color.
        btnGetCaptcha.setEnabled(false);
        btnGetCaptcha.setTextColor(Color.parseColor("#363854"));
        if (countDownTimer == null) {
            // Counts 60000 ms in steps of 1000 ms; onTick shows whole seconds cut down, so 59400
            // ms remaining shows "59s".
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnGetCaptcha.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    btnGetCaptcha.setEnabled(true);
                    btnGetCaptcha.setTextColor(Color.parseColor("#ad85c2"));
                    btnGetCaptcha.setText(getContext().getString(R.string.get_captcha));
                }
            };
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    //--------------------------- sms spannable string -------------------------------------------

    private SpannableString getGoogleAuthSp() {
        String a = getContext().getString(R.string.or_use) + getContext().getString(R.string.sms_authenticator);
        String b = getContext().getString(R.string.or_use);
        String c = getContext().getString(R.string.google_authenticator);

        a = b + c;
        SpannableString tvSwitchSp = new SpannableString(a);
        tvSwitchSp.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")),
                0,
                b.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSwitchSp.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")),
                b.length(),
                tvSwitchSp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tvSwitchSp;
    }

    /**
     * Same layout as getGoogleAuthSp but ending with sms_authenticator; refreshAuthState and
     * showSmsAuth show it in mode 0.
     */
    private SpannableString getSmsAuthSp() {
        String a = getContext().getString(R.string.or_use) +  getContext().getString(R.string.google_authenticator);
        String b = getContext().getString(R.string.or_use);
        String c = getContext().getString(R.string.sms_authenticator);

        a = b + c;
        SpannableString tvSwitchSp = new SpannableString(a);
        tvSwitchSp.setSpan(new ForegroundColorSpan(Color.parseColor("#7a7a7a")),
                0,
                b.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSwitchSp.setSpan(new ForegroundColorSpan(Color.parseColor("#ad85c2")),
                b.length(),
                tvSwitchSp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tvSwitchSp;
    }

    //--------------------------- sms action -----------------------------------------------------

    private void getSmsCaptcha() {
        // onClick starts the countdown before this request, and neither callback below touches the
        // timer, so the button stays locked for the full minute whatever the reply is.
        ApiClient.getApiService().sendSmsCaptcha(smsType).subscribe(new BaseObserver<HttpResult<ToGetTokenData>>(getContext()) {
            @Override
            public void onError(ApiErrors.ApiError apiError) {
                Context context = SafeGetCaptchaView.this.getContext();
                // The toast is skipped only when the hosting Activity is finishing; a Context that
                // is not an Activity always gets the toast.
                if (context instanceof Activity) {
                    boolean finishing = ((Activity) context).isFinishing();
                    if (finishing) return;
                }
                ToastUtil.showToast(apiError.getMessage());
            }

            @Override
            public void onNext(HttpResult<ToGetTokenData> data) {
                Context context = SafeGetCaptchaView.this.getContext();
                if (context instanceof Activity) {
                    boolean finishing = ((Activity) context).isFinishing();
                    if (finishing) return;
                }
                // Only a non-zero code gives feedback, shown as the server message in a toast; a
                // code of 0 shows nothing.
                if (data == null) return;

                if (data.getCode() != 0) {
                    ToastUtil.showToast(data.getMessage());
                }
            }
        });
    }

    /**
     * Setting null empties the box, and through the text watcher this also switches the box back
     * to hintTextSize.
     */
    public void clearInput() {
        etCaptcha.setText(null);
    }

    //--------------------------- public ---------------------------------------------------------

    public void refreshAuthState(Context context) {
        if (AccountUtils.isGoogleAuthEnabled(context)) {
            authMethod = 0;
            authHintLayout.setVisibility(View.GONE);
            btnGetCaptcha.setVisibility(View.GONE);
            if (AccountUtils.isPhoneBound(context)) {
                tvSwitchAuth.setVisibility(VISIBLE);
                tvSwitchAuth.setText(getSmsAuthSp());
            } else {
                tvSwitchAuth.setVisibility(INVISIBLE);
            }
        } else if (AccountUtils.isPhoneBound(context)) {
            authMethod = 1;
            authHintLayout.setVisibility(View.VISIBLE);
            btnGetCaptcha.setVisibility(View.VISIBLE);
            tvSwitchAuth.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns 0 or 1 for the current mode, or -1 if refreshAuthState matched neither case and no
     * switch has happened since.
     */
    public int getAuthMethod() {
        return authMethod;
    }

    /**
     * Returns the typed code with whitespace removed from both ends, or an empty string when
     * nothing was typed.
     */
    public String getInputCaptcha() {
        return etCaptcha.getText().toString().trim();
    }

    //--------------------------- on click -------------------------------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_captcha) {
            // Without an smsType the tap is ignored: no countdown starts and no request is sent.
            if (!TextUtils.isEmpty(smsType)) {
                startCountDown();
                getSmsCaptcha();
            }
        } else if (id == R.id.tv_switch_auth) {
            // The typed text is cleared before every switch; the mode then flips from 0 to 1 or
            // from 1 to 0, and at -1 the text is cleared but the mode stays the same.
            clearInput();
            if (authMethod == 0) {
                showGoogleAuth();
            } else if (authMethod == 1) {
                showSmsAuth();
            }
        }
    }

    //--------------------------- destroy --------------------------------------------------------

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Restore the button so it is usable if the view is attached again.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    //--------------------------- setting --------------------------------------------------------

    public void setSmsType(String smsType) {
        // The value is read on each button tap, so it can be set or changed at any time after
        // construction.
        this.smsType = smsType;
    }

    public void setSmsTypeHint(String smsTypeHint) {
        this.smsTypeHint = smsTypeHint;
        // Applies at once only while in mode 1; otherwise the hint is stored until showGoogleAuth
        // uses it.
        if (this.authMethod == 1) {
            etCaptcha.setHint(smsTypeHint);
        }
    }

    public void setGoogleTypeHint(String googleTypeHint) {
        this.googleTypeHint = googleTypeHint;
        // Applies at once only while in mode 0; otherwise the hint is stored until showSmsAuth
        // uses it.
        if (this.authMethod == 0) {
            etCaptcha.setHint(googleTypeHint);
        }
    }

    public void setEtHintTextSize(float hintTextSize) {
        this.hintTextSize = hintTextSize;
        // Applies the new size to the current text at once, so the change shows even before the
        // next edit.
        updateEditTextSize(etCaptcha.getText().toString());
    }

    public void setEtTextSize(float textSize) {
        this.textSize = textSize;
        updateEditTextSize(etCaptcha.getText().toString());
    }
}
