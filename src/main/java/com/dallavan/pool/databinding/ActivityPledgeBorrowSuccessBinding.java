/*
 * Binds the view tree of R.layout.activity_pledge_borrow_success, with a root LinearLayout, a
 * nested title-bar binding and two text views. bind finds the toolbar view, wraps it with
 * CommonTitleBarBinding.bind, then looks up the two text views. It either builds the object from
 * the three results or throws with the name of the first id that was absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityPledgeBorrowSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a whole binding for the included title bar, not a single view, so the views inside it
   * are reached through this object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final AppCompatTextView txBorrowInfo;

  @NonNull
  public final AppCompatTextView txSubmit;

  private ActivityPledgeBorrowSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull AppCompatTextView txBorrowInfo,
      @NonNull AppCompatTextView txSubmit) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.txBorrowInfo = txBorrowInfo;
    this.txSubmit = txSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPledgeBorrowSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgeBorrowSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pledge_borrow_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgeBorrowSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.common_toolbar;
      // Looked up as a plain View, because only its root is needed here, to pass to the nested
      // bind below.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested bind runs before tx_borrow_info and tx_submit are checked. Any exception it
      // throws therefore stops this method before those two lookups.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tx_borrow_info;
      AppCompatTextView txBorrowInfo = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowInfo == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      AppCompatTextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // Reached only when the toolbar and both text views were found. rootView must be a
      // LinearLayout for the cast to succeed.
      return new ActivityPledgeBorrowSuccessBinding((LinearLayout) rootView, binding_commonToolbar,
          txBorrowInfo, txSubmit);
    }
    // id is the one whose lookup returned null, so the message names the first view that was
    // absent in the checked order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
