/*
 * Binds a new mobile number to the account, or replaces the bound one, in two server steps: a
 * captcha request and then the update itself. The screen starts with an operation token from its
 * intent. A successful captcha response may swap in a newer token, and the update call sends
 * whichever token is current at that moment. codeSent gates submitting, so the update is only
 * tried after a captcha was accepted on this screen. On success the stored login data gets the new
 * prefix and number, and forwardTarget chooses between opening the main screen and posting a
 * ClosePhoneEvent, which this activity answers by finishing.
 */
package com.dallavan.pool.account.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dallavan.pool.R;
import com.dallavan.pool.account.UpdateSource;
import com.dallavan.pool.event.ClosePhoneEvent;
import com.dallavan.pool.account.register.ChoseCountryCodeActivity;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody;
import com.dallavan.pool.model.phone.UpdatePhoneBody;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.widget.SimpleTextWatcher;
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

public class UpdatePhoneActivity extends BaseActivity {
    private TextView countryCodeText;
    private EditText phoneInput;
    private View underline;
    private TextView errorText;
    private InputLayout codeInput;
    private TextView captchaButton;
    private TextView submitButton;
    /**
     * Dialing prefix without the plus sign; it starts as "86" and changes only through a picker
     * result accepted in onActivityResult.
     */
    protected String countryCode = "86";
    /**
     * Token sent with both requests; read from the intent in initData and overwritten by a
     * non-empty token from a successful captcha response.
     */
    private String operateToken;
    /**
     * Either "change_mobile" or "bind_mobile", set in initData from whether a mobile is already
     * bound, and sent with both requests.
     */
    private String operateType;
    /**
     * Set only when a captcha request returns code 0; until then a submit click shows a toast
     * instead of calling updatePhone.
     */
    private boolean codeSent;
    /**
     * Route taken by saveLoginDataAndExit after success; initData replaces this default with the
     * intent's extra.
     */
    private UpdateSource forwardTarget = UpdateSource.BACK;

    /**
     * Undoes showError by restoring the neutral underline and text colors; the text watcher calls
     * it on every edit of the phone field.
     */
    private void clearError() {
        errorText.setText(null);
        underline.setBackgroundColor(0xffe5e5e5);
        phoneInput.setTextColor(0xff4a4a4a);
    }

    /**
     * Puts the token and forward target under the same extra keys that initData reads back.
     */
    public static void start(Context context, String operateToken, UpdateSource forwardTarget) {
        Intent intent = new Intent(context, UpdatePhoneActivity.class);
        intent.putExtra("operateToken", operateToken);
        intent.putExtra("bind2FAForward", forwardTarget);
        context.startActivity(intent);
    }

