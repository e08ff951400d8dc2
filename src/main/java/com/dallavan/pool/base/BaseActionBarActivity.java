/*
 * Base activity that inflates a shared layout with a toolbar and a content frame, then routes
 * every setContentView call into that frame and exposes the toolbar's sub-views through getters.
 * It wraps the base context with the current app language and pins configuration overrides so that
 * only uiMode can change. On each resume and pause it reports to Umeng analytics. It also ties
 * into the app lock, recording the leave time on pause and showing the unlock screen on resume
 * when a logged-in user has a lock set. A loading dialog is created on first use and then reused.
 */
package com.dallavan.pool.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.dallavan.pool.R;
import com.dallavan.pool.modules.security.lock.UnlockUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ContextWrapper;
import com.dallavan.pool.utils.LanguageUtil;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.widget.dialog.LoadingDialog;

/**
 * 带ActionBar的Activity
 */
@Deprecated
public class BaseActionBarActivity extends RxAppCompatActivity {

  protected Toolbar toolbar;
  private LinearLayout leftContainer;
  private TextView leftTitle;
  private ImageView leftIcon;
  private LinearLayout centerContainer;
  private TextView centerTitle;
  private ImageView centerIcon;
  private LinearLayout rightContainer;
  private TextView rightTitle;
  /**
   * Stays null until initToolbar runs, so setContentView calls made before super.onCreate are
   * silently ignored.
   */
  private FrameLayout contentContainer;
  private View divider;
  private LoadingDialog loadingDialog;
  /**
   * A subclass clears this so that it neither records the leave time on pause nor shows the unlock
   * screen on resume.
   */
  protected boolean lockEnabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must happen before a subclass calls setContentView, because those overrides depend on
    // contentContainer.
    initToolbar();
  }

  private void initToolbar() {
    // The call goes through super because this class's override would try to put the base layout
    // into a container that has not been found yet, and so would do nothing.
    super.setContentView(R.layout.new_base);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // This hook runs after the toolbar is found but before the other toolbar views are looked up
    // and before setSupportActionBar.
    setupToolbarExtras();
    contentContainer = (FrameLayout) findViewById(R.id.content_container);
    leftContainer = (LinearLayout) toolbar.findViewById(R.id.left_container);
    leftTitle = (TextView) toolbar.findViewById(R.id.left_title);
    leftIcon = (ImageView) toolbar.findViewById(R.id.left_icon);
    centerContainer = (LinearLayout) toolbar.findViewById(R.id.center_container);
    centerTitle = (TextView) toolbar.findViewById(R.id.center_title);
    centerIcon = (ImageView) toolbar.findViewById(R.id.center_icon);
    rightContainer = (LinearLayout) toolbar.findViewById(R.id.right_container);
    rightTitle = (TextView) toolbar.findViewById(R.id.right_title);
    ImageView rightIcon = (ImageView) toolbar.findViewById(R.id.right_icon);
    divider = toolbar.findViewById(R.id.divider);
    setSupportActionBar(toolbar);
  }

  protected void setupToolbarExtras() {

  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // Every field of the requested override is replaced with the base context's current
    // configuration except uiMode, so only a night-mode change survives.
    if (overrideConfiguration != null) {
      int uiMode = overrideConfiguration.uiMode;
      overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
      overrideConfiguration.uiMode = uiMode;
    }
    super.applyOverrideConfiguration(overrideConfiguration);
  }


  public void setToolbarBackground(Drawable background, int alpha) {
    // A null background clears the toolbar background, and the alpha is then ignored; otherwise
    // the alpha, in the range 0 to 255, is set on the drawable itself.
    toolbar.setBackgroundDrawable(background);
    if (background != null) {
      background.setAlpha(alpha);
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The context is wrapped with locale and current theme first. Its configuration is captured so
    // that any later override on the wrapper, except its uiMode, is replaced by it.
    Context context = ContextWrapper.Companion.wrap(newBase, LanguageUtil.getCurrentAppLanguage(newBase));
    final Configuration config = context.getResources().getConfiguration();
    super.attachBaseContext(new ContextThemeWrapper(context, androidx.constraintlayout.widget.R.style.Theme_AppCompat_Empty) {
      @Override
      public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
          int uiMode = overrideConfiguration.uiMode;
          overrideConfiguration.setTo(config);
          overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
      }
    });
  }

  public void setStatusBarBackground(Drawable background, int alpha) {
    StatusBarUtil.setStatusBarDrawable(this, background, alpha);
  }

  public void setDividerVisible(boolean visible) {
    // GONE is used rather than INVISIBLE, so a hidden divider takes no space.
    divider.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    checkUnlockState();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    // The leave time is recorded only when locking is enabled and a user is logged in, which are
    // the same checks checkUnlockState makes on resume.
    if (isLockEnabled()) {
      if (AccountUtils.isLogin(this)) {
        lockScreen();
      }
    }
  }

  /**
   * This only records the leave time through UnlockUtil; a subclass can override it to change what
   * happens on leaving.
   */
  protected void lockScreen() {
    UnlockUtil.setLeaveTime(this);
  }

  public void checkUnlockState() {
    // The lock screen shows only for a logged-in user, with locking enabled, who has set a lock.
    if (AccountUtils.isLogin(this)) {
      if (isLockEnabled() && UnlockUtil.lockBy() != UnlockUtil.LOCK.NONE) {
        UnlockUtil.displayUnlock(this);
      }
    }
  }

  protected void showLoading(boolean cancelable) {
    // The dialog is created once; every call then updates its cancelable state before showing it.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.setCancelableState(cancelable);
    loadingDialog.show();
  }

  protected void dismissLoading() {
    // Calling this before any showLoading, or while the dialog is already hidden, does nothing.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    if (contentContainer != null) {
      // Inflating with a null root drops the layout's own root layout_ attributes, so the
      // FrameLayout's default params apply when it is added.
      LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Each call replaces the previous content instead of stacking on it.
      contentContainer.removeAllViews();
      contentContainer.addView(mInflater.inflate(layoutResID, null));
    }
  }

  @Override
  public void setContentView(View view) {
    if (contentContainer != null) {
      contentContainer.removeAllViews();
      contentContainer.addView(view);
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    if (contentContainer != null) {
      contentContainer.removeAllViews();
      contentContainer.addView(view, params);
    }
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  public LinearLayout getLeftContainer() {
    return leftContainer;
  }

  public ImageView getLeftIcon() {
    return leftIcon;
  }

  public TextView getLeftTitle() {
    return leftTitle;
  }

  public LinearLayout getCenterContainer() {
    return centerContainer;
  }

  public ImageView getCenterIcon() {
    return centerIcon;
  }

  public TextView getCenterTitle() {
    return centerTitle;
  }

  public LinearLayout getRightContainer() {
    return rightContainer;
  }

  public TextView getRightTitle() {
    return rightTitle;
  }

  /**
   * onPause and checkUnlockState call this method rather than reading the field, so a subclass can
   * override the decision.
   */
  protected boolean isLockEnabled() {
    return lockEnabled;
  }
}
