/*
 * Binds the activity_lever_order_cancel_success layout to four final fields. One of them is a
 * nested binding for an included toolbar rather than a raw view. inflate produces the tree and
 * calls bind, which looks up each ID in order, converts the toolbar view through
 * CommonTitleBarBinding.bind, and constructs the instance only if every lookup succeeded.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ActivityLeverOrderCancelSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding built from the view found at common_toolbar, not the view itself; that view
   * is reached through this object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final TextViewWithCustomFont txDealAmount;

  @NonNull
  public final TextViewWithCustomFont txRemainAmount;

  @NonNull
  public final TextView txSubmit;

  private ActivityLeverOrderCancelSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull TextViewWithCustomFont txDealAmount,
      @NonNull TextViewWithCustomFont txRemainAmount, @NonNull TextView txSubmit) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.txDealAmount = txDealAmount;
    this.txRemainAmount = txRemainAmount;
    this.txSubmit = txSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeverOrderCancelSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeverOrderCancelSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lever_order_cancel_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeverOrderCancelSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Runs only after the null check, and before the remaining lookups. The raw toolbar view is
      // not stored; only the binding produced from it is passed to the constructor.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tx_deal_amount;
      TextViewWithCustomFont txDealAmount = ViewBindings.findChildViewById(rootView, id);
      if (txDealAmount == null) {
        break missingId;
      }

      id = R.id.tx_remain_amount;
      TextViewWithCustomFont txRemainAmount = ViewBindings.findChildViewById(rootView, id);
      if (txRemainAmount == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another class throws
      // ClassCastException after all four lookups have succeeded.
      return new ActivityLeverOrderCancelSuccessBinding((LinearLayout) rootView,
          binding_commonToolbar, txDealAmount, txRemainAmount, txSubmit);
    }
    // Example: if tx_remain_amount is absent, id holds R.id.tx_remain_amount when the block is
    // left. The message then carries its resource name, ending in id/tx_remain_amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