    private void saveLoginDataAndExit(String countryCode, String phone) {
        LoginData loginData = AccountUtils.getLoginData(this);
        // The stored record changes only when it exists and both values are non-empty; otherwise
        // it is saved back as it was.
        if (loginData != null && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone)) {
            loginData.setCountry_code(countryCode);
            loginData.setMobile(phone);
        }
        AccountUtils.saveLoginData(this, loginData);
        // MAIN opens the main screen; BACK posts ClosePhoneEvent(true), which onCloseUpdatePhone
        // here receives and answers with finish().
        switch (forwardTarget) {
            case MAIN:
                MainActivity.Companion.start(this);
                break;
            case BACK:
                EventBus.getDefault().post(new ClosePhoneEvent(true));
                break;
        }
    }

    @Override
    protected void closeAll() {
        // Posts an event instead of finishing directly, so this activity and any other subscriber
        // to ClosePhoneEvent close together.
        EventBus.getDefault().post(new ClosePhoneEvent());
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Without this registration onCloseUpdatePhone would never receive ClosePhoneEvent.
        EventBus.getDefault().register(this);
        countryCodeText.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Any edit to the number removes a validation error that is showing.
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearError();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        // Chosen once here; the title and the success toast each check the same flag again on
        // their own.
        operateType = AccountUtils.hasBoundMobile(AppContext.getContext()) ? "change_mobile" : "bind_mobile";
        forwardTarget = (UpdateSource) intent.getSerializableExtra("bind2FAForward");
    }

    private void sendCaptcha(String phone) {
        // Asks the server to send a captcha to countryCode plus phone, carrying the current token
        // and operation type.
        HttpClient.createService(ApiService.class)
                .sendPhoneCaptcha(new GetPhoneCaptchaBody(operateToken, countryCode, phone, operateType))
                .compose(HttpClient.applyTransformer(this))
                .subscribe(
                        new HttpClient.HttpObserver<HttpResult<TokenData>>(this) {
                            @Override
                            protected void onSuccess(HttpResult<TokenData> body) {
                                if (body == null) {
                                    return;
                                }
                                // Code 0 means accepted: the countdown starts and a returned
                                // non-empty token replaces operateToken for the later update. Any
                                // other code shows the server message.
                                if (body.getCode() == 0) {
                                    codeSent = true;
                                    startCountdown(captchaButton);
                                    TokenData data = body.getData();
                                    if (data != null) {
                                        String token = data.getToken();
                                        if (!TextUtils.isEmpty(token)) {
                                            operateToken = token;
                                        }
                                    }
                                } else {
                                    ToastUtil.show(body.getMessage());
                                }
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                                ToastUtil.show(e.getMessage());
                            }
                        });
    }

    private void updatePhone(String phone, String captcha) {
        // Sends the number, the captcha and the current token. On code 0 it shows the bind or
        // change success text and then saves the number and leaves.
        HttpClient.createService(ApiService.class)
                .updatePhone(new UpdatePhoneBody(operateToken, countryCode, phone, captcha, operateType))
                .compose(HttpClient.applyTransformer(this))
                .subscribe(
                        new HttpClient.HttpObserver<HttpResult>(this) {
                            @Override
                            protected void onSuccess(HttpResult body) {
                                if (body == null) {
                                    return;
                                }
                                int code = body.getCode();
                                if (code == 0) {
                                    int labelRes =
                                            AccountUtils.hasBoundMobile(AppContext.getContext())
                                                    ? R.string.change_phone_success
                                                    : R.string.bind_phone_success;
                                    ToastUtil.show(getString(labelRes));
                                    saveLoginDataAndExit(countryCode, phone);
                                } else if (code != 4014 && code != 4023) {
                                    ToastUtil.show(UpdatePhoneActivity.this, body.getMessage());
                                }
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                                ToastUtil.show(e.getMessage());
                            }
                        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected int getTitleRes() {
        // With a mobile already bound the title asks for the new phone; otherwise it uses the bind
        // title.
        int titleRes =
                AccountUtils.hasBoundMobile(AppContext.getContext()) ? R.string.input_new_phone : R.string.bind_phone_title;
        return titleRes;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        countryCodeText = findViewById(R.id.countryCodeText);
        phoneInput = findViewById(R.id.phoneInput);
        underline = findViewById(R.id.underline);
        errorText = findViewById(R.id.errorText);
        submitButton = findViewById(R.id.submitButton);
        captchaButton = findViewById(R.id.captchaButton);
        codeInput = findViewById(R.id.codeInput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the country code picker
        if (resultCode == Activity.RESULT_OK && requestCode == 50000 && data != null) {
            countryCode = data.getStringExtra("code");
            countryCodeText.setText("+" + countryCode);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both fields are read on every click, though only the captcha and submit cases use them.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getInputContent();
        switch (v.getId()) {
            case R.id.countryCodeText:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                ChoseCountryCodeActivity.Companion.start(this, -1);
                break;
            case R.id.captchaButton:
                // Captcha checks run in this order: rapid repeat click, empty number (toast),
                // invalid number (inline error through showError).
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getString(R.string.phone_cant_null));
                    return;
                }
                if (!InputValidator.isValidPhone(phone)) {
                    showError(getString(R.string.tips_invalid_phone));
                    return;
                }
                sendCaptcha(phone);
                break;
            case R.id.submitButton:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getString(R.string.phone_cant_null));
                    return;
                }
                if (!InputValidator.isValidPhone(phone)) {
                    showError(getString(R.string.tips_invalid_phone));
                    return;
                }
                // After the same phone checks, submit also needs a non-empty captcha and a captcha
                // accepted earlier on this screen.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(getString(R.string.input_correct_captcha));
                    return;
                }
                if (!codeSent) {
                    ToastUtil.show(getString(R.string.bind_phone_get_captcha_toast));
                    return;
                }
                updatePhone(phone, code);
                break;
        }
    }

    /**
     * Disables the button and counts down once a second: interval emits 0 through 59, and the map
     * turns these into 60 through 1, so the label runs from "60s" to "1s".
     */
    protected void startCountdown(final TextView captchaTextView) {
        captchaTextView.setEnabled(false);
        captchaTextView.setTextColor(Color.parseColor("#4a4a4a"));
        // The stream is tied to the activity's DESTROY event, so ticks stop once the screen is
        // destroyed; the labels are set on the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(
                        new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return 60 - aLong;
                            }
                        })
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                captchaTextView.setText(aLong + "s");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error resets the button the same way completion does, so it
                                // is re-enabled whichever way the countdown ends.
                                captchaTextView.setEnabled(true);
                                captchaTextView.setTextColor(Color.parseColor("#ad85c2"));
                                captchaTextView.setText(getString(R.string.get_captcha));
                            }

                            @Override
                            public void onComplete() {
                                captchaTextView.setEnabled(true);
                                captchaTextView.setTextColor(Color.parseColor("#ad85c2"));
                                captchaTextView.setText(getString(R.string.get_captcha));
                            }
                        });
    }

    /**
     * Marks the phone field invalid: it shows the message and colors the underline and the text in
     * the error color until clearError runs.
     */
    private void showError(String msg) {
        errorText.setText(msg);
        underline.setBackgroundColor(0xffef5c82);
        phoneInput.setTextColor(0xffef5c82);
    }

    /**
     * Finishes on any ClosePhoneEvent, whether closeAll posted it or a successful BACK exit did.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(ClosePhoneEvent event) {
        finish();
    }
}
