/*
 * Turns the item_language layout into a holder for its LinearLayout root, a selection image and
 * two text views. inflate creates the tree from the resource and passes it to bind. bind finds
 * each child by id and constructs the binding only once all three exist. A missing child is
 * reported by a NullPointerException whose message holds that child's full resource name.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed AppCompatImageView; the lookup casts without checking, so the layout's view must be that
   * class or a subclass, or bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final AppCompatImageView itemImgSelected;

  /**
   * Required like the other children, so a layout variant without item_tv_dark_mode_tip cannot be
   * bound by this class.
   */
  @NonNull
  public final AppCompatTextView itemTvDarkModeTip;

  @NonNull
  public final AppCompatTextView itemTvLanguage;

  private ItemLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemImgSelected, @NonNull AppCompatTextView itemTvDarkModeTip,
      @NonNull AppCompatTextView itemTvLanguage) {
    this.rootView = rootView;
    this.itemImgSelected = itemImgSelected;
    this.itemTvDarkModeTip = itemTvDarkModeTip;
    this.itemTvLanguage = itemTvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root gets LayoutParams matching the parent; the add below
    // is the only place it joins the parent.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run selected image, dark mode tip, language text. If the tip and language views are
      // both absent, the tip, second in order, is the one reported.
      id = R.id.item_img_selected;
      AppCompatImageView itemImgSelected = ViewBindings.findChildViewById(rootView, id);
      if (itemImgSelected == null) {
        break missingId;
      }

      id = R.id.item_tv_dark_mode_tip;
      AppCompatTextView itemTvDarkModeTip = ViewBindings.findChildViewById(rootView, id);
      if (itemTvDarkModeTip == null) {
        break missingId;
      }

      id = R.id.item_tv_language;
      AppCompatTextView itemTvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (itemTvLanguage == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException at this cast.
      return new ItemLanguageBinding((LinearLayout) rootView, itemImgSelected, itemTvDarkModeTip,
          itemTvLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
