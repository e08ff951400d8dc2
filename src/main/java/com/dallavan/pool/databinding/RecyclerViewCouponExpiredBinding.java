/*
 * Binds the recycler_view_coupon_expired layout, whose root is a ConstraintLayout, to typed
 * fields. One of these fields is a nested IncludeCouponHeaderBinding for an included header; the
 * rest are a LinearLayout and four TextViews. bind locates the header view first and wraps it with
 * the header binding's own bind. It then looks up the remaining views in order and throws, naming
 * the first missing id, if any is absent. The inflate overloads only create the tree and forward
 * its root to bind.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewCouponExpiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object rather than a view, so the header's inner views are reached through its
   * own fields.
   */
  @NonNull
  public final IncludeCouponHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llUseCondition;

  @NonNull
  public final TextView txCondition;

  @NonNull
  public final TextView txStatus;

  @NonNull
  public final TextView txSuitableForPool;

  @NonNull
  public final TextView txUseCondition;

  private RecyclerViewCouponExpiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeCouponHeaderBinding includeHeader, @NonNull LinearLayout llUseCondition,
      @NonNull TextView txCondition, @NonNull TextView txStatus,
      @NonNull TextView txSuitableForPool, @NonNull TextView txUseCondition) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.llUseCondition = llUseCondition;
    this.txCondition = txCondition;
    this.txStatus = txStatus;
    this.txSuitableForPool = txSuitableForPool;
    this.txUseCondition = txUseCondition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewCouponExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewCouponExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the optional addView below and bind both work on this root.
    View root = inflater.inflate(R.layout.recycler_view_coupon_expired, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewCouponExpiredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so the error path below reports the view whose
    // lookup broke out of this block.
    missingId: {
      id = R.id.include_header;
      // Found as a plain View because the include's root is handed on to the header binding, not
      // stored directly.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups here, so the header is bound before ll_use_condition and
      // the TextViews are checked.
      IncludeCouponHeaderBinding binding_includeHeader = IncludeCouponHeaderBinding.bind(includeHeader);

      id = R.id.ll_use_condition;
      LinearLayout llUseCondition = ViewBindings.findChildViewById(rootView, id);
      if (llUseCondition == null) {
        break missingId;
      }

      // If include_header and ll_use_condition exist but tx_condition does not, id is
      // R.id.tx_condition at the break and the message names it.
      id = R.id.tx_condition;
      TextView txCondition = ViewBindings.findChildViewById(rootView, id);
      if (txCondition == null) {
        break missingId;
      }

      id = R.id.tx_status;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      id = R.id.tx_suitable_for_pool;
      TextView txSuitableForPool = ViewBindings.findChildViewById(rootView, id);
      if (txSuitableForPool == null) {
        break missingId;
      }

      id = R.id.tx_use_condition;
      TextView txUseCondition = ViewBindings.findChildViewById(rootView, id);
      if (txUseCondition == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new RecyclerViewCouponExpiredBinding((ConstraintLayout) rootView,
          binding_includeHeader, llUseCondition, txCondition, txStatus, txSuitableForPool,
          txUseCondition);
    }
    // Only a break reaches this point; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
