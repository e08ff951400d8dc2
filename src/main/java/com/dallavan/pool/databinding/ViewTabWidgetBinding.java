/*
 * Binds R.layout.view_tab_widget, a LinearLayout with a tab icon image and a title text. inflate
 * builds the tree and bind finds both children, icon first, then title, creating the binding only
 * when both exist.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ViewTabWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageTabIcon;

  @NonNull
  public final TextView txTabTitle;

  private ViewTabWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageTabIcon, @NonNull TextView txTabTitle) {
    this.rootView = rootView;
    this.imageTabIcon = imageTabIcon;
    this.txTabTitle = txTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, and a true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_tab_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If both children were missing, the first check breaks with id still R.id.image_tab_icon, so
    // the title lookup never runs and only the icon is reported.
    missingId: {
      id = R.id.image_tab_icon;
      AppCompatImageView imageTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageTabIcon == null) {
        break missingId;
      }

      id = R.id.tx_tab_title;
      TextView txTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTabTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewTabWidgetBinding((LinearLayout) rootView, imageTabIcon, txTabTitle);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
