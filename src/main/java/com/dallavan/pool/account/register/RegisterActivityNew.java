/*
 * First step of email sign-up: asks for a code by email, checks that code with the server, then
 * opens SetAccountAndPwdActivity with the invite code and the server token. The token, kept in
 * verifyCode, comes from the first successful code request. It decides whether the next request
 * goes to the captcha-capable endpoint (sendVerifyCode) or to the plain one (sendEmailCode), and
 * it is sent again with the sign-up check. A 4001 response from either code request calls
 * startGeetest, and the result comes back in onGeetestResult, which resends through
 * sendVerifyCode. The register button is enabled only while both inputs pass the input watcher and
 * the terms box is checked.
 */
package com.dallavan.pool.account.register;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.main.mine.register.CloseRegisterEvent;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseGeetestActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.config.HelpUrls;
import com.dallavan.pool.modules.login.register.SetAccountAndPwdActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.register.EmailBody;
import com.dallavan.pool.model.account.register.VerifyCodeData;
import com.dallavan.pool.model.register.SignUpVerifyBody;
import com.dallavan.pool.utils.LoginedAccountUtil;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputCheckUtil;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.SpannableStringUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.edittext.CodeEditText;
import com.dallavan.pool.widget.edittext.BaseEditText;
import com.dallavan.pool.widget.edittext.NormalEditText;

