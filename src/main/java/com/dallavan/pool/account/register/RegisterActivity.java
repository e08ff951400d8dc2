/*
 * Drives the first registration step: the user enters an email, asks for an emailed code, and
 * submits email, code and an optional invite code for checking. A code request first calls
 * sendEmailCode with no captcha values; a 4001 reply starts the captcha, and onGeetestResult
 * repeats the same request with the challenge, validate and seccode values. A successful send
 * starts the code countdown and stores the returned token in verifyToken. Once the token is set,
 * the get-code button uses resendEmailCode instead, and the token is also sent with the sign-up
 * check. After a code-0 check the account-and-password screen opens with the invite code and
 * token, and a CloseRegisterEvent posted from either screen's closeActivity finishes both.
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
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.main.mine.register.CloseRegisterEvent;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.base.BaseGeetestActivity;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.hybrid.HybridPaths;
import com.dallavan.pool.utils.AccountHistory;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.EditGroupUtil;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.SpanUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.register.EmailBody;
import com.dallavan.pool.model.account.register.VerifyCodeData;
import com.dallavan.pool.model.register.SignUpVerifyBody;
import com.dallavan.pool.widget.edittext.CodeEditText;
import com.dallavan.pool.widget.edittext.InputField;
import com.dallavan.pool.widget.edittext.NormalEditText;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RegisterActivity extends BaseGeetestActivity {

    /**
     * Its constructor is private, so this is the only Launcher instance and callers open the
     * screen through launcher.start.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Set only by a code-0 send reply that carries data, and null until then. It chooses between
     * the captcha send path and the resend path, checkRegisterInput requires it, and it is passed
     * on to verifySignUp and to the next screen.
     */
    private String verifyToken;

    /**
     * Raw map from Integer view id to View, created lazily by findCachedView.
     */
    private HashMap viewCache;
    
    @Override
    protected int getLayoutId() {
        return 2131492964;
    }

    @Override
    protected int getNavigationMode() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return 2131756007;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // requestGeetest only builds the clickable service-agreement label on the checkbox; no
        // captcha or network request starts here.
        requestGeetest();
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registration lets onCloseRegister and onLogin receive events on the main thread; the
        // view listeners below are also attached in this hook.
        EventBus.getDefault().register(this);
        ((TextView) findCachedView(R.id.tx_register)).setOnClickListener(this);
        // Without a token the code goes through the captcha flow, otherwise it is resent with the token
        ((CodeEditText) findCachedView(R.id.input_email_code)).setOnGetCodeClickListener(view -> {
            // The lambda returns false when the email is empty (toast) or malformed (error on the
            // email field), and true once a send or resend request has been issued.
            String email = ((NormalEditText) findCachedView(R.id.input_email)).getInputContent();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(getString(2131755915));
                return false;
            }
            if (!isEmailValid(email)) {
                ((NormalEditText) findCachedView(R.id.input_email)).setError(getString(2131755408));
                return false;
            }
            // An empty string counts as no token, the same as null.
            if (verifyToken == null || verifyToken.length() == 0) {
                requestVerifyCode(email, null, null, null);
            } else {
                resendEmailCode(email);
            }
            return true;
        });
        ((CodeEditText) findCachedView(R.id.input_email_code)).bindActivity(this);
        // The email and code fields form one group. Its callback enables the register button only
        // when both are filled and the service checkbox is ticked. The invite-code field is not in
        // the group, so it may stay empty.
        EditGroupUtil editGroupUtil = EditGroupUtil.INSTANCE;
        InputField[] inputFields = new InputField[2];
        NormalEditText emailInput = (NormalEditText) findCachedView(R.id.input_email);
        inputFields[0] = emailInput;
        CodeEditText codeInput = (CodeEditText) findCachedView(R.id.input_email_code);
        inputFields[1] = codeInput;
        editGroupUtil.bindInputs(CollectionsKt.listOf(inputFields), allFilled -> {
            TextView registerView = (TextView) findCachedView(R.id.tx_register);
            registerView.setEnabled(allFilled
                    && ((CheckBox) findCachedView(R.id.check_box_service_protocol)).isChecked());
            return Unit.INSTANCE;
        });
        ((CheckBox) findCachedView(R.id.check_box_service_protocol)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Re-checks the same condition from the checkbox side, asking the EditGroupUtil
                // singleton for the fill state, so ticking or unticking updates the button without
                // any field being edited.
                TextView registerView = (TextView) findCachedView(R.id.tx_register);
                registerView.setEnabled(isChecked && EditGroupUtil.INSTANCE.isAllFilled());
            }

        });
    }

    @Override
    protected void closeActivity() {
        // The activity does not finish directly. The posted event reaches onCloseRegister here and
        // in SetAccountAndPwdActivity, and each one finishes itself.
        EventBus.getDefault().post(new CloseRegisterEvent());
    }

    @Override
    protected void onGeetestResult(int i, String challenge, String validate, String seccode) {
        // Runs after startGeetest has shown the captcha. The email is read again from the field,
        // so an edit made while the captcha was open is what gets sent. The captcha is dismissed
        // before the request is repeated with the three values.
        String email = ((NormalEditText) findCachedView(R.id.input_email)).getInputContent();
        dismissGeetest();
        requestVerifyCode(email, challenge, validate, seccode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        String email = ((NormalEditText) findCachedView(R.id.input_email)).getInputContent();
        boolean flag;
        if (view.getId() == 2131297939)
        {
            // Rapid repeat taps are dropped before any input is read; the code and invite fields
            // are read only for this view.
            if (ClickUtils.isFastClick(view))
            {
                return;
            }
            String emailCode = ((CodeEditText) findCachedView(R.id.input_email_code)).getInputContent();
            String inviteCode = ((NormalEditText) findCachedView(R.id.input_invite_code)).getInputContent();
            flag = checkRegisterInput(email, emailCode, inviteCode);
            if (flag)
            {
                submitSignUp(email, emailCode, inviteCode);
            }
        }
    }

    /**
     * Builds the checkbox label: SpanUtils.createClickableText colours the plain and link parts
     * and attaches the span. A click on the link opens the service-protocol hybrid page unless it
     * is a fast repeat. LinkMovementMethod lets the span receive taps inside the CheckBox, and
     * updateDrawState removes the underline.
     */
    private final void requestGeetest() {
        String text = getString(2131756002);
        String linkText = getString(2131756225);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick(widget))
                {
                    return;
                }
                BaseHybridActivity.openHybridPage(RegisterActivity.this, HybridPaths.SERVICE_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }

        };
        SpannableString spannable = SpanUtils.createClickableText(text, linkText, "#222222", "#29cccc", span);
        CheckBox checkBox = (CheckBox) findCachedView(R.id.check_box_service_protocol);
        checkBox.setText(spannable);
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setHighlightColor(ContextCompat.getColor(this, 2131100074));
    }

    /**
     * Shows a progress dialog and calls sendEmailCode, with results delivered on the schedulers
     * from HttpClient.applySchedulers. The three captcha arguments are null on the first try and
     * come from onGeetestResult after a 4001 reply. Code 0 closes the dialogs, starts the
     * countdown and stores the token; 4001 starts the captcha instead of showing an error; any
     * other code toasts the server message.
     */
    private final void requestVerifyCode(String email, String challenge, String validate, String seccode) {
        showProgressDialog(false);
        HttpClient.create(ApiService.class).sendEmailCode(challenge, validate, seccode, new EmailBody(email))
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.ResultObserver<HttpResult<VerifyCodeData>>(this) {

                    @Override
                    protected void onSuccess(HttpResult<VerifyCodeData> result) {
                        int code = result.getCode();
                        if (code != 0) {
                            if (code != 4001) {
                                RegisterActivity.this.dismissProgressDialog();
                                RegisterActivity.this.dismissGeetest();
                                ToastUtil.show(result.getMessage());
                            } else {
                                // 4001: the captcha has to be passed first
                                RegisterActivity.this.startGeetest();
                            }
                        } else {
                            RegisterActivity.this.dismissProgressDialog();
                            RegisterActivity.this.dismissGeetest();
                            ((CodeEditText) RegisterActivity.this.findCachedView(R.id.input_email_code)).startCountDown();
                            VerifyCodeData data = result.getData();
                            // A code-0 reply without data leaves verifyToken unchanged, so if no
                            // token was stored before, the next get-code tap takes the send path
                            // again.
                            if (data != null) {
                                RegisterActivity.this.verifyToken = data.getToken();
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException.ResponseThrowable responseThrowable) {
                        RegisterActivity.this.dismissGeetest();
                        RegisterActivity.this.dismissProgressDialog();
                        ToastUtil.show(responseThrowable.getMessage());
                    }
                });
    }

    /**
     * Handles the reply the same way as requestVerifyCode. The request carries the stored
     * verifyToken and no captcha values, and a success keeps the old token because the reply data
     * is not read.
     */
    private final void resendEmailCode(String email) {
        showProgressDialog(false);
        HttpClient.create(ApiService.class).resendEmailCode(new EmailBody(email, verifyToken))
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.ResultObserver<HttpResult<VerifyCodeData>>(this) {

                    @Override
                    protected void onSuccess(HttpResult<VerifyCodeData> result) {
                        int code = result.getCode();
                        if (code != 0) {
                            if (code != 4001) {
                                RegisterActivity.this.dismissProgressDialog();
                                RegisterActivity.this.dismissGeetest();
                                ToastUtil.show(result.getMessage());
                            } else {
                                // 4001: the captcha has to be passed first
                                RegisterActivity.this.startGeetest();
                            }
                        } else {
                            RegisterActivity.this.dismissProgressDialog();
                            RegisterActivity.this.dismissGeetest();
                            ((CodeEditText) RegisterActivity.this.findCachedView(R.id.input_email_code)).startCountDown();
                        }
                    }

                    @Override
                    protected void onError(ApiException.ResponseThrowable responseThrowable) {
                        ToastUtil.show(responseThrowable.getMessage());
                        RegisterActivity.this.dismissProgressDialog();
                        RegisterActivity.this.dismissGeetest();
                    }
                });
    }

    /**
     * Sends email, code, invite code and verifyToken to verifySignUp. Only code 0 moves on to
     * openSetAccount; other codes and errors toast a message and leave the user on this screen.
     */
    private final void submitSignUp(String email, String emailCode, String inviteCode) {
        showProgressDialog(false);
        HttpClient.create(ApiService.class).verifySignUp(new SignUpVerifyBody(email, emailCode, inviteCode, verifyToken))
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.ResultObserver<HttpResult<?>>(this) {

                    @Override
                    protected void onSuccess(HttpResult<?> httpResult) {
                        RegisterActivity.this.dismissProgressDialog();
                        if (httpResult.getCode() == 0) {
                            RegisterActivity.this.openSetAccount(email, emailCode, inviteCode);
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiException.ResponseThrowable responseThrowable) {
                        RegisterActivity.this.dismissProgressDialog();
                        ToastUtil.show(responseThrowable.getMessage());
                    }
                });
    }

    /**
     * Called only from the get-code click; checkRegisterInput calls InputValidator directly and
     * sets a different error text.
     */
    private final boolean isEmailValid(String email) {
        return InputValidator.isEmail(email);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: service box ticked, email
     * present, email format, code present, token present. For example, typing a code without ever
     * getting a successful send reply fails at the last step even when every field is filled. The
     * invite code is not checked.
     */
    private final boolean checkRegisterInput(String email, String emailCode, String inviteCode) {
        CheckBox checkbox = (CheckBox) findCachedView(R.id.check_box_service_protocol);
        if (!checkbox.isChecked()) {
            ToastUtil.show(getString(2131755898));
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(getString(2131755915));
            return false;
        }
        if (!InputValidator.isEmail(email)) {
            ((NormalEditText) findCachedView(R.id.input_email)).setError(getString(2131755407));
            return false;
        }
        if (TextUtils.isEmpty(emailCode))
        {
            ToastUtil.show(getString(2131755916));
            return false;
        }
        if (TextUtils.isEmpty(verifyToken))
        {
            ToastUtil.show(getString(2131755901));
            return false;
        } else
        {
            return true;
        }
    }

    private final void openSetAccount(String email, String emailCode, String inviteCode) {
        // Starts SetAccountAndPwdActivity with the invite code and verifyToken; this activity
        // stays open underneath until a CloseRegisterEvent finishes it.
        SetAccountAndPwdActivity.launcher.start(this, inviteCode, verifyToken);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCloseRegister(CloseRegisterEvent closeEvent) {
        // Runs on the main thread for each CloseRegisterEvent, including the one this activity
        // posts from closeActivity.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLogin(LoginEvent loginEvent) {
        // Status 0 is what SetAccountAndPwdActivity posts after a successful sign-up. The email
        // still in the field is then saved to AccountHistory, and other statuses are ignored.
        if (loginEvent.getStatus() == 0)
        {
            AccountHistory.save(AppContext.getContext(), ((NormalEditText) findCachedView(R.id.input_email)).getInputContent());
        }
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int i) {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View view;
        view = (View) viewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored too, but get then returns null again, so the lookup
        // is retried on the next call.
        if (view == null)
        {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }



    /**
     * Holder for the start call; the private constructor leaves the static launcher field as the
     * only instance.
     */
    public static final class Launcher {

        public final void start(Context context) {
            context.startActivity(new Intent(context, RegisterActivity.class));
        }

        private Launcher() {
        }
    }

}
