/*
 * Turns the item_borrowings layout into a holder for its ConstraintLayout root and two text views.
 * inflate creates the tree and passes it to bind, which finds both children by id before calling
 * the private constructor, so a binding exists only when both were found. Otherwise bind throws a
 * NullPointerException naming the missing id.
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

public final class ItemBorrowingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field types must match the view classes declared in the layout. The generic lookup casts
   * without checking, so a mismatch surfaces as a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TextViewWithCustomFont itemTvBorrowingsRate;

  @NonNull
  public final TextView itemTvBorrowingsScope;

  private ItemBorrowingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewWithCustomFont itemTvBorrowingsRate,
      @NonNull TextView itemTvBorrowingsScope) {
    this.rootView = rootView;
    this.itemTvBorrowingsRate = itemTvBorrowingsRate;
    this.itemTvBorrowingsScope = itemTvBorrowingsScope;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorrowingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBorrowingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape LayoutParams here; adding to it is left to the check below.
    View root = inflater.inflate(R.layout.item_borrowings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorrowingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Rate is checked before scope, so if both are absent the error names
      // item_tv_borrowings_rate.
      id = R.id.item_tv_borrowings_rate;
      TextViewWithCustomFont itemTvBorrowingsRate = ViewBindings.findChildViewById(rootView, id);
      if (itemTvBorrowingsRate == null) {
        break missingId;
      }

      id = R.id.item_tv_borrowings_scope;
      TextView itemTvBorrowingsScope = ViewBindings.findChildViewById(rootView, id);
      if (itemTvBorrowingsScope == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemBorrowingsBinding((ConstraintLayout) rootView, itemTvBorrowingsRate,
          itemTvBorrowingsScope);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
