/*
 * Holds direct references to the views of the activity_pledge_revoke_success layout. inflate
 * builds the view tree and bind looks up four children by ID in order, throwing a
 * NullPointerException that names the first absent one. The common_toolbar child is stored not as
 * a view but as a CommonTitleBarBinding built from it, so its inner views are reached through that
 * nested object.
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

public final class ActivityPledgeRevokeSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so a different root type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPledgeRevokeFinish;

  /**
   * A nested binding wrapping the common_toolbar view, not the view itself.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final AppCompatTextView tvAlreadyDeal;

  @NonNull
  public final AppCompatTextView tvUnsold;

  private ActivityPledgeRevokeSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPledgeRevokeFinish, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull AppCompatTextView tvAlreadyDeal, @NonNull AppCompatTextView tvUnsold) {
    this.rootView = rootView;
    this.btnPledgeRevokeFinish = btnPledgeRevokeFinish;
    this.commonToolbar = commonToolbar;
    this.tvAlreadyDeal = tvAlreadyDeal;
    this.tvUnsold = tvUnsold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPledgeRevokeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgeRevokeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned rather than parent, while parent
    // still supplies layout params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pledge_revoke_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgeRevokeSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step sets id before searching so a break leaves id naming the missing view; a missing
    // btn_pledge_revoke_finish stops the search before the toolbar is wrapped.
    missingId: {
      id = R.id.btn_pledge_revoke_finish;
      TextView btnPledgeRevokeFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnPledgeRevokeFinish == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // Typed as plain View because at this step only the view's presence is checked.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Wrapping happens right after the presence check, before tv_already_deal is searched.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tv_already_deal;
      AppCompatTextView tvAlreadyDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyDeal == null) {
        break missingId;
      }

      id = R.id.tv_unsold;
      AppCompatTextView tvUnsold = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsold == null) {
        break missingId;
      }

      return new ActivityPledgeRevokeSuccessBinding((LinearLayout) rootView, btnPledgeRevokeFinish,
          binding_commonToolbar, tvAlreadyDeal, tvUnsold);
    }
    // getResourceName gives the ID's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
