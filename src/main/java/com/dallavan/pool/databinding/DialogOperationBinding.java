/*
 * Binds the dialog_operation layout to typed fields: an image view and three text views under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind checks each child
 * id in a fixed order and either builds the binding or throws, naming the first absent id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here dialogCancerViewId is an ImageView, whereas the other bindings in this package that use
   * this id type it as a TextView. The layout for this binding must therefore hold an image view
   * at that id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView dialogCancerViewId;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSeeDetail;

  @NonNull
  public final TextView tvTitle;

  private DialogOperationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogCancerViewId, @NonNull TextView tvContent,
      @NonNull TextView tvSeeDetail, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.tvContent = tvContent;
    this.tvSeeDetail = tvSeeDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout root. When attachToParent is
    // true the root is added to parent afterward, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOperationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run image first, then tv_content, tv_see_detail and tv_title. If tv_content and
      // tv_title are both absent, the message names tv_content.
      id = R.id.dialog_cancer_view_id;
      ImageView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_see_detail;
      TextView tvSeeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four children were found. The cast requires the root to be a LinearLayout.
      return new DialogOperationBinding((LinearLayout) rootView, dialogCancerViewId, tvContent,
          tvSeeDetail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
