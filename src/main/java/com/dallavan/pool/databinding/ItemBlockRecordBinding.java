/*
 * Turns the item_block_record layout into typed references to its views. inflate builds the view
 * tree from the layout resource, adds it to a parent only when asked, and hands the root to bind.
 * bind looks up each required child by id and builds the binding only when every lookup succeeds.
 * The result holds the ConstraintLayout root and ten child views as final fields, so callers work
 * through those fields instead of repeated findViewById calls. A missing child stops binding with
 * a NullPointerException that names the first absent id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemBlockRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose ConstraintLayout return type spares
   * callers a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline positions other ConstraintLayout children and draws nothing, yet bind still
   * requires it, so removing it from the layout makes every bind call throw.
   */
  @NonNull
  public final Guideline guidelineW;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final TextViewWithCustomFont tvBlockHeight;

  @NonNull
  public final TextViewWithCustomFont tvBlockProfit;

  @NonNull
  public final TextView tvBlockProfitStr;

  @NonNull
  public final TextViewWithCustomFont tvLuckyValue;

  @NonNull
  public final TextViewWithCustomFont tvRun;

  @NonNull
  public final TextView tvRunStr;

  @NonNull
  public final TextViewWithCustomFont tvStatus;

  @NonNull
  public final TextView tvTime;

  private ItemBlockRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineW, @NonNull ImageView imgArrow,
      @NonNull TextViewWithCustomFont tvBlockHeight,
      @NonNull TextViewWithCustomFont tvBlockProfit, @NonNull TextView tvBlockProfitStr,
      @NonNull TextViewWithCustomFont tvLuckyValue, @NonNull TextViewWithCustomFont tvRun,
      @NonNull TextView tvRunStr, @NonNull TextViewWithCustomFont tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guidelineW = guidelineW;
    this.imgArrow = imgArrow;
    this.tvBlockHeight = tvBlockHeight;
    this.tvBlockProfit = tvBlockProfit;
    this.tvBlockProfitStr = tvBlockProfitStr;
    this.tvLuckyValue = tvLuckyValue;
    this.tvRun = tvRun;
    this.tvRunStr = tvRunStr;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build LayoutParams suited
    // to the parent's type without adding the view; the add happens below only when attachToParent
    // is true, and bind then sees the same root either way.
    View root = inflater.inflate(com.dallavan.pool.R.layout.item_block_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockRecordBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that was not
      // found. If tv_block_profit and tv_time are both absent, bind stops at the fourth check and
      // reports tv_block_profit.
      id = R.id.guideline_w;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when no child matches.
      Guideline guidelineW = ViewBindings.findChildViewById(rootView, id);
      if (guidelineW == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.tv_block_height;
      TextViewWithCustomFont tvBlockHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockHeight == null) {
        break missingId;
      }

      id = R.id.tv_block_profit;
      TextViewWithCustomFont tvBlockProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockProfit == null) {
        break missingId;
      }

      id = R.id.tv_block_profit_str;
      TextView tvBlockProfitStr = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockProfitStr == null) {
        break missingId;
      }

      id = R.id.tv_lucky_value;
      TextViewWithCustomFont tvLuckyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckyValue == null) {
        break missingId;
      }

      id = R.id.tv_run;
      TextViewWithCustomFont tvRun = ViewBindings.findChildViewById(rootView, id);
      if (tvRun == null) {
        break missingId;
      }

      id = R.id.tv_run_str;
      TextView tvRunStr = ViewBindings.findChildViewById(rootView, id);
      if (tvRunStr == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextViewWithCustomFont tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all children were found.
      return new ItemBlockRecordBinding((ConstraintLayout) rootView, guidelineW, imgArrow,
          tvBlockHeight, tvBlockProfit, tvBlockProfitStr, tvLuckyValue, tvRun, tvRunStr, tvStatus,
          tvTime);
    }
    // getResourceName returns the full package:type/entry name, for example ending in id/tv_time,
    // and that text is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
