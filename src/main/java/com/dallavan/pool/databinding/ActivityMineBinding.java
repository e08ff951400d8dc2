/*
 * Holds typed references to the views of the activity_mine layout so callers avoid repeated id
 * lookups. An instance comes from one of the inflate overloads, which inflate the layout and pass
 * the root to bind, or from calling bind directly on a root that is already inflated. bind
 * resolves each of the seventeen children by id and wraps the toolbar in its own nested binding.
 * If a child is missing, bind fails with a NullPointerException naming the first id it cannot
 * find. Every reference is final and set once in the private constructor.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.modules.mine.CommonItemView;

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot. bind casts the passed
   * view to LinearLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included title bar rather than a raw View, so the title bar's children
   * are reached as fields of this object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * ComposeView lets Compose UI live inside this classic view tree; the binding only holds the
   * reference, and nothing here sets its content.
   */
  @NonNull
  public final ComposeView composeAccount;

  @NonNull
  public final ComposeView composeMenu;

  @NonNull
  public final CommonItemView settingAboutDallavan;

  @NonNull
  public final CommonItemView settingCallBoard;

  @NonNull
  public final CommonItemView settingCurrency;

  @NonNull
  public final CommonItemView settingHelpCenter;

  @NonNull
  public final CommonItemView settingLanguage;

  /**
   * The only setting entry typed as a plain TextView; every other setting row is a CommonItemView,
   * so code that loops over rows cannot treat this one the same way.
   */
  @NonNull
  public final TextView settingLoginOut;

  @NonNull
  public final CommonItemView settingMyAccount;

  @NonNull
  public final CommonItemView settingMyAlgorithm;

  @NonNull
  public final CommonItemView settingObserver;

  @NonNull
  public final CommonItemView settingPreference;

  @NonNull
  public final CommonItemView settingSafetyCenter;

  @NonNull
  public final CommonItemView settingTestConfig;

  @NonNull
  public final CommonItemView settingVersionInfo;

  @NonNull
  public final CommonItemView settingWorkOrder;

  /**
   * Private, so instances come only from bind, which passes every argument only after finding it
   * non-null.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ComposeView composeAccount, @NonNull ComposeView composeMenu,
      @NonNull CommonItemView settingAboutDallavan, @NonNull CommonItemView settingCallBoard,
      @NonNull CommonItemView settingCurrency, @NonNull CommonItemView settingHelpCenter,
      @NonNull CommonItemView settingLanguage, @NonNull TextView settingLoginOut,
      @NonNull CommonItemView settingMyAccount, @NonNull CommonItemView settingMyAlgorithm,
      @NonNull CommonItemView settingObserver, @NonNull CommonItemView settingPreference,
      @NonNull CommonItemView settingSafetyCenter, @NonNull CommonItemView settingTestConfig,
      @NonNull CommonItemView settingVersionInfo, @NonNull CommonItemView settingWorkOrder) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.composeAccount = composeAccount;
    this.composeMenu = composeMenu;
    this.settingAboutDallavan = settingAboutDallavan;
    this.settingCallBoard = settingCallBoard;
    this.settingCurrency = settingCurrency;
    this.settingHelpCenter = settingHelpCenter;
    this.settingLanguage = settingLanguage;
    this.settingLoginOut = settingLoginOut;
    this.settingMyAccount = settingMyAccount;
    this.settingMyAlgorithm = settingMyAlgorithm;
    this.settingObserver = settingObserver;
    this.settingPreference = settingPreference;
    this.settingSafetyCenter = settingSafetyCenter;
    this.settingTestConfig = settingTestConfig;
    this.settingVersionInfo = settingVersionInfo;
    this.settingWorkOrder = settingWorkOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the root still gets layout
    // params built by the parent; attachment is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from activity_mine, for example one passed to
   * setContentView. ViewBindings.findChildViewById searches the root's descendants, not the root
   * itself.
   */
  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every break jumps past the return to the lines after this block, with id still holding the
    // resource that was just looked up; reaching the return means all seventeen lookups succeeded.
    missingId: {
      id = R.id.commonToolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Bound straight after its lookup, so any failure inside CommonTitleBarBinding.bind surfaces
      // before the later children are checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.compose_account;
      ComposeView composeAccount = ViewBindings.findChildViewById(rootView, id);
      if (composeAccount == null) {
        break missingId;
      }

      // Lookups run in this fixed order. If both compose_menu and setting_language were absent,
      // the exception would name compose_menu, because it is checked first.
      id = R.id.compose_menu;
      ComposeView composeMenu = ViewBindings.findChildViewById(rootView, id);
      if (composeMenu == null) {
        break missingId;
      }

      id = R.id.setting_about_dallavan;
      CommonItemView settingAboutDallavan = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutDallavan == null) {
        break missingId;
      }

      id = R.id.setting_call_board;
      CommonItemView settingCallBoard = ViewBindings.findChildViewById(rootView, id);
      if (settingCallBoard == null) {
        break missingId;
      }

      id = R.id.setting_currency;
      CommonItemView settingCurrency = ViewBindings.findChildViewById(rootView, id);
      if (settingCurrency == null) {
        break missingId;
      }

      id = R.id.setting_help_center;
      CommonItemView settingHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (settingHelpCenter == null) {
        break missingId;
      }

      id = R.id.setting_language;
      CommonItemView settingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguage == null) {
        break missingId;
      }

      id = R.id.setting_login_out;
      TextView settingLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (settingLoginOut == null) {
        break missingId;
      }

      id = R.id.setting_my_account;
      CommonItemView settingMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingMyAccount == null) {
        break missingId;
      }

      id = R.id.setting_my_algorithm;
      CommonItemView settingMyAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (settingMyAlgorithm == null) {
        break missingId;
      }

      id = R.id.setting_observer;
      CommonItemView settingObserver = ViewBindings.findChildViewById(rootView, id);
      if (settingObserver == null) {
        break missingId;
      }

      id = R.id.setting_preference;
      CommonItemView settingPreference = ViewBindings.findChildViewById(rootView, id);
      if (settingPreference == null) {
        break missingId;
      }

      id = R.id.setting_safety_center;
      CommonItemView settingSafetyCenter = ViewBindings.findChildViewById(rootView, id);
      if (settingSafetyCenter == null) {
        break missingId;
      }

      id = R.id.setting_test_config;
      CommonItemView settingTestConfig = ViewBindings.findChildViewById(rootView, id);
      if (settingTestConfig == null) {
        break missingId;
      }

      id = R.id.setting_version_info;
      CommonItemView settingVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionInfo == null) {
        break missingId;
      }

      id = R.id.setting_work_order;
      CommonItemView settingWorkOrder = ViewBindings.findChildViewById(rootView, id);
      if (settingWorkOrder == null) {
        break missingId;
      }

      // The cast relies on activity_mine having a LinearLayout root.
      return new ActivityMineBinding((LinearLayout) rootView, binding_commonToolbar, composeAccount,
          composeMenu, settingAboutDallavan, settingCallBoard, settingCurrency, settingHelpCenter,
          settingLanguage, settingLoginOut, settingMyAccount, settingMyAlgorithm, settingObserver,
          settingPreference, settingSafetyCenter, settingTestConfig, settingVersionInfo,
          settingWorkOrder);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example
    // com.dallavan.pool:id/setting_work_order, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
