/*
 * Binds the children of the recycler_view_earnings_kas_pplns layout to typed final fields, so
 * callers read views directly instead of searching by id each time. Both inflate overloads build
 * the view tree and hand its root to bind, which checks every required child in a fixed order and
 * calls the private constructor only when all are present. The layout root must be a LinearLayout,
 * and llContent is that same root object rather than a separate child.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Instances hold only view references set once in bind, so one binding stays valid as long as its
 * root view is kept.
 */
public final class RecyclerViewEarningsKasPplnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clayoutProfit;

  @NonNull
  public final AppCompatImageView imageArrowRight;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextViewWithCustomFont txBlockNum;

  @NonNull
  public final TextViewWithCustomFont txBlockTotalReward;

  @NonNull
  public final TextViewWithCustomFont txEndTime;

  @NonNull
  public final TextViewWithCustomFont txStartTime;

  @NonNull
  public final TextView txTime;

  @NonNull
  public final TextViewWithCustomFont txTotalProfit;

  @NonNull
  public final TextView txTotalProfitUnit;

  private RecyclerViewEarningsKasPplnsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout clayoutProfit,
      @NonNull AppCompatImageView imageArrowRight, @NonNull LinearLayout llContent,
      @NonNull TextViewWithCustomFont txBlockNum,
      @NonNull TextViewWithCustomFont txBlockTotalReward,
      @NonNull TextViewWithCustomFont txEndTime, @NonNull TextViewWithCustomFont txStartTime,
      @NonNull TextView txTime, @NonNull TextViewWithCustomFont txTotalProfit,
      @NonNull TextView txTotalProfitUnit) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.clayoutProfit = clayoutProfit;
    this.imageArrowRight = imageArrowRight;
    this.llContent = llContent;
    this.txBlockNum = txBlockNum;
    this.txBlockTotalReward = txBlockTotalReward;
    this.txEndTime = txEndTime;
    this.txStartTime = txStartTime;
    this.txTime = txTime;
    this.txTotalProfit = txTotalProfit;
    this.txTotalProfitUnit = txTotalProfitUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewEarningsKasPplnsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the inflated view detached, and the root's layout_ attributes are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewEarningsKasPplnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that parent only supplies LayoutParams and inflate returns
    // the layout's own root; when attachment is wanted, the addView below does it instead.
    View root = inflater.inflate(R.layout.recycler_view_earnings_kas_pplns, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewEarningsKasPplnsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup leaves with one break to the shared error path after the block; full
    // success returns from inside it, so that path is then never reached.
    missingId: {
      // Lookups stop at the first miss: if cl_header and clayout_profit are found but
      // image_arrow_right is not, id still holds R.id.image_arrow_right when the block is left,
      // and that name appears in the message.
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.clayout_profit;
      ConstraintLayout clayoutProfit = ViewBindings.findChildViewById(rootView, id);
      if (clayoutProfit == null) {
        break missingId;
      }

      id = R.id.image_arrow_right;
      AppCompatImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      // llContent is the root cast without a lookup, so a root that is not a LinearLayout fails
      // here with ClassCastException, not with the missing-view message.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.tx_block_num;
      TextViewWithCustomFont txBlockNum = ViewBindings.findChildViewById(rootView, id);
      if (txBlockNum == null) {
        break missingId;
      }

      id = R.id.tx_block_total_reward;
      TextViewWithCustomFont txBlockTotalReward = ViewBindings.findChildViewById(rootView, id);
      if (txBlockTotalReward == null) {
        break missingId;
      }

      id = R.id.tx_end_time;
      TextViewWithCustomFont txEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txEndTime == null) {
        break missingId;
      }

      id = R.id.tx_start_time;
      TextViewWithCustomFont txStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txStartTime == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      id = R.id.tx_total_profit;
      TextViewWithCustomFont txTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfit == null) {
        break missingId;
      }

      id = R.id.tx_total_profit_unit;
      TextView txTotalProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfitUnit == null) {
        break missingId;
      }

      return new RecyclerViewEarningsKasPplnsBinding((LinearLayout) rootView, clHeader, clayoutProfit,
          imageArrowRight, llContent, txBlockNum, txBlockTotalReward, txEndTime, txStartTime, txTime,
          txTotalProfit, txTotalProfitUnit);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which can be matched
    // against the layout more easily than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException at bind time, so no field of a
    // returned binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
