/*
 * Base activity for the app's screens: onCreate runs a fixed sequence of overridable hooks that
 * reads the intent, inflates the layout and styles the status bar. It then finds a shared action
 * bar and state views by id, wires their clicks and refresh callbacks, fills titles and icons, and
 * starts data loading. Subclasses customise it by overriding getters (titles, icons, visibilities,
 * colours) and empty hooks rather than by replacing onCreate. Rx work is tracked in one lazily
 * created CompositeDisposable that refresh, retry and onDestroy clear. The context is wrapped with
 * the saved app language before creation. When lock is needed and a user is logged in, the unlock
 * screen is shown on resume and the leave time is recorded on pause.
 */
package com.dallavan.pool.base.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.modules.security.lock.UnlockUtil;
import com.dallavan.pool.utils.AppModule;
import com.dallavan.pool.utils.CommonInfoUtil;
import com.dallavan.pool.utils.ContextWrapper;
import com.dallavan.pool.utils.DeviceUtil;
import com.dallavan.pool.utils.LanguageUtil;
import com.dallavan.pool.utils.OnSingleClickListener;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeHelper;
import com.dallavan.pool.core.common.log.Logger;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.dialog.ProgressDialogFragment;
import com.dallavan.pool.widget.textview.AutofitTextView;

import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks arrive through both View.OnClickListener and OnSingleClickListener, and both end in
 * onClick's dispatch by view id.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener, OnSingleClickListener {
    private static final String TAG = "BaseActivity";
    
    protected RelativeLayout mRlActionBarContainer;
    protected ImageView mImageBack;
    protected ImageView mImageClose;
    protected ImageView mImageRightLastIcon;
    protected ImageView mImageRightLastButOneIcon;
    /**
     * Switched by showContent, showEmpty, showNetError and showProgress; it stays null when the
     * layout has no progressLayout id.
     */
    protected ProgressLayout mProgressLayout;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView mTxRightTitle;
    public AutofitTextView mTxTitle;
    /**
     * When true (the default), onResume shows the unlock screen and onPause records the leave
     * time, both only for a logged-in user; a subclass sets it false to skip both.
     */
    protected boolean mIsNeedLock = true;
    /**
     * Set true in onAttachedToWindow and false in onDetachedFromWindow, so it tells whether the
     * window is currently attached.
     */
    protected boolean IS_ATTACHED_TO_WINDOW = false;
    /**
     * True while the screen is in front (between onResume and onPause).
     */
    protected boolean isActive = false;
    /**
     * Created on the first addDisposable and null until then, which is why clearDisposable and
     * removeDisposable check it for null.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * At most one dialog instance is kept; the show methods reuse it until dismissProgressDialog
     * sets this back to null.
     */
    private ProgressDialogFragment mProgressDialog;
    /**
     * Bound to the main looper so that dismissProgressDialog can be called from any thread and
     * still touches the dialog on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    
    /**
     * Turns off forced dark rendering for the inflated root view on Android 10+ MIUI devices. It
     * must run after setContentView, because before that the content frame has no child;
     * getChildAt(0) then returns null, and the resulting throw is caught.
     */
    private void compatNight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DeviceUtil.isMIUI()) {
            try {
                ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
                View rootView = content.getChildAt(0);
                rootView.setForceDarkAllowed(false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Applies each visibility getter to the action bar views found in initializeView; every view
     * is null-checked because layouts without the shared bar lack these ids.
     */
    private void initializeActionbarVisibility() {
        if (mImageBack != null) {
            mImageBack.setVisibility(this.isImageBackVisible());
        }
        if (mImageClose != null) {
            mImageClose.setVisibility(this.isImageCloseVisible());
        }
        if (mImageRightLastIcon != null) {
            mImageRightLastIcon.setVisibility(this.isImageLastVisible());
        }

        if (mImageRightLastButOneIcon != null) {
            mImageRightLastButOneIcon.setVisibility(this.isImageLastButOneVisible());
        }

        if (mTxRightTitle != null) {
            mTxRightTitle.setVisibility(this.isTxRightTitleVisible());
            // A colour of 0 means the layout's colour is kept, so a fully transparent title colour
            // cannot be requested this way.
            if (getAppTitleColor() != 0) {
                mTxRightTitle.setTextColor(getAppTitleColor());
            }
        }

        if (mTxTitle != null) {
            mTxTitle.setVisibility(this.isTxLeftTitleVisible());
            // With the title shown and no back arrow, the title gets a 20dp left inset so it does
            // not touch the screen edge; with the back arrow visible, the layout's padding is
            // kept.
            if (isTxLeftTitleVisible() == View.VISIBLE && isImageBackVisible() != View.VISIBLE) {
                mTxTitle.setPadding(Extension.dp2px(20.0F), 0, 0, 0);
            }
            if (getAppTitleColor() != 0) {
                mTxTitle.setTextColor(getAppTitleColor());
            }
        }

        if (mRlActionBarContainer != null) {
            // A value of 0 keeps the layout's background; any other value is applied as a
            // background resource id.
            if (getActionBarBg() != 0) {
                mRlActionBarContainer.setBackgroundResource(getActionBarBg());
            }
        }
    }

    /**
     * Null disposables are ignored; the composite is created on first use, and the log prints how
     * many disposables are now tracked.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
        Logger.d(TAG, "CompositeDisposable size = " + mCompositeDisposable.size());
    }
    
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Keeps only the requested uiMode (day/night) and takes everything else, locale
            // included, from the base context's current configuration, so an override can switch
            // night mode without undoing the language set in attachBaseContext.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the app's chosen locale before the activity is created,
        // so resources resolved from here on use that language; the captured configuration is what
        // the nested override below copies in.
        Locale currentLanguage = LanguageUtil.getCurrentAppLanguage(newBase);
        Context newContext = ContextWrapper.Companion.wrap(newBase, currentLanguage);
        Configuration configuration = newContext.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(newContext, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                // Replaces any override except uiMode with the locale-wrapped configuration so a
                // later override cannot reset the app language.
                if (overrideConfiguration != null) {
                    int uiMode = overrideConfiguration.uiMode;
                    overrideConfiguration.setTo(configuration);
                    overrideConfiguration.uiMode = uiMode;
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    /**
     * Clears all tracked work but keeps the composite reusable, then asks CommonInfoUtil to clear
     * its own disposables; refresh, retry and onDestroy all call this before reloading or tearing
     * down.
     */
    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        CommonInfoUtil.clearDisposable();
    }

    /**
     * The layout inflated in onCreate; by default the one getLayoutId names.
     */
    protected int getContentLayoutId() {
        return getLayoutId();
    }
    
    /**
     * Only used by setContentView when the layout id is 0; returning a view here lets a screen
     * build its content in code.
     */
    public View getContentView() {
        return null;
    }
    
    /**
     * Checked in onCreate before the layout is set; true adds FLAG_FULLSCREEN to the window.
     */
    public boolean isFullScreen() {
        return false;
    }
    
    /**
     * 255 is fully opaque; setUpStatusBar passes it to both the drawable and the colour style.
     */
    private int getStatusBarAlpha() {
        return 255;
    }
    
    public int getStatusBarColor() {
        return Color.WHITE;
    }
    
    /**
     * Also decides the icon colour in setUpStatusBar, and when false it makes getStatusBarDrawable
     * return a background drawable instead of 0.
     */
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Runs in onCreate with the launching intent, after super.onCreate and before the layout is
     * inflated.
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * A non-zero result makes setUpStatusBar draw this drawable behind a translucent status bar
     * instead of filling the bar with getStatusBarColor.
     */
    public int getStatusBarDrawable() {
        if (!isStatusBarDark()) {
            return R.drawable.img_2;
        }
        return 0;
    }

    /**
     * Finds the shared bar, refresh and state views by fixed ids; any id missing from the layout
     * leaves its field null, and every later step skips null views.
     */
    protected void initializeView() {
        mTxTitle = findViewById(R.id.tx_title);
        mProgressLayout = findViewById(R.id.progressLayout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mImageBack = findViewById(R.id.icon_back);
        mImageClose = findViewById(R.id.icon_close);
        mImageRightLastIcon = findViewById(R.id.icon_last);
        mImageRightLastButOneIcon = findViewById(R.id.icon_last_but_one);
        mTxRightTitle = findViewById(R.id.tx_right_title);
        mRlActionBarContainer = findViewById(R.id.rl_action_bar_container);
        initializeActionbarVisibility();
        initRecyclerView();
    }

    /**
     * Older list screens set up their lists here, once the views are found.
     */
    protected void initRecyclerView() {
    }

    /**
     * Older list screens reload here on pull-to-refresh (onSwipeRefresh runs it).
     */
    protected void onRefresh() {
    }

    /**
     * Older list screens: stops the pull-to-refresh spinner.
     */
    public void finishRefresh() {
        onSwipeRefreshComplete();
    }

    /**
     * Older list screens: a load failed; shows the net-error page, whose retry runs onRetryLoadData.
     */
    public void showError() {
        showNetError();
    }

    /**
     * Read by both lock steps (displayUnlock and setLockLeaveTime), so overriding it changes both
     * at once.
     */
    public boolean isNeedLock() {
        return mIsNeedLock;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IS_ATTACHED_TO_WINDOW = true;
    }

    /**
     * Default back action, which ends the screen; the back arrow, the close icon (through
     * onCloseClick) and the hardware back key all arrive here.
     */
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching hook; clicks on any other id are ignored.
        int i = v.getId();
        if (i == R.id.icon_back) {
            onBackClick();
        } else if (i == R.id.icon_close) {
            onCloseClick();
        } else if (i == R.id.icon_last) {
            onRightLastIconClick(v);
        } else if (i == R.id.icon_last_but_one) {
            onRightLastButOneIconClick(v);
        } else if (i == R.id.tx_title) {
            onLeftTitleClick(v);
        } else if (i == R.id.tx_right_title) {
            onRightTitleClick(v);
        }
    }

    protected void onCloseClick() {
        onBackClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Overwrites the entry saved under this key with null before super.onCreate reads the
        // bundle, so fragments are not restored from it.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // The window feature and edge-to-edge are requested before super.onCreate and before any
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // The intent hooks run before the layout is chosen, so a screen can decide getLayoutId
        // from its extras.
        handleIntent(getIntent());
        readIntentExtras();
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Inflation comes first; compatNight and setUpStatusBar need the content view and the
        // decor in place.
        setContentView(getContentLayoutId());
        compatNight();
        setUpStatusBar();
        // The bar is hidden before initializeView runs, so its views are still found and wired
        // even while invisible.
        if (!showTitleBar() && findViewById(R.id.rl_action_bar_container) != null) {
            findViewById(R.id.rl_action_bar_container).setVisibility(View.GONE);
        }
        // View lookup must come before registerListener and requestDatas, which act only on the
        // views found here; the older screens' hooks follow the same order: views, listeners,
        // events, then data.
        initializeView();
        initViews();
        initView();

        registerListener();
        initListeners();
        registerListeners();
        bindListeners();
        bindEvents();
        registerEventBus();
        requestDatas();
        initData();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Drops every runnable still queued on mHandler, so none of them touches the activity
        // after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // A subclass registers in registerEventBus; the check skips screens that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clearDisposable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IS_ATTACHED_TO_WINDOW = false;
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // The back key is always consumed and sent to onBackClick, so overriding onBackClick
        // changes both the bar arrow and the hardware key; other keys take the default path.
        if (code == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(code, event);
    }

    public void onLeftTitleClick(View v) {
        onTitleClick(v);
    }

    public void onRetryLoadData() {

    }

    public void onRightLastButOneIconClick(View v) {

    }

    public void onRightLastIconClick(View v) {

    }

    public void onRightTitleClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the dialog and stamping the lock leave time happen every time the screen
        // leaves the front; displayUnlock in onResume is the counterpart.
        isActive = false;
        dismissProgressDialog();
        setLockLeaveTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        displayUnlock();
    }

    @Override
    public void onSingleClick(@NonNull View v) {
        onClick(v);
    }

    /**
     * Called by the swipe listener after it clears the disposables; by default it forwards to the
     * older onRefresh hook.
     */
    public void onSwipeRefresh() {
        onRefresh();
    }

    /**
     * Only stops the spinner; it does not change which ProgressLayout state is shown.
     */
    public void onSwipeRefreshComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public int getActionBarBg() {
        return 0;
    }

    public int getAppTitleColor() {
        return 0;
    }

    public int getOrientation() {
        return OrientationHelper.VERTICAL;
    }

    public int getImageBackIcon() {
        return R.drawable.arrow_back;
    }

    public int getLeftTitleId() {
        return 0;
    }

    public CharSequence getLeftTitleCharSequence() {
        return null;
    }

    public int getRightTitleId() {
        return 0;
    }

    public int getRightLastIconId() {
        return 0;
    }

    public int getRightLastButOneIconId() {
        return 0;
    }

    public CharSequence getRightTitleCharSequence() {
        return null;
    }

    public int isTxLeftTitleVisible() {
        return View.VISIBLE;
    }

    public int isTxRightTitleVisible() {
        return View.GONE;
    }

    public int isImageCloseVisible() {
        return View.GONE;
    }

    public int isImageBackVisible() {
        return View.VISIBLE;
    }

    public int isImageLastVisible() {
        return View.GONE;
    }

    public int isImageLastButOneVisible() {
        return View.GONE;
    }

    public boolean isRefreshEnable() {
        return true;
    }

    /**
     * Needs initializeView to have run. When isRefreshEnable is false, the pull gesture is
     * disabled and no refresh listener is installed; the bar views all report clicks to onClick.
     */
    protected void registerListener() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(isRefreshEnable());
            if (isRefreshEnable()) {
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pending work is cleared before reloading, so callbacks from the earlier
                        // load do not run once the new one starts.
                        clearDisposable();
                        onSwipeRefresh();
                    }
                });
            }
        }
        if (mProgressLayout != null) {
            mProgressLayout.setRetryLoadDataCallback(new ProgressLayout.OnRefreshDataListener() {
                @Override
                public void refreshData() {
                    clearDisposable();
                    onRetryLoadData();
                }
            });
        }

        if (mImageBack != null) {
            mImageBack.setOnClickListener(this);
        }

        if (mImageClose != null) {
            mImageClose.setOnClickListener(this);
        }

        if (mImageRightLastIcon != null) {
            mImageRightLastIcon.setOnClickListener(this);
        }
        if (mImageRightLastButOneIcon != null) {
            mImageRightLastButOneIcon.setOnClickListener(this);
        }
        if (mTxRightTitle != null) {
            mTxRightTitle.setOnClickListener(this);
        }
        if (mTxTitle != null) {
            mTxTitle.setOnClickListener(this);
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (mCompositeDisposable != null && disposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }

    /**
     * Fills the bar from the getters after the views are found; a getter that returns 0 or null
     * leaves what the layout already shows.
     */
    protected void requestDatas() {
        if (mImageBack != null) {
            int iconBack = getImageBackIcon();
            if (iconBack > 0) {
                Drawable backIcon = Extension.getEDrawable(this, iconBack);
                // In night mode, only the default arrow is tinted white; a custom icon from
                // getImageBackIcon is shown unchanged.
                if (iconBack == R.drawable.arrow_back) {
                    if (ThemeHelper.INSTANCE.isNightMode(this) && backIcon != null) {
                        mImageBack.setImageDrawable(Extension.tint(backIcon, Color.parseColor("#ffffff")));
                    } else {
                        mImageBack.setImageDrawable(backIcon);
                    }
                } else {
                    mImageBack.setImageDrawable(backIcon);
                }
            }
        }
        if (mTxTitle != null) {
            // Title precedence is getLeftTitleId, then getTitleResId, then getTitleRes. For
            // example, 0, 0 and a string id picks that id, while 0, 0, 0 sets no text.
            int titleId = getLeftTitleId() > 0 ? getLeftTitleId() : getTitleResId() > 0 ? getTitleResId() : getTitleRes();
            if (titleId > 0) {
                mTxTitle.setText(titleId);
            }
            // Set after the resource, so a non-null char sequence replaces any title set from an
            // id.
            if (getLeftTitleCharSequence() != null) {
                mTxTitle.setText(getLeftTitleCharSequence());
            }
        }
        if (mTxRightTitle != null) {
            // Setting a right title also makes it visible, even though isTxRightTitleVisible
            // defaults to GONE.
            if (getRightTitleId() > 0) {
                mTxRightTitle.setText(getRightTitleId());
                mTxRightTitle.setVisibility(View.VISIBLE);
            }
            if (getRightTitleCharSequence() != null) {
                mTxRightTitle.setText(getRightTitleCharSequence());
                mTxRightTitle.setVisibility(View.VISIBLE);
            }
        }
        
        // A non-zero icon id forces the icon visible, overriding the GONE default from
        // isImageLastVisible; the same holds for the next icon.
        if (mImageRightLastIcon != null && getRightLastIconId() > 0) {
            mImageRightLastIcon.setImageDrawable(Extension.getEDrawable(this, getRightLastIconId()));
            mImageRightLastIcon.setVisibility(View.VISIBLE);
        }
        
        if (mImageRightLastButOneIcon != null && getRightLastButOneIconId() > 0) {
            mImageRightLastButOneIcon.setImageDrawable(Extension.getEDrawable(this, getRightLastButOneIconId()));
            mImageRightLastButOneIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout id is used unless it is 0 and getContentView supplies a view.
        View contentView = getContentView();
        if (layoutResID == 0 && contentView != null) {
            super.setContentView(contentView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public void setLockLeaveTime() {
        // Stamps the leave time through the app context, only when lock applies and a user is
        // logged in.
        if (isNeedLock() && UserInfoManager.isLogin()) {
            UnlockUtil.setLeaveTime(AppModule.provideContext());
        }
    }

    public void setUpStatusBar() {
        // A drawable from getStatusBarDrawable takes precedence over getStatusBarColor.
        if (getStatusBarDrawable() != 0) {
            StatusBarUtil.setTranslucentWithDrawble(this, getResources().getDrawable(getStatusBarDrawable()), getStatusBarAlpha());
        } else {
            StatusBarUtil.setColor(this, getStatusBarColor(), getStatusBarAlpha());
        }
        // Icons are dark only when the screen asks for a dark status bar and night mode is off;
        // night mode always gets light icons.
        if (isStatusBarDark() && !ThemeHelper.INSTANCE.isNightMode(this)) {
            // 状态栏图标黑色（灰色）
            StatusBarUtil.setStatusBarDarkMode(getWindow());
        } else {
            // 状态栏图标白色
            StatusBarUtil.setStatusBarLightMode(getWindow());
        }
    }

    public void showContent() {
        if (mProgressLayout != null) {
            mProgressLayout.showContent();
        }
    }

    public void showEmpty() {
        if (mProgressLayout != null) {
            mProgressLayout.showEmpty();
        }
    }
    
    public void showNetError() {
        if (mProgressLayout != null) {
            mProgressLayout.showError();
        }
    }

    public void showProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showProgress();
        }
    }
    
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void dismissProgressDialog() {
        // Posted to the main thread, so it runs after the current call returns; setting the field
        // to null makes the next show build a fresh dialog.
        mHandler.post(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        });
    }
    
    /**
     * An existing dialog is reused with the flag it was created with. For example,
     * showProgressDialog(false) and then showProgressDialog(true) before a dismiss leaves it
     * non-cancelable.
     */
    public void showProgressDialog(boolean isCancelAble) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance(isCancelAble);
        }
        mProgressDialog.show(getSupportFragmentManager());
    }
    
    public void displayUnlock() {
        // Asks UnlockUtil to show the unlock screen only when lock is needed and a user is logged
        // in.
        if (isNeedLock()) {
            if (UserInfoManager.isLogin()) {
                UnlockUtil.displayUnlock(this);
            }
        }
    }
    
    /**
     * Passes a custom message and image resource to the ProgressLayout's empty state.
     */
    public void showEmpty(String msg, int resId) {
        mProgressLayout.showEmpty(msg, resId);
    }
    
    public void showProgressDialog(boolean isCancelAble, String msg) {
        // As with the other overload, a dialog that already exists keeps the message and flag it
        // was created with.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance(msg, isCancelAble);
        }
        mProgressDialog.show(getSupportFragmentManager());
    }

    // Hooks of the older screens written on this base, run by onCreate beside the ones above:
    // the extras (readIntentExtras), the layout (getLayoutId), the views (initViews, initView),
    // the listeners (initListeners, registerListeners, bindListeners, bindEvents), the event
    // subscriptions (registerEventBus), the data (initData, requestData) and the title
    // (getTitleResId, getTitleRes, used when getLeftTitleId is 0).

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void readIntentExtras() {
    }

    protected void initListeners() {
    }

    protected void registerListeners() {
    }

    protected void bindListeners() {
    }

    protected void bindEvents() {
    }

    protected void registerEventBus() {
    }

    protected void initData() {
    }

    protected void requestData() {
    }

    protected int getTitleResId() {
        return 0;
    }

    protected int getTitleRes() {
        return 0;
    }

    /**
     * False hides the action bar (rl_action_bar_container).
     */
    protected boolean showTitleBar() {
        return true;
    }

    protected void onTitleClick(View v) {
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Aliases for the progress dialog used by the older screens; hideLoading and dismissLoading
     * both end in dismissProgressDialog.
     */
    public void showLoading() {
        showProgressDialog();
    }

    /**
     * Shows the progress dialog, cancelable or not.
     */
    public void setLoading(boolean isCancelAble) {
        showProgressDialog(isCancelAble);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    // Bar settings the older screens' subclasses give (BaseNormalActivity,
    // BaseLightActionBarModeActivity); this bar takes its icons and colours from the hooks above.

    protected int getBackIconResId() {
        return 0;
    }

    protected int getBackIconRes() {
        return 0;
    }

    protected int getActionbarIconResId() {
        return 0;
    }

    protected int getToolbarColor() {
        return 0;
    }

    protected int getToolbarBackgroundRes() {
        return 0;
    }

    protected int getMenuIconRes() {
        return 0;
    }

    protected int getNavigationMode() {
        return 0;
    }
}
