/*
 * Binds the recycler_view_common_more_dialog layout, whose root is a ConstraintLayout, to typed
 * fields for one ImageView and one TextView. The inflate methods create the tree and hand the root
 * to bind. bind looks up both views by id and throws with the missing id's resource name if either
 * is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewCommonMoreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageHook;

  @NonNull
  public final TextView txContent;

  private RecyclerViewCommonMoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageHook, @NonNull TextView txContent) {
    this.rootView = rootView;
    this.imageHook = imageHook;
    this.txContent = txContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewCommonMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewCommonMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; the optional attach follows
    // separately.
    View root = inflater.inflate(R.layout.recycler_view_common_more_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewCommonMoreDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // imageHook is checked first, so if both views are missing the message names imageHook, not
    // tx_content.
    missingId: {
      id = R.id.imageHook;
      ImageView imageHook = ViewBindings.findChildViewById(rootView, id);
      if (imageHook == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new RecyclerViewCommonMoreDialogBinding((ConstraintLayout) rootView, imageHook,
          txContent);
    }
    // Resolves the id left by the failing lookup into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
