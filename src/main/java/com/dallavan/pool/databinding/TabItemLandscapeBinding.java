/*
 * Binds the tab_item_landscape layout, a LinearLayout root with required badge and label text
 * views. Both inflate forms pass the new tree to bind. bind finds txTabBadge, then txTabLabel, and
 * builds the binding only when both exist.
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

public final class TabItemLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txTabBadge;

  @NonNull
  public final TextView txTabLabel;

  private TabItemLandscapeBinding(@NonNull LinearLayout rootView, @NonNull TextView txTabBadge,
      @NonNull TextView txTabLabel) {
    this.rootView = rootView;
    this.txTabBadge = txTabBadge;
    this.txTabLabel = txTabLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached and has no LayoutParams from a parent; the caller must add it
    // to a container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemLandscapeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The badge is checked first, so a layout missing both views reports txTabBadge, not
      // txTabLabel.
      id = R.id.txTabBadge;
      TextView txTabBadge = ViewBindings.findChildViewById(rootView, id);
      if (txTabBadge == null) {
        break missingId;
      }

      id = R.id.txTabLabel;
      TextView txTabLabel = ViewBindings.findChildViewById(rootView, id);
      if (txTabLabel == null) {
        break missingId;
      }

      return new TabItemLandscapeBinding((LinearLayout) rootView, txTabBadge, txTabLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its full resource name, for example
    // <package>:id/txTabLabel when only the label is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
