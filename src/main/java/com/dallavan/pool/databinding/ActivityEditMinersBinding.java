/*
 * Builds one object with a final field for each of the nineteen referenced views in the
 * activity_edit_miners layout. inflate creates the tree, optionally attaches it to a parent, and
 * passes its root to bind. bind looks up every id in a fixed order and creates the holder only
 * once all are found; the first missing id aborts with a NullPointerException naming that
 * resource. The toolbar is kept as the MaterialToolbar view itself, not wrapped in a nested
 * binding as in ActivityDepositBinding.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class ActivityEditMinersBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree. bind casts it to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxAll;

  /**
   * Typed as MaterialToolbar, so the view under common_toolbar must be that class or a subclass.
   * Otherwise bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MaterialToolbar commonToolbar;

  @NonNull
  public final LinearLayout llHashrate10min;

  @NonNull
  public final LinearLayout llHashrate1day;

  @NonNull
  public final LinearLayout llMiner;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final LinearLayout llRejectRate;

  /**
   * Declared as a plain View, so a view of any class under the maskView id satisfies the lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final RelativeLayout rlayoutEditMinerBar;

  /**
   * The layout element under rvWorkers must be a LoadMoreRecyclerView or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final LoadMoreRecyclerView rvWorkers;

  @NonNull
  public final TextView txCancel;

  @NonNull
  public final TextView txCheckedCount;

  @NonNull
  public final TextView txHashrate10min;

  @NonNull
  public final TextView txHashrate1day;

  @NonNull
  public final TextView txMiner;

  @NonNull
  public final TextView txMove;

  @NonNull
  public final TextView txRejectRate;

  @NonNull
  public final TextView txRemove;

  @NonNull
  public final TextView txSortBy;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found.
   */
  private ActivityEditMinersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBoxAll, @NonNull MaterialToolbar commonToolbar,
      @NonNull LinearLayout llHashrate10min, @NonNull LinearLayout llHashrate1day,
      @NonNull LinearLayout llMiner, @NonNull LinearLayout llOperation,
      @NonNull LinearLayout llRejectRate, @NonNull View maskView,
      @NonNull RelativeLayout rlayoutEditMinerBar, @NonNull LoadMoreRecyclerView rvWorkers,
      @NonNull TextView txCancel, @NonNull TextView txCheckedCount,
      @NonNull TextView txHashrate10min, @NonNull TextView txHashrate1day,
      @NonNull TextView txMiner, @NonNull TextView txMove, @NonNull TextView txRejectRate,
      @NonNull TextView txRemove, @NonNull TextView txSortBy) {
    this.rootView = rootView;
    this.checkBoxAll = checkBoxAll;
    this.commonToolbar = commonToolbar;
    this.llHashrate10min = llHashrate10min;
    this.llHashrate1day = llHashrate1day;
    this.llMiner = llMiner;
    this.llOperation = llOperation;
    this.llRejectRate = llRejectRate;
    this.maskView = maskView;
    this.rlayoutEditMinerBar = rlayoutEditMinerBar;
    this.rvWorkers = rvWorkers;
    this.txCancel = txCancel;
    this.txCheckedCount = txCheckedCount;
    this.txHashrate10min = txHashrate10min;
    this.txHashrate1day = txHashrate1day;
    this.txMiner = txMiner;
    this.txMove = txMove;
    this.txRejectRate = txRejectRate;
    this.txRemove = txRemove;
    this.txSortBy = txSortBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditMinersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent-based layout params are created for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMinersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // happens separately below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_miners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMinersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups stop at the first miss, so when several views are absent only the earliest in this
    // sequence is reported. For example, with both txMove and txSortBy missing, the message names
    // txMove.
    missingId: {
      id = R.id.checkBoxAll;
      AppCompatCheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      MaterialToolbar commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }

      // Several ids here are snake-case, such as ll_hashrate_10min, while their fields are
      // camel-case. Search the layout for the underscored form.
      id = R.id.ll_hashrate_10min;
      LinearLayout llHashrate10min = ViewBindings.findChildViewById(rootView, id);
      if (llHashrate10min == null) {
        break missingId;
      }

      id = R.id.ll_hashrate_1day;
      LinearLayout llHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (llHashrate1day == null) {
        break missingId;
      }

      id = R.id.ll_miner;
      LinearLayout llMiner = ViewBindings.findChildViewById(rootView, id);
      if (llMiner == null) {
        break missingId;
      }

      id = R.id.llOperation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.ll_reject_rate;
      LinearLayout llRejectRate = ViewBindings.findChildViewById(rootView, id);
      if (llRejectRate == null) {
        break missingId;
      }

      id = R.id.maskView;
      // Any view found under this id is accepted, because the target type is View.
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.rlayoutEditMinerBar;
      RelativeLayout rlayoutEditMinerBar = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutEditMinerBar == null) {
        break missingId;
      }

      id = R.id.rvWorkers;
      // findChildViewById infers LoadMoreRecyclerView from the assignment, so a plain RecyclerView
      // in the layout would throw ClassCastException here.
      LoadMoreRecyclerView rvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkers == null) {
        break missingId;
      }

      id = R.id.txCancel;
      TextView txCancel = ViewBindings.findChildViewById(rootView, id);
      if (txCancel == null) {
        break missingId;
      }

      id = R.id.txCheckedCount;
      TextView txCheckedCount = ViewBindings.findChildViewById(rootView, id);
      if (txCheckedCount == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_10min;
      TextView txHashrate10min = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate10min == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day;
      TextView txHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1day == null) {
        break missingId;
      }

      id = R.id.txMiner;
      TextView txMiner = ViewBindings.findChildViewById(rootView, id);
      if (txMiner == null) {
        break missingId;
      }

      id = R.id.txMove;
      TextView txMove = ViewBindings.findChildViewById(rootView, id);
      if (txMove == null) {
        break missingId;
      }

      id = R.id.tx_reject_rate;
      TextView txRejectRate = ViewBindings.findChildViewById(rootView, id);
      if (txRejectRate == null) {
        break missingId;
      }

      id = R.id.txRemove;
      TextView txRemove = ViewBindings.findChildViewById(rootView, id);
      if (txRemove == null) {
        break missingId;
      }

      id = R.id.tx_sort_by;
      TextView txSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txSortBy == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. Arguments must follow the constructor's
      // parameter order, and nine share the TextView type, so swapping two would compile but bind
      // the wrong views.
      return new ActivityEditMinersBinding((LinearLayout) rootView, checkBoxAll, commonToolbar,
          llHashrate10min, llHashrate1day, llMiner, llOperation, llRejectRate, maskView,
          rlayoutEditMinerBar, rvWorkers, txCancel, txCheckedCount, txHashrate10min,
          txHashrate1day, txMiner, txMove, txRejectRate, txRemove, txSortBy);
    }
    // id still holds the last value assigned before the break. getResourceName turns it into the
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
