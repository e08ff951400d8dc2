/*
 * Gives typed access to the gift-record row layout: a LinearLayout root holding an arrow image, a
 * time text view, and two TextViewWithCustomFont views for the gift value and its unit. inflate
 * builds the layout and delegates to bind. bind resolves the four children in declaration order
 * and constructs the binding only when all four are present.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewGiftRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextViewWithCustomFont txGift;

  @NonNull
  public final TextViewWithCustomFont txGiftUnit;

  @NonNull
  public final TextView txTime;

  private RecyclerViewGiftRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextViewWithCustomFont txGift, @NonNull TextViewWithCustomFont txGiftUnit,
      @NonNull TextView txTime) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.txGift = txGift;
    this.txGiftUnit = txGiftUnit;
    this.txTime = txTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewGiftRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent, so it gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewGiftRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_gift_record, parent, false);
    // Attaching needs a non-null parent. With attachToParent false, the returned root stays
    // detached and the caller decides where it goes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewGiftRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tx_gift;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. The tx_gift view must be a TextViewWithCustomFont, or this line fails with a
      // ClassCastException.
      TextViewWithCustomFont txGift = ViewBindings.findChildViewById(rootView, id);
      if (txGift == null) {
        break missingId;
      }

      id = R.id.tx_gift_unit;
      TextViewWithCustomFont txGiftUnit = ViewBindings.findChildViewById(rootView, id);
      if (txGiftUnit == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeeded, and the root itself must be a
      // LinearLayout for the cast.
      return new RecyclerViewGiftRecordBinding((LinearLayout) rootView, ivArrow, txGift,
          txGiftUnit, txTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
