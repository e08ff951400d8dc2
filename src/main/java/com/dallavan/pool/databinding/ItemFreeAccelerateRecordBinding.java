/*
 * Turns the item_free_accelerate_record layout into a holder for its LinearLayout root and three
 * text views. inflate creates the view tree and hands it to bind. bind looks up tv_detail, tv_time
 * and tv_trans_id in that order and builds the binding only when all are present. The first absent
 * one is reported in a NullPointerException using its resource name.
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

public final class ItemFreeAccelerateRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDetail;

  /**
   * Set once by the private constructor; the binding holds no other state, so rebinding a recycled
   * view means calling bind again on its root.
   */
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTransId;

  private ItemFreeAccelerateRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDetail, @NonNull TextView tvTime, @NonNull TextView tvTransId) {
    this.rootView = rootView;
    this.tvDetail = tvDetail;
    this.tvTime = tvTime;
    this.tvTransId = tvTransId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeAccelerateRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeAccelerateRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the generated LayoutParams; attaching is done explicitly when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_free_accelerate_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeAccelerateRecordBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Because id is assigned before each lookup, a break at any check leaves id set to that
      // check's resource. For example, if tv_time is missing, id holds tv_time's value when the
      // block is left.
      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_trans_id;
      TextView tvTransId = ViewBindings.findChildViewById(rootView, id);
      if (tvTransId == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException here.
      return new ItemFreeAccelerateRecordBinding((LinearLayout) rootView, tvDetail, tvTime,
          tvTransId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
