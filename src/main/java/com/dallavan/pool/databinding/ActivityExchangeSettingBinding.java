/*
 * Binds the activity_exchange_setting layout. inflate creates the view tree, and bind checks for
 * the included title bar and then a RecyclerView, in that order, before building a holder of both.
 * A missing id stops bind with a NullPointerException that names it.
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

public final class ActivityExchangeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView rvExchangeSettings;

  private ActivityExchangeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull RecyclerView rvExchangeSettings) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.rvExchangeSettings = rvExchangeSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root; an attachToParent of true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_exchange_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeSettingBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // There are only two lookups: if common_toolbar is missing, rv_exchange_settings is never
    // searched and the message names the toolbar.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.rv_exchange_settings;
      RecyclerView rvExchangeSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvExchangeSettings == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityExchangeSettingBinding((LinearLayout) rootView, binding_commonToolbar,
          rvExchangeSettings);
    }
    // The label and this local String share the name missingId; Java keeps labels and variables in
    // separate namespaces, so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
