/*
 * Drives the first step of resetting a login password: the user picks email or mobile as the
 * channel, enters it, and the screen asks the server to issue a reset captcha. A tap on next trims
 * and validates the active field, then calls requestCaptcha with no challenge values. A 4001 reply
 * starts a Geetest check, whose result comes back through onGeetestResult and repeats the same
 * request with challenge, validate and seccode attached. A successful reply opens
 * ResetLoginPwdInputCaptchaActivity with the returned token and flags for the offered captcha
 * channels. The mode field decides which input is shown, which one enables next and which fields
 * go into the request body.
 */
package com.dallavan.pool.account.pwd.loginpwd;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.UpdateLoginPwdCloseEvent;
import com.dallavan.pool.account.register.ChoseCountryCodeActivity;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseGeetestActivity;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaBody;
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaData;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.edittext.NormalEditText;
import com.dallavan.pool.widget.edittext.PhoneEditText;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in initViews, so the screen closes whenever an UpdateLoginPwdCloseEvent
 * is posted.
 */
public final class ResetLoginPwdActivity extends BaseGeetestActivity {
    public static final Companion companion = new Companion(null);
    /**
     * Lazily created map from view id to the view found for it; see findCachedView.
     */
    private HashMap viewCache;
    /**
     * Starts as "86" and is replaced by the country picker result; it goes into the request body
     * only in mode 1.
     */
    private String countryCode = "86";

