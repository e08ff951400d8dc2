/*
 * Binds fragment_my_computing_power, whose root is a SwipeRefreshLayout holding a RecyclerView,
 * two TextView labels with two TextViewWithCustomFont values, and a ConstraintLayout Barrier and
 * Guideline. bind looks up each child by id in a fixed order, stops at the first missing one and
 * throws a NullPointerException naming it. inflate only creates the tree and passes the root to
 * bind.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class FragmentMyComputingPowerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The Barrier and Guideline are invisible layout helpers, yet bind still requires them, so
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierTitle;

  @NonNull
  public final Guideline guidelineW;

  /**
   * Holds the same object as rootView, because bind takes it from the root instead of searching
   * for it. getRoot() and idRefreshLayout therefore return the same view.
   */
  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView rvMyComputingPower;

  @NonNull
  public final TextView tv24HourIncomeSummary;

  @NonNull
  public final TextViewWithCustomFont tv24HourIncomeSummaryNum;

  @NonNull
  public final TextView tvComputingPower;

  @NonNull
  public final TextViewWithCustomFont tvComputingPowerNum;

  private FragmentMyComputingPowerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Barrier barrierTitle, @NonNull Guideline guidelineW,
      @NonNull SwipeRefreshLayout idRefreshLayout, @NonNull RecyclerView rvMyComputingPower,
      @NonNull TextView tv24HourIncomeSummary,
      @NonNull TextViewWithCustomFont tv24HourIncomeSummaryNum, @NonNull TextView tvComputingPower,
      @NonNull TextViewWithCustomFont tvComputingPowerNum) {
    this.rootView = rootView;
    this.barrierTitle = barrierTitle;
    this.guidelineW = guidelineW;
    this.idRefreshLayout = idRefreshLayout;
    this.rvMyComputingPower = rvMyComputingPower;
    this.tv24HourIncomeSummary = tv24HourIncomeSummary;
    this.tv24HourIncomeSummaryNum = tv24HourIncomeSummaryNum;
    this.tvComputingPower = tvComputingPower;
    this.tvComputingPowerNum = tvComputingPowerNum;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyComputingPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyComputingPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, so the result is the SwipeRefreshLayout root itself, not the
    // parent. Attaching happens afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_computing_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyComputingPowerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Each step writes id before its lookup, so on break the variable names the view that failed.
    // For example, if tv_computing_power is missing, all earlier lookups passed, id equals
    // R.id.tv_computing_power, and tv_computing_power_num is never checked.
    missingId: {
      id = R.id.barrier_title;
      Barrier barrierTitle = ViewBindings.findChildViewById(rootView, id);
      if (barrierTitle == null) {
        break missingId;
      }

      id = R.id.guideline_w;
      Guideline guidelineW = ViewBindings.findChildViewById(rootView, id);
      if (guidelineW == null) {
        break missingId;
      }

      // No lookup and no id assignment here: the root itself serves as idRefreshLayout. The cast
      // throws ClassCastException if the root is not a SwipeRefreshLayout, and a missing-view
      // error can never name this id.
      SwipeRefreshLayout idRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.rv_my_computing_power;
      RecyclerView rvMyComputingPower = ViewBindings.findChildViewById(rootView, id);
      if (rvMyComputingPower == null) {
        break missingId;
      }

      id = R.id.tv_24_hour_income_summary;
      TextView tv24HourIncomeSummary = ViewBindings.findChildViewById(rootView, id);
      if (tv24HourIncomeSummary == null) {
        break missingId;
      }

      id = R.id.tv_24_hour_income_summary_num;
      // The custom-font value views must be TextViewWithCustomFont in the layout. A plain TextView
      // at this id fails with ClassCastException rather than the missing-view error.
      TextViewWithCustomFont tv24HourIncomeSummaryNum = ViewBindings.findChildViewById(rootView, id);
      if (tv24HourIncomeSummaryNum == null) {
        break missingId;
      }

      id = R.id.tv_computing_power;
      TextView tvComputingPower = ViewBindings.findChildViewById(rootView, id);
      if (tvComputingPower == null) {
        break missingId;
      }

      id = R.id.tv_computing_power_num;
      TextViewWithCustomFont tvComputingPowerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvComputingPowerNum == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, and idRefreshLayout is passed
      // alongside it, so both constructor slots hold one object.
      return new FragmentMyComputingPowerBinding((SwipeRefreshLayout) rootView, barrierTitle,
          guidelineW, idRefreshLayout, rvMyComputingPower, tv24HourIncomeSummary,
          tv24HourIncomeSummaryNum, tvComputingPower, tvComputingPowerNum);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the fixed
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
