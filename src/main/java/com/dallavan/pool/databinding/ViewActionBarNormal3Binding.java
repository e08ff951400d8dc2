/*
 * Gives typed access to the back icon, close icon and left title of the view_action_bar_normal_3
 * layout, whose root is a RelativeLayout. inflate builds the layout and passes its root to bind,
 * which finds the three children by id, treats the root itself as the container, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.AutofitTextView;

public final class ViewActionBarNormal3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageActionbarBackIcon;

  @NonNull
  public final AppCompatImageView imageActionbarCloseIcon;

  /**
   * The root view itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlActionBarContainer;

  @NonNull
  public final AutofitTextView txActionbarTitleLeft;

  /**
   * Only bind calls this, after each lookup returned non-null.
   */
  private ViewActionBarNormal3Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageActionbarBackIcon,
      @NonNull AppCompatImageView imageActionbarCloseIcon,
      @NonNull RelativeLayout rlActionBarContainer,
      @NonNull AutofitTextView txActionbarTitleLeft) {
    this.rootView = rootView;
    this.imageActionbarBackIcon = imageActionbarBackIcon;
    this.imageActionbarCloseIcon = imageActionbarCloseIcon;
    this.rlActionBarContainer = rlActionBarContainer;
    this.txActionbarTitleLeft = txActionbarTitleLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionBarNormal3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionBarNormal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so the method still returns this layout's root; a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.view_action_bar_normal_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionBarNormal3Binding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_actionbar_back_icon;
      AppCompatImageView imageActionbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageActionbarBackIcon == null) {
        break missingId;
      }

      id = R.id.image_actionbar_close_icon;
      AppCompatImageView imageActionbarCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageActionbarCloseIcon == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than an id lookup, so a root that is not a
      // RelativeLayout fails with ClassCastException.
      RelativeLayout rlActionBarContainer = (RelativeLayout) rootView;

      id = R.id.tx_actionbar_title_left;
      AutofitTextView txActionbarTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (txActionbarTitleLeft == null) {
        break missingId;
      }

      return new ViewActionBarNormal3Binding((RelativeLayout) rootView, imageActionbarBackIcon,
          imageActionbarCloseIcon, rlActionBarContainer, txActionbarTitleLeft);
    }
    // Only the first missing id is reported, since the break skips the lookups after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