    /* 0: reset by email, 1: reset by mobile */
    private int mode;

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    /**
     * Runs on the main thread for each posted UpdateLoginPwdCloseEvent, including the one
     * postCloseEvent sends, and finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCloseUpdateLoginPwd(UpdateLoginPwdCloseEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131492971;
    }

    @Override
    protected int getTitleResId() {
        return 2131756019;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration has to happen before any close event is posted, or onCloseUpdateLoginPwd
        // would not be called for it.
        EventBus.getDefault().register(this);
        ((TextView) findCachedView(R.id.tx_reset_by)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tx_next)).setOnClickListener(this);
        ((PhoneEditText) findCachedView(R.id.input_phone)).setOnCountryCodeClickListener(it -> {
            // Opens ChoseCountryCodeActivity for a result and returns Unit as the Kotlin listener
            // type requires.
            ChoseCountryCodeActivity.Companion.startForResult$default(ChoseCountryCodeActivity.companion, this, 0, 2, null);
            return Unit.INSTANCE;
        });
        ((NormalEditText) findCachedView(R.id.input_email)).addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                TextView textView = (TextView) findCachedView(R.id.tx_next);
                // The email watcher enables next only in mode 0 with non-empty text; in mode 1 any
                // change to this field disables next.
                textView.setEnabled(mode == 0 && editable != null && editable.length() > 0);
            }
        });
        ((PhoneEditText) findCachedView(R.id.input_phone)).addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                TextView textView = (TextView) findCachedView(R.id.tx_next);
                // Mirror of the email watcher: next is enabled only in mode 1 with a non-empty
                // phone, otherwise disabled.
                textView.setEnabled(mode == 1 && editable != null && editable.length() > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tx_next) {
            // Taps that ClickUtils.isFastClick flags are ignored, so quick repeats do not send
            // extra requests.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            String email = ((NormalEditText) findCachedView(R.id.input_email)).getInputContent();
            CharSequence mobile = ((PhoneEditText) findCachedView(R.id.input_phone)).getInputContent();
            int endIndex = mobile.length() - 1;
            int startIndex = 0;
            boolean startFound = false;
            // trim surrounding whitespace from the phone number
            while (startIndex <= endIndex) {
                // For " 138 " the start index stops at 1, the end index moves from 4 to 3, and the
                // result is "138"; an all-blank input ends with start past end and yields an empty
                // string, which validateInput rejects in mode 1.
                boolean isBlank = mobile.charAt(!startFound ? startIndex : endIndex) <= ' ';
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    }
                    endIndex--;
                }
            }
            String phoneNumber = mobile.subSequence(startIndex, endIndex + 1).toString();
            if (validateInput(email, phoneNumber)) {
                int currentMode = this.mode;
                String phoneCode;
                // Only the active channel's values go into the body: mode 0 sends the email alone,
                // mode 1 sends the country code and phone without the email.
                if (currentMode == 0) {
                    phoneCode = null;
                    phoneNumber = null;
                } else if (currentMode == 1) {
                    phoneCode = this.countryCode;
                    email = null;
                } else {
                    phoneCode = null;
                }
                // The first attempt carries no challenge, validate or seccode; the constant is
                // passed as the Geetest type in case the server asks for a check.
                requestCaptcha(2131297877, null, null, null, email, phoneCode, phoneNumber);
            }
            return;
        }
        if (id == R.id.tx_reset_by) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            // Toggles between the two channels, swapping which input is shown (0 is View.VISIBLE,
            // 8 is View.GONE) and re-evaluating next from the newly shown field, since the
            // watchers fire only on text changes.
            int currentMode = this.mode;
            if (currentMode == 0) {
                this.mode = 1;
                TextView textView = (TextView) findCachedView(R.id.tx_reset_by);
                textView.setText(getString(2131756132));
                PhoneEditText phoneEditText = (PhoneEditText) findCachedView(R.id.input_phone);
                phoneEditText.setVisibility(0);
                NormalEditText normalEditText = (NormalEditText) findCachedView(R.id.input_email);
                normalEditText.setVisibility(8);
                TextView nextView = (TextView) findCachedView(R.id.tx_next);
                nextView.setEnabled(((PhoneEditText) findCachedView(R.id.input_phone)).getInputContent().length() > 0);
            } else if (currentMode == 1) {
                this.mode = 0;
                TextView textView = (TextView) findCachedView(R.id.tx_reset_by);
                textView.setText(getString(2131756133));
                PhoneEditText phoneEditText2 = (PhoneEditText) findCachedView(R.id.input_phone);
                phoneEditText2.setVisibility(8);
                NormalEditText normalEditText = (NormalEditText) findCachedView(R.id.input_email);
                normalEditText.setVisibility(0);
                TextView textView2 = (TextView) findCachedView(R.id.tx_next);
                boolean z = true;
                if (((NormalEditText) findCachedView(R.id.input_email)).getInputContent().length() <= 0) {
                    z = false;
                }
                textView2.setEnabled(z);
            }
        }
    }

    @Override
    protected void onGeetestResult(int geetestType, String challenge, String validate, String seccode) {
        // Repeats the same trimming and mode-based field choice as the next tap, so the retried
        // request carries the current inputs plus the Geetest values.
        String lEmail = ((NormalEditText) findCachedView(R.id.input_email)).getInputContent();
        CharSequence mobile = ((PhoneEditText) findCachedView(R.id.input_phone)).getInputContent();
        int endIndex = mobile.length() - 1;
        int startIndex = 0;
        boolean startFound = false;
        // trim surrounding whitespace from the phone number
        while (startIndex <= endIndex) {
            boolean isBlank = mobile.charAt(!startFound ? startIndex : endIndex) <= ' ';
            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            } else {
                if (!isBlank) {
                    break;
                }
                endIndex--;
            }
        }
        String phone = mobile.subSequence(startIndex, endIndex + 1).toString();
        int currentMode = this.mode;
        String lCode = null;
        if (currentMode == 0) {
            phone = null;
        } else if (currentMode == 1) {
            lCode = this.countryCode;
            lEmail = null;
        }
        // Closes the check before the retry; onSuccess and onError close it again.
        dismissGeetest();
        requestCaptcha(geetestType, challenge, validate, seccode, lEmail, lCode, phone);
    }

    private final void requestCaptcha(int geetestType, String challenge, String validate, String seccode, String email, String countryCode, String phone) {
        // Both onSuccess and onError dismiss this progress dialog.
        showProgressDialog(false);
        // Challenge, validate and seccode go as separate arguments, apart from the body holding
        // email, country code and phone.
        HttpClient.createService(ApiService.class).getResetPwd2Captcha(challenge, validate, seccode, new ResetPwd2GetCaptchaBody(email, countryCode, phone)).compose(HttpClient.bindLifecycle(this))
                .subscribe(new HttpClient.ResponseObserver<HttpResult<ResetPwd2GetCaptchaData>>(this) {
            @Override
            protected void onSuccess(HttpResult<ResetPwd2GetCaptchaData> httpResult) {
                dismissProgressDialog();
                dismissGeetest();
                int code = httpResult.getCode();
                // Code 0 is success; any other code except 4001 only shows the server's message.
                if (code != 0) {
                    if (code != 4001) {
                        ToastUtil.show(httpResult.getMessage());
                    } else {
                        // the server asks for a captcha check first
                        startGeetest(geetestType);
                    }
                } else {
                    ResetPwd2GetCaptchaData data = httpResult.getData();
                    // With a null data payload nothing further happens once the dialogs are
                    // closed.
                    if (data != null) {
                        String token = data.getToken();
                        List<String> captchaTypes = data.getCaptcha_type();
                        boolean hasEmail = false;
                        boolean hasMobile = false;
                        // Flags come from scanning the list: for ["email","mobile"] both are true,
                        // duplicates change nothing, and other entries are ignored; a null or
                        // empty list leaves both false.
                        if (captchaTypes != null && !captchaTypes.isEmpty()) {
                            int size = captchaTypes.size();
                            for (int i = 0; i < size; i++) {
                                String captchaType = captchaTypes.get(i);
                                if ("email".equals(captchaType)) {
                                    hasEmail = true;
                                }
                                if ("mobile".equals(captchaType)) {
                                    hasMobile = true;
                                }
                            }
                        }
                        ResetLoginPwdInputCaptchaActivity.companion.start(ResetLoginPwdActivity.this, token, hasEmail, hasMobile);
                    }
                }
            }

            @Override
            protected void onError(ApiException.ResponseThrowable responseThrowable) {
                // Network or parse failures close both dialogs and show the error message, leaving
                // the user free to tap next again.
                dismissGeetest();
                dismissProgressDialog();
                ToastUtil.show(responseThrowable.getMessage());
            }
        });
    }

    /**
     * Mode 0 needs a non-empty, well-formed email, showing a toast when empty and a field error
     * when InputValidator rejects it; mode 1 only needs a non-empty trimmed phone; any other mode
     * passes.
     */
    private final boolean validateInput(String email, String phone) {
        if (this.mode != 0) {
            if (this.mode == 1) {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getString(2131755926));
                    return false;
                }
            }
            return true;
        } else if (TextUtils.isEmpty(email)) {
            ToastUtil.show(getString(2131755915));
            return false;
        } else if (!InputValidator.isEmail(email)) {
            ((NormalEditText) findCachedView(R.id.input_email)).setError(getString(2131755408));
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only that result for request code 50000 with an intent updates
        // the country code.
        if (resultCode == -1 && requestCode == 50000 && data != null) {
            String stringExtra = data.getStringExtra("code");
            // A missing "code" extra falls back to the default "86".
            if (stringExtra == null) {
                stringExtra = "86";
            }
            this.countryCode = stringExtra;
            ((PhoneEditText) findCachedView(R.id.input_phone)).setCountryCode(this.countryCode);
        }
    }

    @Override
    protected void postCloseEvent() {
        // The posted event reaches this screen's own onCloseUpdateLoginPwd, which finishes it.
        EventBus.getDefault().post(new UpdateLoginPwdCloseEvent());
    }

    /**
     * Looks each id up once and reuses the stored view; a null lookup is stored too, but because
     * get then returns null the id is searched again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen with no extras, so it opens in mode 0.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, ResetLoginPwdActivity.class));
        }
    }
}
