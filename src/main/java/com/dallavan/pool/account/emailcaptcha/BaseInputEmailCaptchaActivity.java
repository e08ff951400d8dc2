/*
 * Runs the shared screen where the user types a captcha sent to their email, leaving to subclasses
 * how the code is requested (sendCode), checked (verifyCode) and what extra intent data they read
 * (handleIntent). initData reads the email and operateToken from the intent, then either requests
 * a code at once or only starts the 120-second resend countdown. Pressing send restarts the
 * countdown and requests a code, and a completed input goes straight to verifyCode. Back and close
 * confirm through a dialog, and any of three posted events finishes the screen.
 */
package com.dallavan.pool.account.emailcaptcha;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.event.ClosePhoneEvent;
import com.dallavan.pool.widget.CaptchaInputView;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInputEmailCaptchaActivity extends BaseActivity {
    /**
     * Filled from the intent in initData; subclasses read operateToken in their requests and may
     * overwrite it with a token the server returns.
     */
    protected String email;
    protected String operateToken;
    private TextView emailText;
    private TextView sendCodeButton;
    private CaptchaInputView captchaInput;
    /**
     * Created on the first countdown and then reused, so every start() restarts the full 120 s;
     * onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    private TextView errorText;

    protected abstract void handleIntent(Intent intent);


    /**
     * Called on a press of the send button and, when shouldSendCodeOnStart is true, once from
     * initData.
     */
    protected abstract void sendCode();

    // When false, the screen only starts the resend countdown on open.
    protected boolean shouldSendCodeOnStart() {
        return true;
    }

    private void startCountDown() {
        // The button stays disabled until onFinish enables it again, so no new code can be
        // requested during the countdown.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.parseColor("#4a4a4a"));
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(120000, 1000) {
                @Override
                public void onTick(long millis) {
                    // Integer division truncates, e.g. 45999 ms left shows "45s".
                    sendCodeButton.setText(millis / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(Color.parseColor("#ad85c2"));
                    sendCodeButton.setText(BaseInputEmailCaptchaActivity.this.getString(2131755480));
                }
            };
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }


    /**
     * Receives the full captcha once the input view reports it complete.
     */
    protected abstract void verifyCode(String code);

    @Override
    protected void onBackClick() {
        showMessageDialog(getString(2131755238));
    }

    @Override
    protected void onCloseClick() {
        showMessageDialog(getString(2131755140));
    }

    // Shows the message and closes the screen once the dialog is confirmed.
    private void showMessageDialog(String message) {
        AlertDialogBuilder builder = new AlertDialogBuilder<>(this);
        builder.setMessage(message);
        builder.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(DialogHolder dialog) {
                super.onConfirm(dialog);
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return 2131492931;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        emailText = findViewById(R.id.tv_email);
        sendCodeButton = findViewById(R.id.btn_send_captcha);
        captchaInput = findViewById(R.id.captcha_input);
        errorText = findViewById(R.id.tv_error);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registering here lets the three @Subscribe methods below finish this screen when their
        // events are posted.
        EventBus.getDefault().register(this);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown starts before the request, whatever its outcome.
                startCountDown();
                sendCode();
            }
        });
        captchaInput.setOnInputCompleteListener(new CaptchaInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String captcha) {
                verifyCode(captcha);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        email = intent.getStringExtra("key4Email");
        intent.getStringExtra("sequence");
        operateToken = intent.getStringExtra("operateToken");
        handleIntent(intent);
        // Runs after handleIntent, so the stored account email is used only when the intent
        // carried none or an empty one.
        if (TextUtils.isEmpty(email)) {
            email = AccountUtils.getEmail(this);
        }
        // Uses emailText, so initViews must have run before initData.
        emailText.setText(email);
        // When true, the countdown isn't started here, so the send button stays enabled right
        // after the automatic request.
        if (shouldSendCodeOnStart()) {
            sendCode();
        } else {
            startCountDown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateEmail(EmailUpdatedEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseGoogleEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(ClosePhoneEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing into the button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected void showError(String errorMessage) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
    }

    protected void clearError() {
        // INVISIBLE keeps the error line's space, so the layout doesn't shift when an error
        // appears.
        errorText.setVisibility(View.INVISIBLE);
        errorText.setText(null);
    }
}
