/*
 * Binds the activity_profit_settings layout to typed fields: a nested toolbar binding and a
 * RecyclerView. Both inflate methods end in bind, which checks the two ids in order and then
 * either constructs the instance or throws an exception that names the first missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityProfitSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Typed as RecyclerView. If the view under this id is of another class, the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerviewProfitSetting;

  private ActivityProfitSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull RecyclerView recyclerviewProfitSetting) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.recyclerviewProfitSetting = recyclerviewProfitSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfitSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below only when asked for,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profit_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfitSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // For example, if common_toolbar is found but recyclerview_profit_setting is not, id is left
    // at R.id.recyclerview_profit_setting, and that name goes into the exception.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, so any failure from it comes
      // before the list lookup.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.recyclerview_profit_setting;
      RecyclerView recyclerviewProfitSetting = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewProfitSetting == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityProfitSettingsBinding((LinearLayout) rootView, binding_commonToolbar,
          recyclerviewProfitSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
