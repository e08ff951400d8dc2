/*
 * Gives typed access to the message-detail screen's views: a toolbar plus title, time and content
 * text views. inflate creates the tree from R.layout.activity_message_detail and always finishes
 * through bind. bind resolves each view by id, builds the binding only when all four are found,
 * and otherwise throws. Callers read views through the public fields and use getRoot for the top
 * LinearLayout.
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

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final TextView tvMessageDetailContent;

  @NonNull
  public final TextView tvMessageDetailTime;

  @NonNull
  public final TextView tvMessageDetailTitle;

  private ActivityMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull TextView tvMessageDetailContent,
      @NonNull TextView tvMessageDetailTime, @NonNull TextView tvMessageDetailTitle) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.tvMessageDetailContent = tvMessageDetailContent;
    this.tvMessageDetailTime = tvMessageDetailTime;
    this.tvMessageDetailTitle = tvMessageDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut yields an unattached tree; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. With attachToParent true, parent must be
    // non-null because addView is then called on it directly.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run toolbar, content, time, title. If both time and title are missing, for example,
      // the exception names only tv_message_detail_time.
      View commonToolbar = ViewBindings.findChildViewById(rootView, R.id.common_toolbar);
      if (commonToolbar == null) {
        id = R.id.common_toolbar;
        break missingId;
      }
      // The toolbar view is handed to the title-bar binding's bind, and that nested binding is
      // what the field stores.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      TextView tvMessageDetailContent = ViewBindings.findChildViewById(rootView, R.id.tv_message_detail_content);
      if (tvMessageDetailContent == null) {
        id = R.id.tv_message_detail_content;
        break missingId;
      }

      TextView tvMessageDetailTime = ViewBindings.findChildViewById(rootView, R.id.tv_message_detail_time);
      if (tvMessageDetailTime == null) {
        id = R.id.tv_message_detail_time;
        break missingId;
      }

      TextView tvMessageDetailTitle = ViewBindings.findChildViewById(rootView, R.id.tv_message_detail_title);
      if (tvMessageDetailTitle == null) {
        id = R.id.tv_message_detail_title;
        break missingId;
      }

      // This line is reached only when every lookup succeeded. It also fails with
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMessageDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          tvMessageDetailContent, tvMessageDetailTime, tvMessageDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view never produces a null binding; it always ends here as a NullPointerException
    // carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
