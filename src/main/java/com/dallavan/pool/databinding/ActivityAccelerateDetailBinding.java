/*
 * Gives typed access to the views of the activity_accelerate_detail layout. Either inflate
 * overload creates the layout and hands its root to bind. bind looks up each required child by id,
 * in field order, and builds the binding only if every child is found. A missing child stops the
 * lookup at the first gap and throws a NullPointerException that names that view's resource id.
 * The included title bar is wrapped in its own CommonTitleBarBinding rather than exposed as a raw
 * View.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.OrderDetailItemLayout;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ActivityAccelerateDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included title bar; its own bind call checks the title bar's
   * children.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final OrderDetailItemLayout detailAccelerateDate;

  @NonNull
  public final OrderDetailItemLayout detailDiscountAmount;

  @NonNull
  public final OrderDetailItemLayout detailPayWay;

  @NonNull
  public final OrderDetailItemLayout detailTotalFee;

  @NonNull
  public final AppCompatImageView imageStatusIcon;

  @NonNull
  public final TextView txAccelerateDetail;

  /**
   * Declared with the custom-font TextView subclass, so the layout element must be that class for
   * the typed lookup to succeed.
   */
  @NonNull
  public final TextViewWithCustomFont txActuallyPayAmount;

  @NonNull
  public final TextView txActuallyPayLegal;

  @NonNull
  public final TextView txActuallyPayTitle;

  @NonNull
  public final TextView txActuallyPayUnit;

  @NonNull
  public final TextView txSizeDes;

  @NonNull
  public final TextView txStatus;

  @NonNull
  public final TextView txTxId;

  @NonNull
  public final TextView txTxIdTitle;

  private ActivityAccelerateDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull OrderDetailItemLayout detailAccelerateDate,
      @NonNull OrderDetailItemLayout detailDiscountAmount,
      @NonNull OrderDetailItemLayout detailPayWay,
      @NonNull OrderDetailItemLayout detailTotalFee,
      @NonNull AppCompatImageView imageStatusIcon, @NonNull TextView txAccelerateDetail,
      @NonNull TextViewWithCustomFont txActuallyPayAmount, @NonNull TextView txActuallyPayLegal,
      @NonNull TextView txActuallyPayTitle, @NonNull TextView txActuallyPayUnit,
      @NonNull TextView txSizeDes, @NonNull TextView txStatus, @NonNull TextView txTxId,
      @NonNull TextView txTxIdTitle) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.detailAccelerateDate = detailAccelerateDate;
    this.detailDiscountAmount = detailDiscountAmount;
    this.detailPayWay = detailPayWay;
    this.detailTotalFee = detailTotalFee;
    this.imageStatusIcon = imageStatusIcon;
    this.txAccelerateDetail = txAccelerateDetail;
    this.txActuallyPayAmount = txActuallyPayAmount;
    this.txActuallyPayLegal = txActuallyPayLegal;
    this.txActuallyPayTitle = txActuallyPayTitle;
    this.txActuallyPayUnit = txActuallyPayUnit;
    this.txSizeDes = txSizeDes;
    this.txStatus = txStatus;
    this.txTxId = txTxId;
    this.txTxIdTitle = txTxIdTitle;
  }

  /**
   * Returns the same root view passed to bind; the binding holds no other state.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root has no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityAccelerateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccelerateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view separately, so inflate() returns the
    // layout root itself rather than the parent. attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_accelerate_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccelerateDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so after a break the id holds exactly the first
    // missing view's id.
    missingId: {
      id = R.id.commonToolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // A title bar that is found but lacks its own required children throws inside
      // CommonTitleBarBinding.bind, before any later id here is checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.detailAccelerateDate;
      // The lookup's return type is inferred from the assigned variable; a view of a different
      // class under this id raises ClassCastException rather than breaking out.
      OrderDetailItemLayout detailAccelerateDate = ViewBindings.findChildViewById(rootView, id);
      if (detailAccelerateDate == null) {
        break missingId;
      }

      id = R.id.detailDiscountAmount;
      OrderDetailItemLayout detailDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (detailDiscountAmount == null) {
        break missingId;
      }

      id = R.id.detailPayWay;
      OrderDetailItemLayout detailPayWay = ViewBindings.findChildViewById(rootView, id);
      if (detailPayWay == null) {
        break missingId;
      }

      id = R.id.detailTotalFee;
      OrderDetailItemLayout detailTotalFee = ViewBindings.findChildViewById(rootView, id);
      if (detailTotalFee == null) {
        break missingId;
      }

      id = R.id.imageStatusIcon;
      AppCompatImageView imageStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageStatusIcon == null) {
        break missingId;
      }

      id = R.id.txAccelerateDetail;
      TextView txAccelerateDetail = ViewBindings.findChildViewById(rootView, id);
      if (txAccelerateDetail == null) {
        break missingId;
      }

      id = R.id.txActuallyPayAmount;
      TextViewWithCustomFont txActuallyPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayAmount == null) {
        break missingId;
      }

      id = R.id.txActuallyPayLegal;
      TextView txActuallyPayLegal = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayLegal == null) {
        break missingId;
      }

      id = R.id.txActuallyPayTitle;
      TextView txActuallyPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayTitle == null) {
        break missingId;
      }

      id = R.id.txActuallyPayUnit;
      TextView txActuallyPayUnit = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayUnit == null) {
        break missingId;
      }

      id = R.id.txSizeDes;
      TextView txSizeDes = ViewBindings.findChildViewById(rootView, id);
      if (txSizeDes == null) {
        break missingId;
      }

      id = R.id.txStatus;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      id = R.id.txTxId;
      TextView txTxId = ViewBindings.findChildViewById(rootView, id);
      if (txTxId == null) {
        break missingId;
      }

      id = R.id.txTxIdTitle;
      TextView txTxIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTxIdTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new ActivityAccelerateDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          detailAccelerateDate, detailDiscountAmount, detailPayWay, detailTotalFee, imageStatusIcon,
          txAccelerateDetail, txActuallyPayAmount, txActuallyPayLegal, txActuallyPayTitle,
          txActuallyPayUnit, txSizeDes, txStatus, txTxId, txTxIdTitle);
    }
    // For example, if txStatus is absent, id still holds R.id.txStatus and the message reads
    // "Missing required view with ID: " followed by the name in package:id/txStatus form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
