/*
 * Switch rows never flip directly: each handled toggle sets the switch back to its previous state
 * and starts a request or another screen, and the final state comes from a request success or an
 * EventBus handler. getUserInfo results are cached through AccountUtils before the rows are
 * filled, because the pay and sign-verify rows read that cache rather than the response. The row
 * fields are assigned in initViews, so every other method needs it to have run.
 */
package com.dallavan.pool.main.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.account.UpdateSource;
import com.dallavan.pool.account.email.UpdateEmailVerifyActivity;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.event.PayPwdUpdatedEvent;
import com.dallavan.pool.event.PayPwdVerifyEvent;
import com.dallavan.pool.event.ClosePhoneEvent;
import com.dallavan.pool.event.AccountEvent;
import com.dallavan.pool.account.gesture.SetGesturePwdActivity;
import com.dallavan.pool.account.gesture.UnlockGesturePwdActivity;
import com.dallavan.pool.account.google.UpdateGoogleActivity;
import com.dallavan.pool.account.google.UpdateGoogleVerifyActivity;
import com.dallavan.pool.account.phone.UpdatePhoneActivity;
import com.dallavan.pool.account.phone.UpdatePhoneVerifyActivity;
import com.dallavan.pool.account.pwd.loginpwd.UpdateLoginPwdVerifyActivity;
import com.dallavan.pool.account.pwd.paypwd.OffPayPwdVerifyActivity;
import com.dallavan.pool.account.pwd.paypwd.UpdatePayPwdVerifyActivity;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.event.GesturePwdCloseEvent;
import com.dallavan.pool.event.GesturePwdSetEvent;
import com.dallavan.pool.login.OffLoginVerifyVerifyActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.login.SignVerifyStatusBody;
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody;
import com.dallavan.pool.utils.AccountCacheUtil;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.widget.dialog.Bind2FADialog;
import com.dallavan.pool.widget.safecenter.SafeCenterItemLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Security settings screen. Row text comes from the server; switch and row visibility come from
 * the login data cached in AccountUtils. Every action that changes something reports back through an
 * EventBus event handled at the bottom of this class.
 */
public class SafeCenterActivity extends BaseActivity implements SafeCenterItemLayout.OnSwitchClickListener {
    /**
     * Rows found by their R.id.sci_* ids; null until initViews runs.
     */
    private SafeCenterItemLayout emailItem;
    private SafeCenterItemLayout gesturePwdItem;
    private SafeCenterItemLayout googleItem;
    private SafeCenterItemLayout loginPwdItem;
    private SafeCenterItemLayout mobileItem;
    private SafeCenterItemLayout payPwdItem;
    private SafeCenterItemLayout payVerifyItem;
    private SafeCenterItemLayout signVerifyItem;


    /**
     * Reads only the cached login data, so it must run after AccountUtils.saveLoginData. The
     * payment-verify row and the pay-password divider appear only when both two-factor auth and a
     * pay password exist; for example, two-factor auth without a pay password hides both.
     */
    private void refreshPayItems() {
        if (AccountUtils.hasTwoFactorAuth(AppContext.provideContext())
                && AccountUtils.hasPayPwd(AppContext.provideContext())) {
            payVerifyItem.setVisibility(View.VISIBLE);
            payPwdItem.setShowDivider(true);
        } else {
            payVerifyItem.setVisibility(View.GONE);
            payPwdItem.setShowDivider(false);
        }
        // With a pay password the row shows the setup string, otherwise a different string
        // resource.
        payPwdItem.setContent(AccountUtils.hasPayPwd(AppContext.provideContext()) ? getString(R.string.setup) : getString(2131755806));
        payVerifyItem.setSwitchStatus(AccountUtils.isPaymentVerify(AppContext.provideContext()));
    }

    private void refreshSignVerifyItem() {
        // The visibility value 8 is replaced by 0 only when the cached account has two-factor
        // auth.
        int i = 8;
        if (AccountUtils.hasTwoFactorAuth(AppContext.provideContext())) {
            i = 0;
        }
        signVerifyItem.setVisibility(i);
        signVerifyItem.setSwitchStatus(AccountUtils.isSigninVerify(AppContext.provideContext()));
    }

    private void openSetGesturePwd() {
        startActivity(new Intent(this, SetGesturePwdActivity.class));
    }

    /**
     * Opened from onSwitchOff; the switch stays on until closeGesturePwd receives its event.
     */
    private void openUnlockGesturePwd() {
        Intent intent = new Intent(this, UnlockGesturePwdActivity.class);
        intent.putExtra("type", "close");
        startActivity(intent);
    }

