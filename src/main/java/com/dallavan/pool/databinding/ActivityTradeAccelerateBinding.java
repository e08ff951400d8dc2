/*
 * Binds the trade-accelerate layout, whose root is a FrameLayout, to typed fields: an included
 * toolbar, a ComposeView, a CustomEditText and several text views. The inflate overloads inflate
 * the layout detached and pass the root to bind. bind checks the views one at a time and builds
 * the binding only once all eleven are found. A missing view ends bind with a NullPointerException
 * naming that view's id, so a caller never receives a binding with a null field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.AutofitTextView;
import com.dallavan.pool.widget.textview.CustomEditText;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * All references are final and fixed at construction; the binding keeps them as they are even if
 * views are later removed from the hierarchy.
 */
public final class ActivityTradeAccelerateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * The ComposeView lets Compose content sit inside this view-based layout; the binding only
   * exposes it, and nothing here sets its content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CustomEditText etTxId;

  @NonNull
  public final TextView txAccelerateError;

  @NonNull
  public final AutofitTextView txFree;

  @NonNull
  public final TextView txFreeNumPerHourTitle;

  @NonNull
  public final TextView txHowToUseAccelerate;

  @NonNull
  public final AutofitTextView txPay;

  @NonNull
  public final TextViewWithCustomFont txRemainCount4Free;

  @NonNull
  public final TextViewWithCustomFont txTotalAccelerateCount;

  @NonNull
  public final TextView txTotalNumTitle;

  /**
   * Private, so the only way to build one is bind, which has already checked each argument.
   */
  private ActivityTradeAccelerateBinding(@NonNull FrameLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ComposeView composeView,
      @NonNull CustomEditText etTxId, @NonNull TextView txAccelerateError,
      @NonNull AutofitTextView txFree, @NonNull TextView txFreeNumPerHourTitle,
      @NonNull TextView txHowToUseAccelerate, @NonNull AutofitTextView txPay,
      @NonNull TextViewWithCustomFont txRemainCount4Free,
      @NonNull TextViewWithCustomFont txTotalAccelerateCount, @NonNull TextView txTotalNumTitle) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.composeView = composeView;
    this.etTxId = etTxId;
    this.txAccelerateError = txAccelerateError;
    this.txFree = txFree;
    this.txFreeNumPerHourTitle = txFreeNumPerHourTitle;
    this.txHowToUseAccelerate = txHowToUseAccelerate;
    this.txPay = txPay;
    this.txRemainCount4Free = txRemainCount4Free;
    this.txTotalAccelerateCount = txTotalAccelerateCount;
    this.txTotalNumTitle = txTotalNumTitle;
  }

  /**
   * Returns FrameLayout rather than View because that is this layout's root type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTradeAccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTradeAccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater only borrows parent for layout params; the returned view is
    // always this layout's root, which bind expects.
    View root = inflater.inflate(R.layout.activity_trade_accelerate, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTradeAccelerateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw; finding all views
    // returns from inside it.
    missingId: {
      // The toolbar is checked first, so if it is missing no other view is looked up and it is the
      // one reported.
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested bind validates the toolbar layout's own children and can throw before any view
      // below is looked up.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.et_tx_id;
      CustomEditText etTxId = ViewBindings.findChildViewById(rootView, id);
      if (etTxId == null) {
        break missingId;
      }

      id = R.id.tx_accelerate_error;
      TextView txAccelerateError = ViewBindings.findChildViewById(rootView, id);
      if (txAccelerateError == null) {
        break missingId;
      }

      id = R.id.tx_free;
      AutofitTextView txFree = ViewBindings.findChildViewById(rootView, id);
      if (txFree == null) {
        break missingId;
      }

      id = R.id.tx_free_num_per_hour_title;
      TextView txFreeNumPerHourTitle = ViewBindings.findChildViewById(rootView, id);
      if (txFreeNumPerHourTitle == null) {
        break missingId;
      }

      id = R.id.tx_how_to_use_accelerate;
      TextView txHowToUseAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (txHowToUseAccelerate == null) {
        break missingId;
      }

      id = R.id.tx_pay;
      AutofitTextView txPay = ViewBindings.findChildViewById(rootView, id);
      if (txPay == null) {
        break missingId;
      }

      id = R.id.tx_remain_count_4_free;
      TextViewWithCustomFont txRemainCount4Free = ViewBindings.findChildViewById(rootView, id);
      if (txRemainCount4Free == null) {
        break missingId;
      }

      id = R.id.tx_total_accelerate_count;
      TextViewWithCustomFont txTotalAccelerateCount = ViewBindings.findChildViewById(rootView, id);
      if (txTotalAccelerateCount == null) {
        break missingId;
      }

      id = R.id.tx_total_num_title;
      TextView txTotalNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTotalNumTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a FrameLayout; passing another view to bind throws
      // ClassCastException.
      return new ActivityTradeAccelerateBinding((FrameLayout) rootView, binding_commonToolbar,
          composeView, etTxId, txAccelerateError, txFree, txFreeNumPerHourTitle,
          txHowToUseAccelerate, txPay, txRemainCount4Free, txTotalAccelerateCount, txTotalNumTitle);
    }
    // Example: if et_tx_id is absent, the toolbar and compose_view lookups succeed, id is
    // R.id.et_tx_id at the break, and the message is the prefix followed by that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
