/*
 * Wraps the message-center layout in typed view references. Both inflate methods build the view
 * tree from R.layout.activity_message_center and pass its root to bind. bind finds the toolbar,
 * the message list and two text views by id and stores them in public final fields for callers to
 * read. getRoot hands back the top LinearLayout.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityMessageCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView recyclerViewMessage;

  @NonNull
  public final TextView tvMessageStatus;

  @NonNull
  public final TextView tvMessageType;

  private ActivityMessageCenterBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull RecyclerView recyclerViewMessage,
      @NonNull TextView tvMessageStatus, @NonNull TextView tvMessageType) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.recyclerViewMessage = recyclerViewMessage;
    this.tvMessageStatus = tvMessageStatus;
    this.tvMessageType = tvMessageType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means layout params from the XML root are not generated against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is done by hand below. Passing true
    // for attachToParent therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are absent, the error names the toolbar
      // before the list and the two text views.
      View commonToolbar = ViewBindings.findChildViewById(rootView, R.id.common_toolbar);
      if (commonToolbar == null) {
        id = R.id.common_toolbar;
        break missingId;
      }
      // The toolbar child is kept as its own nested binding rather than as a raw View.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      RecyclerView recyclerViewMessage = ViewBindings.findChildViewById(rootView, R.id.recycler_view_message);
      if (recyclerViewMessage == null) {
        id = R.id.recycler_view_message;
        break missingId;
      }

      TextView tvMessageStatus = ViewBindings.findChildViewById(rootView, R.id.tv_message_status);
      if (tvMessageStatus == null) {
        id = R.id.tv_message_status;
        break missingId;
      }

      TextView tvMessageType = ViewBindings.findChildViewById(rootView, R.id.tv_message_type);
      if (tvMessageType == null) {
        id = R.id.tv_message_type;
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityMessageCenterBinding((LinearLayout) rootView, binding_commonToolbar,
          recyclerViewMessage, tvMessageStatus, tvMessageType);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
