/*
 * Binds the activity_remind_notification_edit_mobile layout, exposing a mobile container, a save
 * text and an empty-state text under a LinearLayout root. Calls flow from either inflate overload
 * into bind, which requires all three views to exist and throws naming the first one it cannot
 * find.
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

public final class ActivityRemindNotificationEditMobileBinding implements ViewBinding {
  /**
   * Set once in the constructor; the other fields are the required child views that bind finds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMobileContainer;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView txEmpty;

  private ActivityRemindNotificationEditMobileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMobileContainer, @NonNull TextView tvSave,
      @NonNull TextView txEmpty) {
    this.rootView = rootView;
    this.llMobileContainer = llMobileContainer;
    this.tvSave = tvSave;
    this.txEmpty = txEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindNotificationEditMobileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindNotificationEditMobileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attachment waits for the check below
    // so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_remind_notification_edit_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindNotificationEditMobileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any null lookup jumps past the return to the code that builds the error from
    // the id last written, here one of ll_mobile_container, tv_save or tx_empty.
    missingId: {
      id = R.id.ll_mobile_container;
      LinearLayout llMobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMobileContainer == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tx_empty;
      TextView txEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txEmpty == null) {
        break missingId;
      }

      // The root view itself is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityRemindNotificationEditMobileBinding((LinearLayout) rootView,
          llMobileContainer, tvSave, txEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
