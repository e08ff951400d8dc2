/*
 * Binds the layout_lever_item layout: a ConstraintLayout root with four required children, among
 * them a TextViewWithCustomFont. inflate builds the layout and calls bind, or bind can be called
 * on an existing view of this layout. bind looks the children up in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so every field of a returned binding
 * is set.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class LayoutLeverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewWithCustomFont txData;

  @NonNull
  public final TextView txDataUnit;

  @NonNull
  public final TextView txTitle;

  @NonNull
  public final View viewDashLine;

  /**
   * Called only by bind, with the views in the order they were found.
   */
  private LayoutLeverItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewWithCustomFont txData, @NonNull TextView txDataUnit,
      @NonNull TextView txTitle, @NonNull View viewDashLine) {
    this.rootView = rootView;
    this.txData = txData;
    this.txDataUnit = txDataUnit;
    this.txTitle = txTitle;
    this.viewDashLine = viewDashLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeverItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does that when requested. A null parent
    // therefore works only with attachToParent false.
    View root = inflater.inflate(R.layout.layout_lever_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeverItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.tx_data;
      // tx_data must be a TextViewWithCustomFont. A plain TextView under that id throws
      // ClassCastException at this assignment.
      TextViewWithCustomFont txData = ViewBindings.findChildViewById(rootView, id);
      if (txData == null) {
        break missingId;
      }

      id = R.id.tx_data_unit;
      TextView txDataUnit = ViewBindings.findChildViewById(rootView, id);
      if (txDataUnit == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      id = R.id.view_dash_line;
      // view_dash_line is typed only as View, so any view class under that id is accepted.
      View viewDashLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDashLine == null) {
        break missingId;
      }

      // All four lookups succeeded. The root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new LayoutLeverItemBinding((ConstraintLayout) rootView, txData, txDataUnit, txTitle,
          viewDashLine);
    }
    // id still names the lookup that failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
