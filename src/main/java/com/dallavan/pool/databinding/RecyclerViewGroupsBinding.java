/*
 * Gives typed access to the group row layout: a ConstraintLayout root with a status image and text
 * views for the group and its hashrate. inflate delegates to bind, which resolves the three child
 * views. It returns the binding, or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewGroupsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the same object as rootView, because bind assigns the root itself to this
   * field.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageView imageChooseStatus;

  @NonNull
  public final TextView txGroup;

  @NonNull
  public final TextView txHashrate;

  private RecyclerViewGroupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatImageView imageChooseStatus,
      @NonNull TextView txGroup, @NonNull TextView txHashrate) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imageChooseStatus = imageChooseStatus;
    this.txGroup = txGroup;
    this.txHashrate = txHashrate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewGroupsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // clContent is taken from the root by a cast, not by a lookup, so it can never be missing
      // and needs no id check. A root of another type fails here with a ClassCastException before
      // any lookup runs.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.imageChooseStatus;
      AppCompatImageView imageChooseStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageChooseStatus == null) {
        break missingId;
      }

      id = R.id.txGroup;
      TextView txGroup = ViewBindings.findChildViewById(rootView, id);
      if (txGroup == null) {
        break missingId;
      }

      id = R.id.txHashrate;
      TextView txHashrate = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate == null) {
        break missingId;
      }

      // rootView and clContent receive the same ConstraintLayout instance.
      return new RecyclerViewGroupsBinding((ConstraintLayout) rootView, clContent,
          imageChooseStatus, txGroup, txHashrate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
