/*
 * Gives typed access to the children of R.layout.layout_add_lever_detail_item: an
 * AppCompatImageView, two TextViewWithCustomFont views and a TextView under a ConstraintLayout
 * root. inflate(inflater) delegates to the three-argument form, which inflates the layout and
 * hands its root to bind. bind fetches the children in a fixed order and builds the binding only
 * when none is missing. If a child is dropped or renamed in the layout, bind throws a
 * NullPointerException naming it rather than failing later at first use.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class LayoutAddLeverDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageAction;

  /**
   * Typed as TextViewWithCustomFont, so the XML must use that class for tx_data or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont txData;

  @NonNull
  public final TextViewWithCustomFont txDataUnit;

  @NonNull
  public final TextView txTitle;

  private LayoutAddLeverDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageAction, @NonNull TextViewWithCustomFont txData,
      @NonNull TextViewWithCustomFont txDataUnit, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.imageAction = imageAction;
    this.txData = txData;
    this.txDataUnit = txDataUnit;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddLeverDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddLeverDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent resolve layout params. Attaching
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_add_lever_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddLeverDetailItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to that view. For example, if tx_data_unit is
    // missing, image_action and tx_data were found, id equals R.id.tx_data_unit, the exception
    // names it, and tx_title is never tried.
    missingId: {
      id = R.id.image_action;
      AppCompatImageView imageAction = ViewBindings.findChildViewById(rootView, id);
      if (imageAction == null) {
        break missingId;
      }

      id = R.id.tx_data;
      TextViewWithCustomFont txData = ViewBindings.findChildViewById(rootView, id);
      if (txData == null) {
        break missingId;
      }

      id = R.id.tx_data_unit;
      TextViewWithCustomFont txDataUnit = ViewBindings.findChildViewById(rootView, id);
      if (txDataUnit == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Only reached after all four lookups return non-null views. The root must be a
      // ConstraintLayout or the cast throws.
      return new LayoutAddLeverDetailItemBinding((ConstraintLayout) rootView, imageAction, txData,
          txDataUnit, txTitle);
    }
    // getResourceName gives the package:id/name form, so the message is readable instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
