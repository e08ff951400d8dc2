/*
 * Gives typed access to the group-selection row layout. It holds a LinearLayout root with a
 * current-group image and eight text views: the group name, the hashrate, and title/count pairs
 * for active, unactive and invalid entries. inflate hands the inflated root to bind, which
 * resolves all nine children one after another. bind returns the binding only if none is missing;
 * otherwise it throws a NullPointerException carrying the missing id's resource name.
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

public final class RecyclerViewGroupSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCurrentGroup;

  @NonNull
  public final TextView txActiveCount;

  @NonNull
  public final TextView txActiveTitle;

  @NonNull
  public final TextView txGroupName;

  @NonNull
  public final TextView txHashrate;

  @NonNull
  public final TextView txInvalidCount;

  @NonNull
  public final TextView txInvalidTitle;

  @NonNull
  public final TextView txUnactiveCount;

  @NonNull
  public final TextView txUnactiveTitle;

  /**
   * The constructor is private, so instances come only from bind, which checks that every view is
   * non-null before calling it.
   */
  private RecyclerViewGroupSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCurrentGroup, @NonNull TextView txActiveCount,
      @NonNull TextView txActiveTitle, @NonNull TextView txGroupName, @NonNull TextView txHashrate,
      @NonNull TextView txInvalidCount, @NonNull TextView txInvalidTitle,
      @NonNull TextView txUnactiveCount, @NonNull TextView txUnactiveTitle) {
    this.rootView = rootView;
    this.imageCurrentGroup = imageCurrentGroup;
    this.txActiveCount = txActiveCount;
    this.txActiveTitle = txActiveTitle;
    this.txGroupName = txGroupName;
    this.txHashrate = txHashrate;
    this.txInvalidCount = txInvalidCount;
    this.txInvalidTitle = txInvalidTitle;
    this.txUnactiveCount = txUnactiveCount;
    this.txUnactiveTitle = txUnactiveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, is used only to build the root's layout params. The root is
    // attached by the addView below, and only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_group_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewGroupSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The nine lookups run in a fixed order and stop at the first null, so only one missing id is
    // reported even if several are absent. For example, with both txHashrate and txUnactiveTitle
    // missing, the exception names txHashrate: it is checked fifth, and txUnactiveTitle ninth.
    missingId: {
      id = R.id.imageCurrentGroup;
      ImageView imageCurrentGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageCurrentGroup == null) {
        break missingId;
      }

      id = R.id.txActiveCount;
      TextView txActiveCount = ViewBindings.findChildViewById(rootView, id);
      if (txActiveCount == null) {
        break missingId;
      }

      id = R.id.txActiveTitle;
      TextView txActiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (txActiveTitle == null) {
        break missingId;
      }

      id = R.id.txGroupName;
      TextView txGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txGroupName == null) {
        break missingId;
      }

      id = R.id.txHashrate;
      TextView txHashrate = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate == null) {
        break missingId;
      }

      id = R.id.txInvalidCount;
      TextView txInvalidCount = ViewBindings.findChildViewById(rootView, id);
      if (txInvalidCount == null) {
        break missingId;
      }

      id = R.id.txInvalidTitle;
      TextView txInvalidTitle = ViewBindings.findChildViewById(rootView, id);
      if (txInvalidTitle == null) {
        break missingId;
      }

      id = R.id.txUnactiveCount;
      TextView txUnactiveCount = ViewBindings.findChildViewById(rootView, id);
      if (txUnactiveCount == null) {
        break missingId;
      }

      id = R.id.txUnactiveTitle;
      TextView txUnactiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (txUnactiveTitle == null) {
        break missingId;
      }

      // All nine children were found at this point. The cast also requires the root to be a
      // LinearLayout; otherwise a ClassCastException is thrown instead.
      return new RecyclerViewGroupSelectBinding((LinearLayout) rootView, imageCurrentGroup,
          txActiveCount, txActiveTitle, txGroupName, txHashrate, txInvalidCount, txInvalidTitle,
          txUnactiveCount, txUnactiveTitle);
    }
    // getResourceName maps the numeric id to its full name in package:type/entry form, so the
    // message shows a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
