/*
 * Holds typed references to the views of the activity_mining_share_setting layout, whose root is a
 * FrameLayout. Both inflate methods end in bind, and bind can also be called on an existing root.
 * bind looks up five required children by id and builds the object only when all of them exist, so
 * every public field is non-null afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityMiningShareSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnMiningShareSave;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView recyclerViewMiningShareSetting;

  @NonNull
  public final TextView tvMostRecipients;

  private ActivityMiningShareSettingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnMiningShareSave, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ComposeView composeView, @NonNull RecyclerView recyclerViewMiningShareSetting,
      @NonNull TextView tvMostRecipients) {
    this.rootView = rootView;
    this.btnMiningShareSave = btnMiningShareSave;
    this.commonToolbar = commonToolbar;
    this.composeView = composeView;
    this.recyclerViewMiningShareSetting = recyclerViewMiningShareSetting;
    this.tvMostRecipients = tvMostRecipients;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiningShareSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiningShareSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // always done by the addView below. parent must be non-null whenever attachToParent is true,
    // or addView fails.
    View root = inflater.inflate(R.layout.activity_mining_share_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiningShareSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just
    // searched, so the exception names the first missing view in lookup order.
    missingId: {
      id = R.id.btn_mining_share_save;
      TextView btnMiningShareSave = ViewBindings.findChildViewById(rootView, id);
      if (btnMiningShareSave == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.recycler_view_mining_share_setting;
      RecyclerView recyclerViewMiningShareSetting = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMiningShareSetting == null) {
        break missingId;
      }

      id = R.id.tv_most_recipients;
      TextView tvMostRecipients = ViewBindings.findChildViewById(rootView, id);
      if (tvMostRecipients == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout even when every child was found.
      return new ActivityMiningShareSettingBinding((FrameLayout) rootView, btnMiningShareSave,
          binding_commonToolbar, composeView, recyclerViewMiningShareSetting, tvMostRecipients);
    }
    // Reached only through a break. For example, if the save button exists but common_toolbar does
    // not, id is R.id.common_toolbar and the message ends with its name in the
    // package:id/common_toolbar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
