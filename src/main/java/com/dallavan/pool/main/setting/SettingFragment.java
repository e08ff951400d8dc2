/*
 * Runs the settings activity. Each SettingItemView is bound to the shared onClick dispatcher,
 * which sends taps to account security, language, theme, update checks, coupons, observers, help
 * and feedback. Which items are shown depends on the login state from AccountUtils: initViews sets
 * it first, and updateItemVisibility and the EventBus handlers redo it when login, account or
 * other change events arrive. RxHelper calls tied to the activity lifecycle fetch update info (on
 * requestData and on a tap of the update item), fetch coupon status (on every onStart) and perform
 * sign-out. Sign-out is reached from a bottom sheet, built on first use, that opens when the
 * version text is tapped.
 */
package com.dallavan.pool.main.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.event.CanUseEvent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.event.AccountChangedEvent;
import com.dallavan.pool.modules.observer.ObserverActivity;
import com.dallavan.pool.account.twofa.UpdateEmail2FAActivity;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.hybrid.config.HybridUrls;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.modules.login.SetAccountActivity;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.main.account.MyAccountActivity;
import com.dallavan.pool.modules.mine.coupon.CouponActivity;
import com.dallavan.pool.modules.web.WebActivity;
import com.dallavan.pool.model.AppUpdateInfo;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.httpbody.SignOutBodyInfo;
import com.dallavan.pool.update.DownloadApkService;
import com.dallavan.pool.update.UpdateDialog;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ActivityUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinPageNavigator;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.PackageUtil;
import com.dallavan.pool.utils.ThemeUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.log.LogUtil;
import com.dallavan.pool.widget.SettingItemView;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import common.data.local.prefs.PreferenceUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class SettingFragment extends BaseNormalActivity implements View.OnClickListener {
    private SettingItemView accountItem;
    private SettingItemView languageItem;
    private SettingItemView statusItem;
    private SettingItemView themeItem;
    private SettingItemView updateItem;
    private TextView versionText;
    /**
     * Built on first use by showBottomSheet and reused afterwards; it stays null until then.
     */
    private BottomSheetDialog bottomSheet;
    private SettingItemView feedbackItem;
    private SettingItemView helpItem;

    private SettingItemView couponItem;
    private SettingItemView observerItem;
    private SettingItemView myAccountItem;

    /**
     * Does nothing when the sheet was never built or is already hidden, so the sign-out callbacks
     * can call it without checks.
     */
    private void dismissBottomSheet() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Opens UpdateEmail2FAActivity with both business and smsType set to the email-binding value,
     * and from marking the settings screen as the caller.
     */
    private void openBindEmail() {
        Intent intent = new Intent(this, UpdateEmail2FAActivity.class);
        intent.putExtra("business", "bind_email_address");
        intent.putExtra("smsType", "bind_email_address");
        intent.putExtra("from", "setting");
        startActivity(intent);
    }

    /**
     * Only logged-in users are queried. On code 0 the has_can_use flag both toggles
     * myAccountItem's notice dot and is posted as a CanUseEvent for other subscribers.
     */
    private void checkCanUse() {
        if (!AccountUtils.isLogin(AppContext.getContext())) {
            return;
        }
        RxHelper.create(ApiService.class).getCouponStatus()
                .compose(RxHelper.applyLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<JsonObject>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<JsonObject> httpResult) {
                        if (httpResult.getCode() == 0) {
                            // A missing data object or has_can_use key throws inside this try
                            // block and is only printed, which leaves the dot as it was.
                            try {
                                boolean has_can_use = httpResult.getData().get("has_can_use").getAsBoolean();
                                myAccountItem.setNoticeVisibility(has_can_use ? View.VISIBLE : View.GONE);
                                EventBus.getDefault().post(new CanUseEvent(has_can_use));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    @Override
    protected void initViews() {
        accountItem = findViewById(R.id.item_account);
        accountItem.setOnClickListener(this);
        // The account item shows only when AccountUtils allows it. Its notice dot stays on until
        // both two-factor auth and email are bound; for example, two-factor bound without an email
        // still shows the dot.
        if (AccountUtils.showAccountItem(AppContext.getContext())) {
            accountItem.setVisibility(View.VISIBLE);
            if (AccountUtils.isTwoFactorBound(AppContext.getContext()) &&
                    AccountUtils.isEmailBound(AppContext.getContext())) {
                accountItem.setNoticeVisibility(View.GONE);
            } else {
                accountItem.setNoticeVisibility(View.VISIBLE);
            }
        } else {
            accountItem.setVisibility(View.GONE);
        }

        languageItem = findViewById(R.id.item_language);
        languageItem.setOnClickListener(this);

        statusItem = findViewById(R.id.item_status);
        statusItem.setOnClickListener(this);

        themeItem = findViewById(R.id.item_theme);
        themeItem.setOnClickListener(this);

        updateItem = findViewById(R.id.item_update);
        updateItem.setOnClickListener(this);
        updateItem.setMoreVisible(false);
        // The update item shows the installed version name instead of the more indicator.
        updateItem.setStatusText(PackageUtil.INSTANCE.getVersionName(AppContext.getContext()));

        versionText = findViewById(R.id.text_version);
        versionText.setOnClickListener(this);

        // Theme codes map "1" to black, "2" to green, "3" to red and "4" to silver. Any other
        // value, null included, keeps the black default, because equals is called on the literal.
        String theme = ThemeUtils.getTheme(AppContext.getContext());
        String text = getString(R.string.setting_item_theme_black);
        if ("1".equals(theme)) {
            text = getString(R.string.setting_item_theme_black);
        } else if ("2".equals(theme)) {
            text = getString(R.string.setting_item_theme_green);
        } else if ("3".equals(theme)) {
            text = getString(R.string.setting_item_theme_red);
        } else if ("4".equals(theme)) {
            text = getString(R.string.setting_item_theme_silver);
        }

        // The theme name is shown on statusItem, whose tap opens theme settings; themeItem opens a
        // hybrid page instead.
        statusItem.setStatusText(text);
        // Registration lets the @Subscribe handlers below receive the login, account and close
        // events.
        EventBus.getDefault().register(this);

        // The version text opens the sign-out sheet, so it is shown only to logged-in users.
        if (AccountUtils.isLogin(AppContext.getContext())) {
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.GONE);
        }

        feedbackItem = findViewById(R.id.item_feedback);
        feedbackItem.setOnClickListener(this);

        helpItem = findViewById(R.id.item_help);
        helpItem.setOnClickListener(this);

        couponItem = findViewById(R.id.item_coupon);
        couponItem.setOnClickListener(this);

        observerItem = findViewById(R.id.item_observer);
        observerItem.setOnClickListener(this);

        myAccountItem = findViewById(R.id.item_my_account);
        myAccountItem.setOnClickListener(this);

        // Runs last because it reads couponItem, observerItem and myAccountItem, which are found
        // just above.
        updateItemVisibility();
    }

    /**
     * Logged in: the coupon, observer and my-account items appear and the account item gets a 12dp
     * top margin. Logged out: those items are hidden and the margin drops to 0. Both branches cast
     * accountItem's params to LinearLayout.LayoutParams.
     */
    private void updateItemVisibility() {
        LinearLayout.LayoutParams layoutParams;
        if (AccountUtils.isLogin(AppContext.getContext())) {
            couponItem.setVisibility(View.VISIBLE);
            observerItem.setVisibility(View.VISIBLE);
            myAccountItem.setVisibility(View.VISIBLE);
            layoutParams = (LinearLayout.LayoutParams) accountItem.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(12.0f);
            accountItem.setLayoutParams(layoutParams);
        } else {
            couponItem.setVisibility(View.GONE);
            observerItem.setVisibility(View.GONE);
            myAccountItem.setVisibility(View.GONE);
            layoutParams = (LinearLayout.LayoutParams) accountItem.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(0.0f);
            accountItem.setLayoutParams(layoutParams);
        }

    }

    /**
     * Returns early if ActivityUtils reports the activity inactive; confirming the dialog starts
     * the email binding flow.
     */
    private void showBindEmailDialog() {
        if (!ActivityUtils.isActive(this)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog<>(this);
        dialog.setMessage(getString(R.string.account_bind_email_02));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialogView v) {
                super.onConfirm(v);
                openBindEmail();
            }
        });
        dialog.show();
    }

    private void showBottomSheet() {
        // The sheet and both of its button listeners are created once; later calls show the same
        // instance.
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(this);
            View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_out, null);
            sheet.findViewById(R.id.btn_exit).setOnClickListener(view -> {
                dismissBottomSheet();
                signOut();
            });

            sheet.findViewById(R.id.btn_sheet_cancel).setOnClickListener(view -> dismissBottomSheet());
            bottomSheet.setContentView(sheet);
        }
        bottomSheet.show();
    }

    /**
     * Compares the server's upgrade build, turned into a string, with the installed version code,
     * and offers the dialog only when compare returns a positive value. For example, build 120
     * against an installed 118 prompts, but 118 against 118 does not.
     */
    private void checkNeedUpdate(final AppUpdateInfo info) {
        int buildCode = info.getUpgrade_build();
        String versionCode = PackageUtil.INSTANCE.getVersionCode(AppContext.getContext());
        if (AmountUtils.compare(String.valueOf(buildCode), versionCode) > 0) {
            showUpdateDialog(info);
        }
    }

    /**
     * Uses the same comparison as checkNeedUpdate but only toggles the update item's notice dot,
     * so it also clears the dot once the installed build is current.
     */
    private void updateNoticeDot(AppUpdateInfo info) {
        int buildCode = info.getUpgrade_build();
        String versionCode = PackageUtil.INSTANCE.getVersionCode(AppContext.getContext());
        if (AmountUtils.compare(String.valueOf(buildCode), versionCode) > 0) {
            updateItem.setNoticeVisibility(View.VISIBLE);
        } else {
            updateItem.setNoticeVisibility(View.GONE);
        }
    }

    /**
     * Source 0, from requestData, only refreshes the notice dot. Source 1, from a tap on the
     * update item, also offers the update dialog when a newer build exists.
     */
    private void requestAppUpdate(int source) {
        RxHelper.create(ApiService.class).getAppUpdateInfo()
                .compose(RxHelper.applyLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<AppUpdateInfo>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<AppUpdateInfo> httpResult) {
                        if (httpResult.getCode() == 0) {
                            AppUpdateInfo info = httpResult.getData();
                            updateNoticeDot(info);
                            if (source == 1) {
                                checkNeedUpdate(info);
                            }
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    private void showUpdateDialog(AppUpdateInfo info) {
        UpdateDialog dialog = UpdateDialog.Companion.newInstance(info);
        dialog.setOnUpdateClickListener(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View v) {
                // Starts DownloadApkService with the download URL and upgrade level taken from the
                // same info that built the dialog; returning null satisfies the Kotlin Unit return
                // type.
                Intent serviceIntent = new Intent(SettingFragment.this, DownloadApkService.class);
                serviceIntent.putExtra("downloadUrl", info.getDownload_url());
                serviceIntent.putExtra("updateLevel", info.getUpgrade_level());
                startService(serviceIntent);
                return null;
            }
        });
        dialog.show(getSupportFragmentManager(), "UpdateDialog");
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Each data load checks for updates with source 0, so only the notice dot can change.
        requestAppUpdate(0);
    }

    /**
     * Sends the stored token to the sign-out endpoint. Only on code 0 is the local user cleared, a
     * type-1 LoginEvent posted and the login screen opened. The account name is read before
     * clearUser so that the event can still carry it.
     */
    public void signOut() {
        RxHelper.create(ApiService.class).signOut(new SignOutBodyInfo(AccountUtils.getToken(AppContext.getContext())))
                .compose(RxHelper.applyLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult>(this) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        if (httpResult == null) {
                            return;
                        }
                        if (httpResult.getCode() == 0) {
                            String account = AccountUtils.getAccount(AppContext.getContext());
                            AccountUtils.clearUser(AppContext.getContext());
                            EventBus.getDefault().post(new LoginEvent(1, account));
                            LoginActivity.Companion.forward2Login(SettingFragment.this);
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                        dismissBottomSheet();
                    }

                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        LogUtil.log("SettingFragment", "signOut code:" + error.getCode() + " message:" + error.getMessage());
                        dismissBottomSheet();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.setting_title;
    }

    /**
     * Shows or hides the account item as the event says, without touching its notice dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAccount(AccountChangeEvent event) {
        if (event == null) {
            return;
        }
        if (event.isVisible()) {
            accountItem.setVisibility(View.VISIBLE);
        } else {
            accountItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids are checked in this if-chain and again in the switch below. Each id appears in only
        // one of them, so a tap triggers at most one action.
        if (v.getId() == R.id.text_version) {
            showBottomSheet();
        } else if (v.getId() == R.id.item_account) {
            //点击过快控制
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            // Logged-in users go to the safety center when an account is set, otherwise to account
            // setup with "1"; logged-out users go to login.
            if (AccountUtils.isLogin(AppContext.getContext())) {
                if (AccountUtils.isAccountSet()) {
                    SafeCenterActivity.jump();
                } else {
                    SetAccountActivity.Companion.forward2SetAccount("1");
                }
            } else {
                LoginActivity.Companion.forward2Login(this);
            }
        } else if (v.getId() == R.id.item_language) {
            //点击过快控制
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            CoinPageNavigator.getInstance().openLanguageSettings(SettingFragment.this);
        } else if (v.getId() == R.id.item_status) {
            //点击过快控制
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            CoinPageNavigator.getInstance().openThemeSettings(SettingFragment.this);
        } else if (v.getId() == R.id.item_theme) {
            //点击过快控制
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            BaseHybridActivity.openHybridPage(SettingFragment.this, HybridUrls.themePage);
        } else if (v.getId() == R.id.item_update) {
            //点击过快控制
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            requestAppUpdate(1);
        }
        switch (v.getId()) {
            case R.id.item_my_account: {
                //点击过快控制
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                CouponActivity.Companion.forward2Coupon(this, 0);
            }
            break;
            case R.id.item_help: {
                //点击过快控制
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // The help URL is built with String.format, with the current language code passed
                // as an argument, and opened in WebActivity.
                String url = String.format("https://support.example/hc/categories/900000123003", LanguageUtils.getLanguageCode(this));
                WebActivity.Companion.forward2Web(this, url);

            }
            break;
            case R.id.item_coupon: {
                //点击过快控制
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                MyAccountActivity.Companion.start(this);
            }
            break;
            case R.id.item_observer: {
                //点击过快控制
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                ObserverActivity.Companion.jump(this, 0);
            }
            break;
            case R.id.item_feedback: {
                //点击过快控制
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // Only logged-in users without a bound email are asked to bind one first.
                // Logged-out users and users with an email go straight to the support request
                // page.
                if (AccountUtils.isLogin(AppContext.getContext()) && !AccountUtils.isEmailBound(AppContext.getContext())) {
                    showBindEmailDialog();
                } else {
                    WebActivity.Companion.forward2Web(this, "https://support.example/hc/requests/new");
                }
            }
            break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseGoogleEvent event) {
        // A successful CloseGoogleEvent clears the account item's notice dot; an unsuccessful one
        // leaves it unchanged.
        if (event.isSuccess()) {
            accountItem.setNoticeVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(AccountChangedEvent event) {
        // Handles AccountChangedEvent the same way; AccountChangeEvent, a separate type, is
        // handled by onChangeAccount.
        if (event.isSuccess()) {
            accountItem.setNoticeVisibility(View.GONE);
        }
    }

    /**
     * Type 0 repeats initViews' account item and notice logic. Type 1, which signOut posts, hides
     * the item and removes the account_manage_guide preference. For every type, the version text
     * and the login-only items are then refreshed from the current login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        int type = event.getType();
        if (type == 0) {
            if (AccountUtils.showAccountItem(AppContext.getContext())) {
                accountItem.setVisibility(View.VISIBLE);
                if (AccountUtils.isTwoFactorBound(AppContext.getContext()) &&
                        AccountUtils.isEmailBound(AppContext.getContext())) {
                    accountItem.setNoticeVisibility(View.GONE);
                } else {
                    accountItem.setNoticeVisibility(View.VISIBLE);
                }
            } else {
                accountItem.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            accountItem.setVisibility(View.GONE);
            PreferenceUtils.remove(AppContext.getContext(),
                    "account_manage_guide");
        }
        if (AccountUtils.isLogin(AppContext.getContext())) {
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.GONE);
        }
        updateItemVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coupon status is fetched again on every start, so the my-account dot is refreshed each
        // time the screen becomes visible.
        checkCanUse();
    }

}
