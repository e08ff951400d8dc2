/*
 * Binds the layout_image_with_tag layout: a ConstraintLayout root holding two AppCompatImageViews
 * and two TextViews, all required. inflate creates the layout and delegates to bind. bind finds
 * the four views in a fixed order and stops at the first one that is missing. A returned binding
 * therefore always has all four fields set, and they never change.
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

public final class LayoutImageWithTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView imageNotice;

  @NonNull
  public final TextView txTag;

  @NonNull
  public final TextView txTitle;

  /**
   * Parameter order here is the order bind passes the views in. The two image views share a type,
   * and so do the two text views.
   */
  private LayoutImageWithTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView imageNotice,
      @NonNull TextView txTag, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.imageNotice = imageNotice;
    this.txTag = txTag;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageWithTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageWithTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; attaching happens in the addView
    // call below. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_image_with_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageWithTagBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the id of the first view
      // not found.
      id = R.id.image_icon;
      // The view found under each id must match the declared class, AppCompatImageView here, or
      // the assignment throws ClassCastException.
      AppCompatImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_notice;
      AppCompatImageView imageNotice = ViewBindings.findChildViewById(rootView, id);
      if (imageNotice == null) {
        break missingId;
      }

      id = R.id.tx_tag;
      TextView txTag = ViewBindings.findChildViewById(rootView, id);
      if (txTag == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LayoutImageWithTagBinding((ConstraintLayout) rootView, imageIcon, imageNotice,
          txTag, txTitle);
    }
    // The failed id becomes a resource name, so the message reads "Missing required view with ID:
    // " followed by a name ending in the view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