    private void openUpdateEmail() {
        UpdateEmailVerifyActivity.start(this);
    }

    private void openUpdateGoogle() {
        // With two-factor auth already present the user verifies first; without it the update
        // screen opens directly with null data and UpdateSource.BACK.
        if (AccountUtils.hasTwoFactorAuth(AppContext.provideContext())) {
            UpdateGoogleVerifyActivity.start(this, UpdateSource.BACK);
        } else {
            UpdateGoogleActivity.start(this, null, UpdateSource.BACK);
        }
    }

    private void openUpdateLoginPwd() {
        UpdateLoginPwdVerifyActivity.start(this);
    }

    private void openUpdatePayPwd() {
        // Changing the pay password needs two-factor auth; without it a dialog offers to bind
        // Google or a phone, and the pay password screen is not opened.
        if (AccountUtils.hasTwoFactorAuth(this)) {
            UpdatePayPwdVerifyActivity.start(this);
            return;
        }
        final Bind2FADialog dialog = Bind2FADialog.Companion.newInstance();
        dialog.setOnBindListener(new Bind2FADialog.OnBindListener() {
            @Override
            public void onGoogleBind() {
                UpdateGoogleActivity.start(SafeCenterActivity.this, null, UpdateSource.BACK);
            }

            @Override
            public void onPhoneBind() {
                UpdatePhoneActivity.start(SafeCenterActivity.this, null, UpdateSource.BACK);
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    private void openUpdatePhone() {
        // Same split as openUpdateGoogle: the user verifies first only when two-factor auth
        // exists.
        if (AccountUtils.hasTwoFactorAuth(AppContext.provideContext())) {
            UpdatePhoneVerifyActivity.start(this, UpdateSource.BACK);
        } else {
            UpdatePhoneActivity.start(this, null, UpdateSource.BACK);
        }
    }

    /**
     * Callers show progress first. onSuccess always calls showContent before it looks at the
     * result, and onError calls showError, so the progress state ends either way.
     */
    private void loadSafeCenterData() {
        HttpClient.create(ApiService.class).getUserInfo()
                .compose(HttpClient.activityTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<LoginData>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<LoginData> result) {
                        SafeCenterActivity.this.showContent();
                        if (result != null) {
                            int code = result.getCode();
                            // Codes 0 and 3004 both count as success. For example, code 3004 with
                            // data is cached and then shown, success with null data changes no
                            // row, and any other code only shows its message.
                            if (code == 0 || code == 3004) {
                                LoginData data = result.getData();
                                if (data != null) {
                                    // Saved before showLoginData because the pay and sign-verify
                                    // rows read the cache, not this object.
                                    AccountUtils.saveLoginData(AppContext.provideContext(), data);
                                    SafeCenterActivity.this.showLoginData(data);
                                    return;
                                }
                                return;
                            }
                            ToastUtil.showToast(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException e) {
                        SafeCenterActivity.this.showError();
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Called from onSwitchOn after the switch has been set back to off. It sends true in the
     * status body and, on code 0, writes is_payment_verify true into the cached login data and
     * turns the switch on.
     */
    private void disablePayPwdVerify() {
        HttpClient.create(ApiService.class).updatePayPwdStatus(new UpdatePayPwdStatusBody(null, true)).compose(HttpClient.activityTransformer(this)).subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
            @Override
            protected void onSuccess(HttpResult result) {
                // A null result is ignored, and a non-zero code only shows its message, so the
                // switch stays off.
                if (result != null) {
                    if (result.getCode() == 0) {
                        LoginData userData = AccountUtils.getLoginData(SafeCenterActivity.this);
                        if (userData != null) {
                            userData.setIs_payment_verify(true);
                            AccountUtils.saveLoginData(SafeCenterActivity.this, userData);
                        }
                        payVerifyItem.setSwitchStatus(true);
                        return;
                    }
                    ToastUtil.showToast(result.getMessage());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException e) {
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * Same pattern as disablePayPwdVerify, for is_signin_verify; reached only when two-factor auth
     * exists.
     */
    private void disableSignVerify() {
        HttpClient.create(ApiService.class).updateSignVerifyStatus(new SignVerifyStatusBody(null, null, true)).compose(HttpClient.activityTransformer(this)).subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
            @Override
            protected void onSuccess(HttpResult result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        LoginData userData = AccountUtils.getLoginData(SafeCenterActivity.this);
                        if (userData != null) {
                            userData.setIs_signin_verify(true);
                            AccountUtils.saveLoginData(SafeCenterActivity.this, userData);
                        }
                        signVerifyItem.setSwitchStatus(true);
                        return;
                    }
                    ToastUtil.showToast(result.getMessage());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException e) {
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SafeCenterActivity.class);
        intent.addFlags(67108864);
        context.startActivity(intent);
    }

    /**
     * An empty or null masked mobile or email shows the not-bound string. The mobile and Google
     * notices share one test, isTwoFactorBound, so they always show or hide together, while the
     * email notice follows isEmailBound.
     */
    private void showLoginData(LoginData data) {
        String mobileMasked = data.getMobile_masked();
        if (TextUtils.isEmpty(mobileMasked)) {
            mobileItem.setContent(getString(R.string.not_bind));
        } else {
            mobileItem.setContent(mobileMasked);
        }
        String emailMasked = data.getEmail_masked();
        if (TextUtils.isEmpty(emailMasked)) {
            emailItem.setContent(getString(R.string.not_bind));
        } else {
            emailItem.setContent(emailMasked);
        }
        googleItem.setContent(data.isHas_totp_auth() ? getString(R.string.setup) : getString(R.string.not_bind));
        if (AccountUtils.isTwoFactorBound(data)) {
            mobileItem.setNoticeVisibility(8);
            googleItem.setNoticeVisibility(8);
        } else {
            mobileItem.setNoticeVisibility(0);
            googleItem.setNoticeVisibility(0);
        }
        if (AccountUtils.isEmailBound(data)) {
            emailItem.setNoticeVisibility(8);
        } else {
            emailItem.setNoticeVisibility(0);
        }
        // Both read AccountUtils' cache, which loadSafeCenterData has just updated.
        refreshPayItems();
        refreshSignVerifyItem();
    }

    @Override
    protected void initData() {
        // Progress stays up until the callback of loadSafeCenterData shows the content or the
        // error state.
        showProgress();
        loadSafeCenterData();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registering makes the @Subscribe methods below receive events on the main thread; plain
        // rows go to onClick, and switch rows go to onSwitchOn and onSwitchOff.
        EventBus.getDefault().register(this);
        mobileItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        googleItem.setOnClickListener(this);
        loginPwdItem.setOnClickListener(this);
        payPwdItem.setOnClickListener(this);
        gesturePwdItem.setSwitchClickAction(this);
        signVerifyItem.setSwitchClickAction(this);
        payVerifyItem.setSwitchClickAction(this);
    }

    @Override
    protected void refreshPage() {
        super.refreshPage();
        showProgress();
        loadSafeCenterData();
        // The gesture switch comes from the local AccountCacheUtil flag, not from the server, and
        // the login password row always shows the setup string.
        gesturePwdItem.setSwitchStatus(AccountCacheUtil.isGesturePwdOpen(this));
        loginPwdItem.setContent(getString(R.string.setup));
    }


    @Override
    public void checkGestureLock() {
        PoolApplication app = (PoolApplication) getApplicationContext();
        boolean switchBackLogin = app.isSwitchBackLogin();
        boolean switchBackLogout = app.isSwitchBackLogout();
        // The base gesture lock check is skipped while the application reports a switch back from
        // login or logout.
        if (switchBackLogin || switchBackLogout) {
            return;
        }
        super.checkGestureLock();
    }

    @Override
    public void onSwitchOn(SafeCenterItemLayout item) {
        // Each case first puts the switch back to off, so it turns on only after the request or
        // screen succeeds. For example, turning sign verify on without two-factor auth leaves it
        // off and sends nothing. Pay verify sends its request without a two-factor check here,
        // since refreshPayItems shows that row only with two-factor auth.
        switch (item.getId()) {
            case R.id.sci_sign_verify:
                signVerifyItem.setSwitchStatus(false);
                if (AccountUtils.hasTwoFactorAuth(this)) {
                    disableSignVerify();
                    return;
                }
                return;
            case R.id.sci_pay_verify:
                payVerifyItem.setSwitchStatus(false);
                disablePayPwdVerify();
                return;
            case R.id.sci_gesture_pwd:
                gesturePwdItem.setSwitchStatus(false);
                // gesturePwdComplete turns the switch on when a GesturePwdSetEvent arrives.
                openSetGesturePwd();
                return;
            default:
                return;
        }
    }

    @Override
    public void onSwitchOff(SafeCenterItemLayout item) {
        // Mirror of onSwitchOn: the switch is put back on and a verification screen opens, and the
        // matching AccountEvent, PayPwdVerifyEvent or GesturePwdCloseEvent handler sets the final
        // state.
        switch (item.getId()) {
            case R.id.sci_sign_verify:
                signVerifyItem.setSwitchStatus(true);
                OffLoginVerifyVerifyActivity.start(this);
                return;
            case R.id.sci_pay_verify:
                payVerifyItem.setSwitchStatus(true);
                OffPayPwdVerifyActivity.start(this);
                return;
            case R.id.sci_gesture_pwd:
                item.setSwitchStatus(true);
                openUnlockGesturePwd();
                return;
            default:
                return;
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return 2131230938;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_center;
    }

    @Override
    protected int getToolbarLayoutId() {
        return 2131230938;
    }

    @Override
    protected int getTitleResId() {
        return R.string.safe_center;
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // super.initViews runs first; these lookups must come before any listener binding or data
        // load that touches the fields.
        mobileItem = findViewById(R.id.sci_mobile);
        emailItem = findViewById(R.id.sci_email);
        googleItem = findViewById(R.id.sci_google);
        loginPwdItem = findViewById(R.id.sci_login_pwd);
        payPwdItem = findViewById(R.id.sci_pay_pwd);
        gesturePwdItem = findViewById(R.id.sci_gesture_pwd);
        signVerifyItem = findViewById(R.id.sci_sign_verify);
        payVerifyItem = findViewById(R.id.sci_pay_verify);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the row dispatch; each row then ignores rapid repeat taps
        // through ClickUtils.isFastClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sci_email:
                if (!ClickUtils.isFastClick(v)) {
                    openUpdateEmail();
                    return;
                }
                return;
            case R.id.sci_google:
                if (!ClickUtils.isFastClick(v)) {
                    openUpdateGoogle();
                    return;
                }
                return;
            case R.id.sci_login_pwd:
                if (!ClickUtils.isFastClick(v)) {
                    openUpdateLoginPwd();
                    return;
                }
                return;
            case R.id.sci_mobile:
                if (!ClickUtils.isFastClick(v)) {
                    openUpdatePhone();
                    return;
                }
                return;
            case R.id.sci_pay_pwd:
                if (!ClickUtils.isFastClick(v)) {
                    openUpdatePayPwd();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeGesturePwd(GesturePwdCloseEvent closedEvent) {
        gesturePwdItem.setSwitchStatus(false);
        // Besides turning the switch off, this clears the stored gesture password for the current
        // account from AccountCacheUtil.
        AccountCacheUtil.clearGesturePwd(this, AccountUtils.getAccount(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gesturePwdComplete(GesturePwdSetEvent setEvent) {
        gesturePwdItem.setSwitchStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateEmail(EmailUpdatedEvent updatedEvent) {
        // On success the notice hides at once and the reload brings in the new masked email; a
        // failed event changes nothing.
        if (updatedEvent.isSuccess()) {
            emailItem.setNoticeVisibility(View.GONE);
            loadSafeCenterData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseGoogleEvent closedEvent) {
        // No reload here: the rows are set locally, and refreshSignVerifyItem and refreshPayItems
        // read the cached login data, not this event.
        if (closedEvent.isSuccess()) {
            googleItem.setContent(getString(R.string.setup));
            googleItem.setNoticeVisibility(View.GONE);
            mobileItem.setNoticeVisibility(View.GONE);
            refreshSignVerifyItem();
            refreshPayItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePayPwd(PayPwdUpdatedEvent updatedEvent) {
        if (updatedEvent.isSuccess()) {
            // Shows the setup string at once, then reloads to refresh the cache that the pay rows
            // read.
            payPwdItem.setContent(getString(R.string.setup));
            loadSafeCenterData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePayPwdVerify(PayPwdVerifyEvent verifyEvent) {
        if (verifyEvent.isSuccess()) {
            // isOpen gives the final payment-verify state after onSwitchOff sent the user to
            // verify.
            payVerifyItem.setSwitchStatus(verifyEvent.isOpen());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(ClosePhoneEvent closedEvent) {
        if (closedEvent.isSuccess()) {
            // Hides the same pair of notices that showLoginData ties to isTwoFactorBound, then
            // reloads the rows.
            mobileItem.setNoticeVisibility(8);
            googleItem.setNoticeVisibility(8);
            loadSafeCenterData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateSignVerify(AccountEvent accountEvent) {
        if (accountEvent.isSuccess()) {
            // Final sign-in verification state, set after the verification screen that onSwitchOff
            // opened.
            signVerifyItem.setSwitchStatus(accountEvent.isOpen());
        }
    }
}
