/*
 * Binds the common list-item layout, a LinearLayout root holding a content container, an icon, a
 * right arrow, title, subtitle and tag texts, and a divider. The inflate overloads build the view
 * tree and hand its root to bind. bind resolves the seven children in declaration order and either
 * returns a holder with all of them or throws naming the first id that is absent. Callers then
 * read and set the views through the final public fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * Instances exist only after bind has found every child, so no field needs a null check.
 */
public final class LayoutCommonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView txSubTitle;

  @NonNull
  public final TextView txTag;

  @NonNull
  public final TextView txTitle;

  /**
   * Typed as a plain View, so any kind of view carrying the view_divider id satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private LayoutCommonItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView imageArrowRight,
      @NonNull ImageView imageIcon, @NonNull TextView txSubTitle, @NonNull TextView txTag,
      @NonNull TextView txTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imageArrowRight = imageArrowRight;
    this.imageIcon = imageIcon;
    this.txSubTitle = txSubTitle;
    this.txTag = txTag;
    this.txTitle = txTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the returned view is always the layout's own root, which
    // bind then casts.
    View root = inflater.inflate(R.layout.layout_common_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.image_arrow_right;
      ImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.tx_sub_title;
      TextView txSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txSubTitle == null) {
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

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after every
      // lookup has already succeeded.
      return new LayoutCommonItemBinding((LinearLayout) rootView, clContent, imageArrowRight,
          imageIcon, txSubTitle, txTag, txTitle, viewDivider);
    }
    // id still holds the value set just before the failed lookup; if, say, tx_tag is missing, the
    // message names tx_tag even though later views such as tx_title were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
