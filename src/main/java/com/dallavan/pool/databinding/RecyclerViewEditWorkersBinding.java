/*
 * Binds the children of the recycler_view_edit_workers layout to typed fields on a binding rooted
 * at a FrameLayout. inflate creates the tree and passes it to bind, which finds five children by
 * id and returns a binding only when all five exist. llWorkerContainer is not a child but the root
 * itself, so it and getRoot refer to the same view.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewEditWorkersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageChooseStatus;

  @NonNull
  public final FrameLayout llWorkerContainer;

  @NonNull
  public final TextViewWithCustomFont txHashrate10min;

  @NonNull
  public final TextViewWithCustomFont txHashrate1day;

  @NonNull
  public final TextViewWithCustomFont txRejectRate;

  @NonNull
  public final TextView txWorkerName;

  private RecyclerViewEditWorkersBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageChooseStatus, @NonNull FrameLayout llWorkerContainer,
      @NonNull TextViewWithCustomFont txHashrate10min,
      @NonNull TextViewWithCustomFont txHashrate1day,
      @NonNull TextViewWithCustomFont txRejectRate, @NonNull TextView txWorkerName) {
    this.rootView = rootView;
    this.imageChooseStatus = imageChooseStatus;
    this.llWorkerContainer = llWorkerContainer;
    this.txHashrate10min = txHashrate10min;
    this.txHashrate1day = txHashrate1day;
    this.txRejectRate = txRejectRate;
    this.txWorkerName = txWorkerName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewEditWorkersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewEditWorkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false inflate returns the layout root; the explicit addView covers
    // attaching, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_edit_workers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewEditWorkersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // If image_choose_status is found but tx_hashrate_10min is missing, id is
      // R.id.tx_hashrate_10min at the break, so that is the name reported.
      id = R.id.image_choose_status;
      ImageView imageChooseStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageChooseStatus == null) {
        break missingId;
      }

      // This cast needs no lookup and sits between lookups, so a root that is not a FrameLayout
      // throws ClassCastException once image_choose_status is found but before the remaining
      // children are checked.
      FrameLayout llWorkerContainer = (FrameLayout) rootView;

      id = R.id.tx_hashrate_10min;
      TextViewWithCustomFont txHashrate10min = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate10min == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day;
      TextViewWithCustomFont txHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1day == null) {
        break missingId;
      }

      id = R.id.tx_reject_rate;
      TextViewWithCustomFont txRejectRate = ViewBindings.findChildViewById(rootView, id);
      if (txRejectRate == null) {
        break missingId;
      }

      id = R.id.tx_worker_name;
      TextView txWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (txWorkerName == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both casts yield the same object.
      return new RecyclerViewEditWorkersBinding((FrameLayout) rootView, imageChooseStatus,
          llWorkerContainer, txHashrate10min, txHashrate1day, txRejectRate, txWorkerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only via a break, so a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
