/*
 * Provides the shared screen with an account field, a captcha field and send-code and submit
 * buttons. Both button clicks read the account field, are debounced through ClickUtils and pass
 * through overridable validation hooks before the abstract sendCode or submit is called.
 * startCountdown is available for subclasses to lock the send button with a seconds countdown. The
 * screen reads "operateToken", registers on the EventBus and finishes when EmailUpdatedEvent
 * arrives.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.ClickUtils;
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

public abstract class BaseUpdateWithCaptchaActivity extends BaseActivity {
    protected InputLayout accountInput;
    protected InputLayout captchaInput;
    private TextView sendCodeView;
    private TextView submitView;
    /**
     * Read from the "operateToken" extra in initData, and null when absent.
     */
    protected String operateToken;

    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        parseIntent(intent);
    }

    /**
     * A no-op by default. It is called after operateToken is set, so overrides can rely on it.
     */
    protected void parseIntent(Intent intent) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_mobile_captcha;
    }

    @Override
    protected void initViews() {
        super.initViews();
        accountInput = findViewById(R.id.input_mobile_captcha_account);
        captchaInput = findViewById(R.id.input_mobile_captcha_captcha);
        sendCodeView = findViewById(R.id.input_mobile_captcha_send);
        submitView = findViewById(R.id.input_mobile_captcha_submit);
    }

    protected int getRightMenuRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The account is read before the switch because both buttons need it. Clicks on other
        // views get only the base-class handling.
        String account = accountInput.getInputContent();
        switch (v.getId()) {
            case R.id.input_mobile_captcha_send:
                if (ClickUtils.isFastClick(v))
                    return;
                if (validateAccount(account)) {
                    sendCode(account);
                }
                break;
            case R.id.input_mobile_captcha_submit:
                if (ClickUtils.isFastClick(v))
                    return;
                String captcha = captchaInput.getInputContent();
                // Both the account and the typed captcha go through validateInputs before submit
                // is called.
                if (validateInputs(account, captcha)) {
                    submit(account, captcha);
                }
                break;
        }
    }

    /**
     * Accepts everything unless overridden, so without an override any text, even empty, reaches
     * sendCode.
     */
    protected boolean validateAccount(String account) {
        return true;
    }

    /**
     * Accepts everything by default, like validateAccount.
     */
    protected boolean validateInputs(String account, String captcha) {
        return true;
    }

    protected abstract void sendCode(String account);

    protected abstract void submit(String account, String captcha);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateEmail(EmailUpdatedEvent event) {
        finish();
    }

    // Disables the send button and counts down 60 seconds before it can be used again
    protected void startCountdown() {
        // The text colour changes while the button is disabled, and onComplete puts back a
        // different colour.
        sendCodeView.setEnabled(false);
        sendCodeView.setTextColor(Color.parseColor("#4a4a4a"));
        // interval(0, 1s) emits 0, 1, 2 and so on, starting at once. take(60) keeps 0 to 59, and
        // the map turns them into 60 down to 1. The button shows "60s" first and "1s" last, and
        // completes right after the 60th value, about 59 seconds in.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .compose(this.<Long>bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        sendCodeView.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Re-enables the button and restores its colour and get-captcha label, so
                        // a new code can be requested.
                        sendCodeView.setEnabled(true);
                        sendCodeView.setTextColor(Color.parseColor("#ad85c2"));
                        sendCodeView.setText(getString(R.string.btn_get_captcha));
                    }
                });
    }
}
