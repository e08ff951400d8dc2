/*
 * Holds typed references to every view of the fragment_normal_withdraw layout, whose root is a
 * ProgressLayout. inflate creates the view tree and delegates to bind, which looks up twenty-two
 * children in a fixed order. Any one missing aborts the whole bind with a NullPointerException
 * naming it. One lookup, layout_fee_and_amount, is wrapped in its own LayoutFeeAndAmountBinding,
 * so that part of the screen is reached through a nested binding rather than a plain view.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.textview.AutofitTextView;
import com.dallavan.pool.widget.textview.CustomEditText;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class FragmentNormalWithdrawBinding implements ViewBinding {
  /**
   * Kept private and typed as ProgressLayout; getRoot exposes it with that type, so callers can
   * use ProgressLayout members without a cast.
   */
  @NonNull
  private final ProgressLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper that positions other views from the edges of the views
   * it references. It draws nothing of its own, yet bind still requires it to be present.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatCheckBox cboxPaymentId;

  /**
   * ComposeView is a regular View that hosts Jetpack Compose content, letting this view-based
   * layout embed a Compose UI; nothing in this class sets that content.
   */
  @NonNull
  public final ComposeView composeWithdrawDialog;

  @NonNull
  public final CustomEditText etPaymentId;

  @NonNull
  public final CustomEditText etWithdrawAddress;

  @NonNull
  public final EditText etWithdrawAmount;

  @NonNull
  public final ImageView imgScanAddress;

  @NonNull
  public final ImageView imgScanPaymentId;

  @NonNull
  public final LinearLayout llayouPaymentIdContainer;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final AutofitTextView tvAvailableAmount;

  @NonNull
  public final TextViewWithCustomFont tvFeeAmount;

  @NonNull
  public final TextView tvFeeTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextViewWithCustomFont tvTotalAmount;

  @NonNull
  public final TextView tvTotalAmountTitle;

  @NonNull
  public final TextView tvWithdrawAll;

  @NonNull
  public final TextView tvWithdrawLtcTip;

  @NonNull
  public final TextView tvWithdrawRemindTips;

  /**
   * Unlike every other field, this holds a nested binding rather than a view; the included
   * layout's root is reached through its getRoot, as with any ViewBinding.
   */
  @NonNull
  public final LayoutFeeAndAmountBinding layoutFeeAndAmount;

  @NonNull
  public final ImageView imgAddressBook;

  @NonNull
  public final TextView tvFaqs;

  /**
   * Private, so an instance exists only after bind has found every view. Arguments arrive in the
   * same order as the lookups in bind, so adding a view means extending the field, parameter,
   * assignment and lookup together.
   */
  private FragmentNormalWithdrawBinding(@NonNull ProgressLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatCheckBox cboxPaymentId,
      @NonNull ComposeView composeWithdrawDialog, @NonNull CustomEditText etPaymentId,
      @NonNull CustomEditText etWithdrawAddress, @NonNull EditText etWithdrawAmount,
      @NonNull ImageView imgScanAddress, @NonNull ImageView imgScanPaymentId,
      @NonNull LinearLayout llayouPaymentIdContainer, @NonNull TextView tvAddressTitle,
      @NonNull AutofitTextView tvAvailableAmount, @NonNull TextViewWithCustomFont tvFeeAmount,
      @NonNull TextView tvFeeTitle, @NonNull TextView tvSubmit,
      @NonNull TextViewWithCustomFont tvTotalAmount, @NonNull TextView tvTotalAmountTitle,
      @NonNull TextView tvWithdrawAll, @NonNull TextView tvWithdrawLtcTip,
      @NonNull TextView tvWithdrawRemindTips,
      @NonNull LayoutFeeAndAmountBinding layoutFeeAndAmount,
      @NonNull ImageView imgAddressBook,
      @NonNull TextView tvFaqs) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cboxPaymentId = cboxPaymentId;
    this.composeWithdrawDialog = composeWithdrawDialog;
    this.etPaymentId = etPaymentId;
    this.etWithdrawAddress = etWithdrawAddress;
    this.etWithdrawAmount = etWithdrawAmount;
    this.imgScanAddress = imgScanAddress;
    this.imgScanPaymentId = imgScanPaymentId;
    this.llayouPaymentIdContainer = llayouPaymentIdContainer;
    this.tvAddressTitle = tvAddressTitle;
    this.tvAvailableAmount = tvAvailableAmount;
    this.tvFeeAmount = tvFeeAmount;
    this.tvFeeTitle = tvFeeTitle;
    this.tvSubmit = tvSubmit;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalAmountTitle = tvTotalAmountTitle;
    this.tvWithdrawAll = tvWithdrawAll;
    this.tvWithdrawLtcTip = tvWithdrawLtcTip;
    this.tvWithdrawRemindTips = tvWithdrawRemindTips;
    this.layoutFeeAndAmount = layoutFeeAndAmount;
    this.imgAddressBook = imgAddressBook;
    this.tvFaqs = tvFaqs;
  }

  @Override
  @NonNull
  public ProgressLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNormalWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNormalWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attaching is done separately below. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_normal_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNormalWithdrawBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.barrier;
      // Each step reassigns id before searching, so when a break leaves the block, id names
      // exactly the absent view. The order of steps therefore decides which of several missing
      // views is reported. For example, if both tv_fee_title and tv_submit are absent, the message
      // names tv_fee_title, because its lookup runs first.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cbox_payment_id;
      AppCompatCheckBox cboxPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (cboxPaymentId == null) {
        break missingId;
      }

      id = R.id.compose_withdraw_dialog;
      ComposeView composeWithdrawDialog = ViewBindings.findChildViewById(rootView, id);
      if (composeWithdrawDialog == null) {
        break missingId;
      }

      id = R.id.et_payment_id;
      CustomEditText etPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentId == null) {
        break missingId;
      }

      id = R.id.et_withdraw_address;
      CustomEditText etWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.et_withdraw_amount;
      // Typed as plain EditText, while the address and payment id fields use CustomEditText. The
      // generic lookup casts unchecked, so a declared type that does not match the layout surfaces
      // as ClassCastException at this assignment rather than as a missing view.
      EditText etWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAmount == null) {
        break missingId;
      }

      id = R.id.img_scan_address;
      ImageView imgScanAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgScanAddress == null) {
        break missingId;
      }

      id = R.id.img_scan_payment_id;
      ImageView imgScanPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (imgScanPaymentId == null) {
        break missingId;
      }

      id = R.id.llayou_payment_id_container;
      LinearLayout llayouPaymentIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llayouPaymentIdContainer == null) {
        break missingId;
      }

      id = R.id.tv_address_title;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_available_amount;
      AutofitTextView tvAvailableAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableAmount == null) {
        break missingId;
      }

      id = R.id.tv_fee_amount;
      TextViewWithCustomFont tvFeeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeAmount == null) {
        break missingId;
      }

      id = R.id.tv_fee_title;
      TextView tvFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeTitle == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextViewWithCustomFont tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_amount_title;
      TextView tvTotalAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_all;
      TextView tvWithdrawAll = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAll == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_ltc_tip;
      TextView tvWithdrawLtcTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawLtcTip == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_remind_tips;
      TextView tvWithdrawRemindTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawRemindTips == null) {
        break missingId;
      }

      id = R.id.layout_fee_and_amount;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding on the next line.
      View layoutFeeAndAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeeAndAmount == null) {
        break missingId;
      }
      // Runs before img_address_book and tv_faqs are checked, so any failure inside the nested
      // bind surfaces ahead of those two lookups.
      LayoutFeeAndAmountBinding binding_layoutFeeAndAmount = LayoutFeeAndAmountBinding.bind(layoutFeeAndAmount);
      id = R.id.img_address_book;
      ImageView imgAddressBook = ViewBindings.findChildViewById(rootView, id);
      if (imgAddressBook == null) {
        break missingId;
      }
      id = R.id.tv_faqs;
      TextView tvFaqs = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqs == null) {
        break missingId;
      }
      // The root is cast to ProgressLayout only after all twenty-two lookups succeed. A root of
      // another type is therefore reported as ClassCastException, never as a missing view.
      return new FragmentNormalWithdrawBinding((ProgressLayout) rootView, barrier, cboxPaymentId,
          composeWithdrawDialog, etPaymentId, etWithdrawAddress, etWithdrawAmount, imgScanAddress,
          imgScanPaymentId, llayouPaymentIdContainer, tvAddressTitle, tvAvailableAmount,
          tvFeeAmount, tvFeeTitle, tvSubmit, tvTotalAmount, tvTotalAmountTitle, tvWithdrawAll,
          tvWithdrawLtcTip, tvWithdrawRemindTips, binding_layoutFeeAndAmount, imgAddressBook, tvFaqs);
    }
    // getResourceName yields the full name, for example "com.dallavan.pool:id/tv_submit", which ends
    // up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
