/*
 * Gives typed access to the coupon header layout's root LinearLayout and its twelve required
 * children. These include a ConstraintLayout, two AppCompatImageViews, a notch container, five
 * TextViews, a TextViewWithCustomFont and two plain Views. Both inflate methods build the tree
 * from R.layout.include_coupon_header and hand its root to bind. bind looks up each id in a fixed
 * order, so when several are absent the error names the earliest one. An instance exists only when
 * all twelve are found, and its final fields never change.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class IncludeCouponHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clCouponTop;

  @NonNull
  public final AppCompatImageView imageLeft;

  @NonNull
  public final AppCompatImageView imageRight;

  @NonNull
  public final LinearLayout llCouponNotch;

  @NonNull
  public final TextView txActivePeriod;

  @NonNull
  public final TextView txActivePeriodTitle;

  @NonNull
  public final TextView txCouponName;

  @NonNull
  public final TextViewWithCustomFont txDiscount;

  @NonNull
  public final TextView txDiscountPercent1;

  @NonNull
  public final TextView txDiscountPercent2;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewCouponStrip;

  @NonNull
  public final View viewDashLine;

  /**
   * Private, and fed positionally by bind. Several arguments share types (five TextViews, two
   * AppCompatImageViews, two Views), so a reordered call would compile but bind the wrong views.
   */
  private IncludeCouponHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCouponTop, @NonNull AppCompatImageView imageLeft,
      @NonNull AppCompatImageView imageRight, @NonNull LinearLayout llCouponNotch,
      @NonNull TextView txActivePeriod, @NonNull TextView txActivePeriodTitle,
      @NonNull TextView txCouponName, @NonNull TextViewWithCustomFont txDiscount,
      @NonNull TextView txDiscountPercent1, @NonNull TextView txDiscountPercent2,
      @NonNull View viewCouponStrip, @NonNull View viewDashLine) {
    this.rootView = rootView;
    this.clCouponTop = clCouponTop;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.llCouponNotch = llCouponNotch;
    this.txActivePeriod = txActivePeriod;
    this.txActivePeriodTitle = txActivePeriodTitle;
    this.txCouponName = txCouponName;
    this.txDiscount = txDiscount;
    this.txDiscountPercent1 = txDiscountPercent1;
    this.txDiscountPercent2 = txDiscountPercent2;
    this.viewCouponStrip = viewCouponStrip;
    this.viewDashLine = viewDashLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCouponHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCouponHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the include_coupon_header root rather than
    // the parent; attaching, if asked for, happens next through addView.
    View root = inflater.inflate(R.layout.include_coupon_header, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; a null one throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCouponHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      // For example, with imageRight and txCouponName both absent, the lookup stops at imageRight
      // and the message names only that id.
      id = R.id.cl_coupon_top;
      ConstraintLayout clCouponTop = ViewBindings.findChildViewById(rootView, id);
      if (clCouponTop == null) {
        break missingId;
      }

      id = R.id.imageLeft;
      AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.imageRight;
      AppCompatImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.ll_coupon_notch;
      LinearLayout llCouponNotch = ViewBindings.findChildViewById(rootView, id);
      if (llCouponNotch == null) {
        break missingId;
      }

      id = R.id.txActivePeriod;
      TextView txActivePeriod = ViewBindings.findChildViewById(rootView, id);
      if (txActivePeriod == null) {
        break missingId;
      }

      id = R.id.txActivePeriodTitle;
      TextView txActivePeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (txActivePeriodTitle == null) {
        break missingId;
      }

      id = R.id.txCouponName;
      TextView txCouponName = ViewBindings.findChildViewById(rootView, id);
      if (txCouponName == null) {
        break missingId;
      }

      id = R.id.txDiscount;
      // The generic result is cast on assignment, so a view here that is not a
      // TextViewWithCustomFont throws ClassCastException instead of reaching the missing-view
      // error.
      TextViewWithCustomFont txDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txDiscount == null) {
        break missingId;
      }

      id = R.id.txDiscountPercent1;
      TextView txDiscountPercent1 = ViewBindings.findChildViewById(rootView, id);
      if (txDiscountPercent1 == null) {
        break missingId;
      }

      id = R.id.txDiscountPercent2;
      TextView txDiscountPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (txDiscountPercent2 == null) {
        break missingId;
      }

      id = R.id.viewCouponStrip;
      View viewCouponStrip = ViewBindings.findChildViewById(rootView, id);
      if (viewCouponStrip == null) {
        break missingId;
      }

      id = R.id.viewDashLine;
      View viewDashLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDashLine == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException after all
      // twelve lookups succeed.
      return new IncludeCouponHeaderBinding((LinearLayout) rootView, clCouponTop, imageLeft,
          imageRight, llCouponNotch, txActivePeriod, txActivePeriodTitle, txCouponName, txDiscount,
          txDiscountPercent1, txDiscountPercent2, viewCouponStrip, viewDashLine);
    }
    // For example, "com.dallavan.pool:id/viewDashLine" when only the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
