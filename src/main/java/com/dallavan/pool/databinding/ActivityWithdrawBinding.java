/*
 * Gives typed access to the withdraw screen's toolbar, a FrameLayout and a text view through the
 * same inflate-then-bind path. bind checks the three required children in order and builds the
 * binding only if all of them exist; otherwise it throws with the resource name of the first
 * missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvWithdrawTypeDescribe;

  private ActivityWithdrawBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull FrameLayout flContainer,
      @NonNull TextView tvWithdrawTypeDescribe) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.flContainer = flContainer;
    this.tvWithdrawTypeDescribe = tvWithdrawTypeDescribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout's own LinearLayout; attachment, if
    // asked for, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view that was not found.
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its nested binding only once it is known to exist.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_type_describe;
      TextView tvWithdrawTypeDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTypeDescribe == null) {
        break missingId;
      }

      // The cast needs the root passed in to be a LinearLayout, or it fails with
      // ClassCastException.
      return new ActivityWithdrawBinding((LinearLayout) rootView, binding_commonToolbar,
          flContainer, tvWithdrawTypeDescribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
