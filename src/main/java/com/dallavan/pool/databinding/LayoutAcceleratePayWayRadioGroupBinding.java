/*
 * Wraps R.layout.layout_accelerate_pay_way_radio_group and holds only its root LinearLayout, since
 * no child views are looked up. The inflate overloads end in bind, which checks the root and casts
 * it.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.R;

public final class LayoutAcceleratePayWayRadioGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutAcceleratePayWayRadioGroupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAcceleratePayWayRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAcceleratePayWayRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Adding to it is a separate step that
    // needs it non-null.
    View root = inflater.inflate(R.layout.layout_accelerate_pay_way_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAcceleratePayWayRadioGroupBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would stop a null root, because casting null succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new LayoutAcceleratePayWayRadioGroupBinding((LinearLayout) rootView);
  }
}
