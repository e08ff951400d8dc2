/*
 * Wraps the view tree of R.layout.view_action_bar_normal_4 and gives typed access to its close
 * image and its container. The inflate overloads build the tree and pass it to bind, which finds
 * the child once so callers read fields instead of searching by id. rlActionBarContainer and the
 * private rootView hold the same RelativeLayout object.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ViewActionBarNormal4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageActionbarCloseIcon;

  @NonNull
  public final RelativeLayout rlActionBarContainer;

  /**
   * Private, so instances come only from bind, after the close image has been found non-null.
   */
  private ViewActionBarNormal4Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageActionbarCloseIcon,
      @NonNull RelativeLayout rlActionBarContainer) {
    this.rootView = rootView;
    this.imageActionbarCloseIcon = imageActionbarCloseIcon;
    this.rlActionBarContainer = rlActionBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionBarNormal4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionBarNormal4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and does not attach; attaching happens
    // below. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_action_bar_normal_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionBarNormal4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.image_actionbar_close_icon;
      ImageView imageActionbarCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageActionbarCloseIcon == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself; the cast throws
      // ClassCastException if the layout's top element is not a RelativeLayout.
      RelativeLayout rlActionBarContainer = (RelativeLayout) rootView;

      return new ViewActionBarNormal4Binding((RelativeLayout) rootView, imageActionbarCloseIcon,
          rlActionBarContainer);
    }
    // Reached only by the break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
