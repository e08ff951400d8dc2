/*
 * Holds typed references to the views of the repayment success screen: a confirm button, the
 * shared title bar and three text views. inflate builds R.layout.activity_repayment_success and
 * passes the root to bind, which checks the five IDs in order and throws on the first one absent,
 * naming it. The toolbar is stored as a nested CommonTitleBarBinding; the other fields hold the
 * views themselves.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityRepaymentSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRepaymentSuccessComfirm;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final AppCompatTextView tvRepaymentSuccessInfo;

  @NonNull
  public final AppCompatTextView tvRepaymentSuccessTip;

  /**
   * Declared as AppCompatTextView, while the field of the same name in ActivityRepaymentBinding is
   * a plain TextView; the two bindings share the ID but not the field type.
   */
  @NonNull
  public final AppCompatTextView tvRepaymentType;

  private ActivityRepaymentSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRepaymentSuccessComfirm, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull AppCompatTextView tvRepaymentSuccessInfo,
      @NonNull AppCompatTextView tvRepaymentSuccessTip,
      @NonNull AppCompatTextView tvRepaymentType) {
    this.rootView = rootView;
    this.btnRepaymentSuccessComfirm = btnRepaymentSuccessComfirm;
    this.commonToolbar = commonToolbar;
    this.tvRepaymentSuccessInfo = tvRepaymentSuccessInfo;
    this.tvRepaymentSuccessTip = tvRepaymentSuccessTip;
    this.tvRepaymentType = tvRepaymentType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in ActivityRepaymentBinding, attach is always false here and the view is added by hand so
    // that bind gets the inflated root rather than the parent; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_repayment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepaymentSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRepaymentSuccessComfirm;
      TextView btnRepaymentSuccessComfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnRepaymentSuccessComfirm == null) {
        break missingId;
      }

      id = R.id.commonToolbar;
      // Found as a plain View and wrapped only after the null check, so a missing toolbar reports
      // R.id.commonToolbar rather than failing inside CommonTitleBarBinding.bind.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tvRepaymentSuccessInfo;
      AppCompatTextView tvRepaymentSuccessInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentSuccessInfo == null) {
        break missingId;
      }

      id = R.id.tvRepaymentSuccessTip;
      AppCompatTextView tvRepaymentSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentSuccessTip == null) {
        break missingId;
      }

      id = R.id.tvRepaymentType;
      AppCompatTextView tvRepaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentType == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ActivityRepaymentSuccessBinding((LinearLayout) rootView,
          btnRepaymentSuccessComfirm, binding_commonToolbar, tvRepaymentSuccessInfo,
          tvRepaymentSuccessTip, tvRepaymentType);
    }
    // id holds whichever of the five IDs missed first; for example, a layout without the confirm
    // button reports btnRepaymentSuccessComfirm, and none of the later IDs is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
