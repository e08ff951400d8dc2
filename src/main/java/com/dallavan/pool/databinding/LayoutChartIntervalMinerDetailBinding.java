/*
 * Binds R.layout.layout_chart_interval_miner_detail, which has two entries, 1day and 1hour, each a
 * LinearLayout container with a value TextView and a title TextView. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up all six children under the
 * LinearLayout root, builds the binding when all are found, and otherwise throws naming the first
 * one missing. Unlike the three-entry chart interval binding, the value views here are plain
 * TextViews.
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

public final class LayoutChartIntervalMinerDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container of the 1day entry, looked up first in bind. A missing one is the first id reported.
   */
  @NonNull
  public final LinearLayout llHashrate1day;

  @NonNull
  public final LinearLayout llHashrate1hour;

  @NonNull
  public final TextView txHashrate1day;

  @NonNull
  public final TextView txHashrate1dayTitle;

  @NonNull
  public final TextView txHashrate1hour;

  @NonNull
  public final TextView txHashrate1hourTitle;

  /**
   * Reachable only from bind, which supplies six views already checked for null.
   */
  private LayoutChartIntervalMinerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHashrate1day, @NonNull LinearLayout llHashrate1hour,
      @NonNull TextView txHashrate1day, @NonNull TextView txHashrate1dayTitle,
      @NonNull TextView txHashrate1hour, @NonNull TextView txHashrate1hourTitle) {
    this.rootView = rootView;
    this.llHashrate1day = llHashrate1day;
    this.llHashrate1hour = llHashrate1hour;
    this.txHashrate1day = txHashrate1day;
    this.txHashrate1dayTitle = txHashrate1dayTitle;
    this.txHashrate1hour = txHashrate1hour;
    this.txHashrate1hourTitle = txHashrate1hourTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartIntervalMinerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartIntervalMinerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent. Attaching
    // is done below only when asked.
    View root = inflater.inflate(R.layout.layout_chart_interval_miner_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartIntervalMinerDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is the two containers, then the 1day pair, then the 1hour pair. If tx_hashrate_1day
    // and tx_hashrate_1hour are both missing, id is R.id.tx_hashrate_1day at the break, so only
    // that one is reported.
    missingId: {
      id = R.id.ll_hashrate_1day;
      LinearLayout llHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (llHashrate1day == null) {
        break missingId;
      }

      id = R.id.ll_hashrate_1hour;
      LinearLayout llHashrate1hour = ViewBindings.findChildViewById(rootView, id);
      if (llHashrate1hour == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day;
      TextView txHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1day == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day_title;
      TextView txHashrate1dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1dayTitle == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1hour;
      TextView txHashrate1hour = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1hour == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1hour_title;
      TextView txHashrate1hourTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1hourTitle == null) {
        break missingId;
      }

      // Runs after all six lookups succeed. The root must be a LinearLayout or the cast throws.
      return new LayoutChartIntervalMinerDetailBinding((LinearLayout) rootView, llHashrate1day,
          llHashrate1hour, txHashrate1day, txHashrate1dayTitle, txHashrate1hour,
          txHashrate1hourTitle);
    }
    // Uses the id left by the last lookup before the break to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