import kotlin.Unit;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RegisterActivityNew extends BaseGeetestActivity {

    /**
     * Launches the screen with a plain intent and no extras.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, RegisterActivityNew.class));
        }
    }

    /**
     * Same validator that checkInput uses.
     */
    private boolean isEmailValid(String email) {
        return InputValidator.isValid(email);
    }

    /**
     * Lazily built map from view id to view, so each id is looked up with findViewById only once
     * while that lookup returns non-null.
     */
    private HashMap _$_findViewCache;
    public static final Companion Companion = new Companion();
    // token returned with the verify code response, sent along with later requests
    private String verifyCode;

    @Override
    protected void registerListener() {
        super.registerListener();
        EventBus.getDefault().register(this);
        ((TextView) _$_findCachedViewById(R.id.tx_register)).setOnClickListener(this);
        ((CodeEditText) _$_findCachedViewById(R.id.input_email_code)).setOnGetCodeClickListener(view -> {
            // Returns false and sends nothing when the email is empty or invalid. Returns true
            // once a request has started.
            String email = ((NormalEditText) _$_findCachedViewById(R.id.input_email)).getInputContent();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(getString(R.string.set_password_hint_email));
                return false;
            }
            // An invalid address is shown as an error on the field, not as a toast.
            if (!isEmailValid(email)) {
                ((NormalEditText) _$_findCachedViewById(R.id.input_email)).setError(getString(2131755467));
                return false;
            }
            // The first press has no token, so it calls the captcha-capable endpoint with null
            // challenge values. Later presses send the stored token along with the email.
            if (TextUtils.isEmpty(verifyCode)) {
                sendVerifyCode(email, null, null, null);
            } else {
                sendEmailCode(email);
            }
            return true;
        });
        ((CodeEditText) _$_findCachedViewById(R.id.input_email_code)).bindContext(this);
        InputCheckUtil inputHelper = InputCheckUtil.INSTANCE;
        BaseEditText[] inputs = new BaseEditText[2];
        inputs[0] = (NormalEditText) _$_findCachedViewById(R.id.input_email);
        inputs[1] = (CodeEditText) _$_findCachedViewById(R.id.input_email_code);
        // The watcher covers the email field and the code field, but enabling also needs the terms
        // box. Unit.INSTANCE is the required return value of the Kotlin function type.
        inputHelper.addInputWatcher(kotlin.collections.CollectionsKt.listOf(inputs), isEnable -> {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tx_register);
            textView.setEnabled(isEnable && ((CheckBox) _$_findCachedViewById(R.id.check_box_service_protocol)).isChecked());
            return Unit.INSTANCE;
        });
        ((CheckBox) _$_findCachedViewById(R.id.check_box_service_protocol)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextView textView = (TextView) _$_findCachedViewById(R.id.tx_register);
                // Combines the box with the shared watcher's status, so the button ends up in the
                // same state whether the inputs or the box are filled in last.
                boolean enabled = isChecked && InputCheckUtil.INSTANCE.getStatus();
                textView.setEnabled(enabled);
            }
        });
    }

    @Override
    protected void onGeetestResult(int i, String challenge, String validate, String seccode) {
        // The email is read again here, so an address edited during the challenge is the one sent.
        String email = ((NormalEditText) _$_findCachedViewById(R.id.input_email)).getInputContent();
        dismissGeetest();
        sendVerifyCode(email, challenge, validate, seccode);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null from findViewById is stored too, and get then returns null again, so that id is
        // looked up again each time.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register_new;
    }

    @Override
    protected int getTitleResId() {
        return 2131756149;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Read for every click, before the view id is checked.
        String email = ((NormalEditText) _$_findCachedViewById(R.id.input_email)).getInputContent();
        if (view.getId() == R.id.tx_register) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            String emailCode = ((CodeEditText) _$_findCachedViewById(R.id.input_email_code)).getInputContent();
            String inviteCode = ((NormalEditText) _$_findCachedViewById(R.id.input_invite_code)).getInputContent();
            // The invite code is not validated and is sent as is, even when empty.
            if (checkInput(email, emailCode, inviteCode)) {
                verifySignUp(email, emailCode, inviteCode);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCloseRegister(CloseRegisterEvent closeRegisterEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLogin(LoginEvent loginEvent) {
        // Status 0 saves the email currently in the field as the logged-in account.
        if (loginEvent.getStatus() == 0) {
            LoginedAccountUtil.saveLoginedAccount(AppContext.getContext(), ((NormalEditText) _$_findCachedViewById(R.id.input_email)).getInputContent());
        }
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        setupProtocolText();
    }

    protected int getTitleRightIconId() {
        return 0;
    }

    @Override
    protected void onBackClick() {
        // Back posts CloseRegisterEvent, which onCloseRegister above also receives, so this screen
        // closes through the event bus.
        EventBus.getDefault().post(new CloseRegisterEvent());
    }

    private void setupProtocolText() {
        // Draws the two text parts in the two given colours. Tapping the service_protocol part
        // opens the terms page unless it is a fast repeat tap, and updateDrawState removes the
        // link underline.
        SpannableString protocolText = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(getString(R.string.regiseter_readed_password_service), getString(R.string.service_protocol), "#222222", "#29cccc", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick(widget)) {
                    return;
                }
                BaseHybridActivity.openHybridPage(RegisterActivityNew.this, HelpUrls.INSTANCE.getS_SUPPORT_TERMS());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        CheckBox checkBoxProtocol = (CheckBox) _$_findCachedViewById(R.id.check_box_service_protocol);
        checkBoxProtocol.setText(protocolText);
        // ClickableSpan gets taps only with LinkMovementMethod set. The transparent highlight
        // hides the tap highlight behind the span.
        checkBoxProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxProtocol.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
    }

    /**
     * Checks run in order: terms box, empty email, email format, empty code, then the token.
     * Example: a user who types a code without ever getting a successful code response has no
     * token and gets alter_password_failure_20.
     */
    private boolean checkInput(String email, String emailCode, String inviteCode) {
        CheckBox checkBoxProtocol = (CheckBox) _$_findCachedViewById(R.id.check_box_service_protocol);
        if (!checkBoxProtocol.isChecked()) {
            ToastUtil.show(getString(R.string.register_select_protocol_first));
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(getString(R.string.set_password_hint_email));
            return false;
        }
        if (!InputValidator.isValid(email)) {
            ((NormalEditText) _$_findCachedViewById(R.id.input_email)).setError(getString(R.string.set_password_hint_invalid_email));
            return false;
        }
        if (TextUtils.isEmpty(emailCode)) {
            ToastUtil.show(getString(R.string.register_hint_code));
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(getString(R.string.alter_password_failure_20));
            return false;
        }
        return true;
    }

    private void startSetAccountAndPwd(String email, String emailCode, String inviteCode) {
        // The next step gets only the invite code and the token.
        startActivity(SetAccountAndPwdActivity.Companion.createIntent(this, inviteCode, verifyCode));
    }

    private void sendVerifyCode(String email, String challenge, String validate, String seccode) {
        showProgressDialog(false);
        // The three challenge values are null on the first request and filled in after a
        // challenge.
        RxHelper.create(ApiService.class).sendRegisterEmailCodeWithCaptcha(challenge, validate, seccode, new EmailBody(email, null)).compose(RxHelper.applySchedulers(this)).subscribe(new RxHelper.ApiObserver<HttpResult<VerifyCodeData>>(this) {
            @Override
            protected void onSuccess(HttpResult<VerifyCodeData> result) {
                int code = result.getCode();
                if (code != 0) {
                    // 4001 keeps the progress dialog open and starts the challenge, whose result
                    // comes back into this method through onGeetestResult.
                    if (code == 4001) {
                        RegisterActivityNew.this.startGeetest();
                    } else {
                        RegisterActivityNew.this.dismissProgressDialog();
                        RegisterActivityNew.this.dismissGeetest();
                        ToastUtil.show(result.getMessage());
                    }
                } else {
                    RegisterActivityNew.this.dismissProgressDialog();
                    RegisterActivityNew.this.dismissGeetest();
                    ((CodeEditText) _$_findCachedViewById(R.id.input_email_code)).startCountDownTimer();
                    VerifyCodeData data = result.getData();
                    if (data != null) {
                        verifyCode = data.getToken();
                    }
                }
            }

            @Override
            protected void onFailure(ApiErrors.ApiError responseThrowable) {
                RegisterActivityNew.this.dismissGeetest();
                RegisterActivityNew.this.dismissProgressDialog();
                ToastUtil.show(responseThrowable.getMessage());
            }
        });
    }

    private void verifySignUp(String email, String emailCode, String inviteCode) {
        showProgressDialog(false);
        // One body carries the email, the code, the invite code and the token.
        RxHelper.create(ApiService.class).verifySignUp(new SignUpVerifyBody(email, emailCode, inviteCode, verifyCode)).compose(RxHelper.applySchedulers(this)).subscribe(new RxHelper.ApiObserver<HttpResult<?>>(this) {
            @Override
            protected void onSuccess(HttpResult<?> httpResult) {
                RegisterActivityNew.this.dismissProgressDialog();
                if (httpResult.getCode() == 0) {
                    startSetAccountAndPwd(email, emailCode, inviteCode);
                } else {
                    ToastUtil.show(httpResult.getMessage());
                }
            }

            @Override
            protected void onFailure(ApiErrors.ApiError responseThrowable) {
                RegisterActivityNew.this.dismissProgressDialog();
                ToastUtil.show(responseThrowable.getMessage());
            }
        });
    }

    private void sendEmailCode(String email) {
        showProgressDialog(false);
        RxHelper.create(ApiService.class).sendRegisterEmailCode(new EmailBody(email, verifyCode)).compose(RxHelper.applySchedulers(this)).subscribe(new RxHelper.ApiObserver<HttpResult<VerifyCodeData>>(this) {
            @Override
            protected void onSuccess(HttpResult<VerifyCodeData> result) {
                int code = result.getCode();
                if (code != 0) {
                    // After this challenge, onGeetestResult resends through sendVerifyCode, not
                    // this method, and a new token from that response replaces the stored one.
                    if (code == 4001) {
                        RegisterActivityNew.this.startGeetest();
                    } else {
                        RegisterActivityNew.this.dismissProgressDialog();
                        RegisterActivityNew.this.dismissGeetest();
                        ToastUtil.show(result.getMessage());
                    }
                } else {
                    // Success here leaves the stored token unchanged.
                    RegisterActivityNew.this.dismissProgressDialog();
                    RegisterActivityNew.this.dismissGeetest();
                    ((CodeEditText) _$_findCachedViewById(R.id.input_email_code)).startCountDownTimer();
                }
            }

            @Override
            protected void onFailure(ApiErrors.ApiError responseThrowable) {
                ToastUtil.show(responseThrowable.getMessage());
                RegisterActivityNew.this.dismissProgressDialog();
                RegisterActivityNew.this.dismissGeetest();
            }
        });
    }
}
