/*
 * Binds R.layout.layout_chart_interval, whose nine children form three entries keyed 10min, 1hour
 * and 1day. Each entry has a LinearLayout container, a TextViewWithCustomFont value view and a
 * TextView title. The inflate overloads end in bind, which fetches all nine views under the
 * LinearLayout root in a fixed order. It throws a NullPointerException naming the first one not
 * found. A binding therefore exists only when every entry is complete, and callers can use any
 * field without null checks.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class LayoutChartIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the 10min entry, kept apart from its text views so the whole entry can be
   * handled as one view.
   */
  @NonNull
  public final LinearLayout llHashrate10min;

  @NonNull
  public final LinearLayout llHashrate1day;

  @NonNull
  public final LinearLayout llHashrate1hour;

  /**
   * Value views are TextViewWithCustomFont while titles are plain TextView. The XML must match
   * these classes, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont txHashrate10min;

  @NonNull
  public final TextView txHashrate10minTitle;

  @NonNull
  public final TextViewWithCustomFont txHashrate1day;

  @NonNull
  public final TextView txHashrate1dayTitle;

  @NonNull
  public final TextViewWithCustomFont txHashrate1hour;

  @NonNull
  public final TextView txHashrate1hourTitle;

  /**
   * Only bind calls this, with arguments in the same containers, values, titles order as the
   * lookups.
   */
  private LayoutChartIntervalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHashrate10min, @NonNull LinearLayout llHashrate1day,
      @NonNull LinearLayout llHashrate1hour, @NonNull TextViewWithCustomFont txHashrate10min,
      @NonNull TextView txHashrate10minTitle, @NonNull TextViewWithCustomFont txHashrate1day,
      @NonNull TextView txHashrate1dayTitle, @NonNull TextViewWithCustomFont txHashrate1hour,
      @NonNull TextView txHashrate1hourTitle) {
    this.rootView = rootView;
    this.llHashrate10min = llHashrate10min;
    this.llHashrate1day = llHashrate1day;
    this.llHashrate1hour = llHashrate1hour;
    this.txHashrate10min = txHashrate10min;
    this.txHashrate10minTitle = txHashrate10minTitle;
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
  public static LayoutChartIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, but parent still resolves layout params. A later addView
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chart_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartIntervalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three containers are looked up first, then each value and title pair. For example, if
    // only tx_hashrate_1hour_title is missing, eight lookups succeed, id is
    // R.id.tx_hashrate_1hour_title at the break, and the message names it.
    missingId: {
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

      id = R.id.ll_hashrate_1hour;
      LinearLayout llHashrate1hour = ViewBindings.findChildViewById(rootView, id);
      if (llHashrate1hour == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_10min;
      TextViewWithCustomFont txHashrate10min = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate10min == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_10min_title;
      TextView txHashrate10minTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate10minTitle == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day;
      TextViewWithCustomFont txHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1day == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day_title;
      TextView txHashrate1dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1dayTitle == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1hour;
      TextViewWithCustomFont txHashrate1hour = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1hour == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1hour_title;
      TextView txHashrate1hourTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1hourTitle == null) {
        break missingId;
      }

      // Reached only once all nine views are found. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LayoutChartIntervalBinding((LinearLayout) rootView, llHashrate10min, llHashrate1day,
          llHashrate1hour, txHashrate10min, txHashrate10minTitle, txHashrate1day,
          txHashrate1dayTitle, txHashrate1hour, txHashrate1hourTitle);
    }
    // Converts the failing id to its resource name. id is the one set just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
