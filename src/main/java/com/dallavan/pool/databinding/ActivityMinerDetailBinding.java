/*
 * Binds the six children of the activity_miner_detail layout to final fields of one object: a
 * chart interval selector, the title bar, a chart widget and three text views. inflate inflates
 * the layout and hands the root to bind. bind looks each child up by id in a fixed order, binds
 * the toolbar into a nested binding, and throws a NullPointerException naming the first missing
 * id.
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
import com.dallavan.pool.modules.miner.detail.ChartIntervalLayout;
import com.dallavan.pool.widget.chart.ChartWidget;

public final class ActivityMinerDetailBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; bind casts the passed view to LinearLayout, so the layout
   * must have a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChartIntervalLayout chartIntervalLayout;

  /**
   * Nested binding of the included title bar rather than the bare View, so its children are
   * reached through this field.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ChartWidget lineChartView;

  @NonNull
  public final TextView tvTimezone;

  @NonNull
  public final TextView txHashrateUnit;

  @NonNull
  public final TextView txMinerName;

  /**
   * Reachable only through bind, so every field is non-null once an instance exists.
   */
  private ActivityMinerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ChartIntervalLayout chartIntervalLayout,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ChartWidget lineChartView,
      @NonNull TextView tvTimezone, @NonNull TextView txHashrateUnit,
      @NonNull TextView txMinerName) {
    this.rootView = rootView;
    this.chartIntervalLayout = chartIntervalLayout;
    this.commonToolbar = commonToolbar;
    this.lineChartView = lineChartView;
    this.tvTimezone = tvTimezone;
    this.txHashrateUnit = txHashrateUnit;
    this.txMinerName = txMinerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the parent only supplies layout params. Attachment, when asked for,
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_miner_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinerDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves the block with id set to the lookup that failed. For example, a missing
    // tv_timezone is reported even if tx_miner_name is also absent, because tv_timezone is checked
    // first.
    missingId: {
      id = R.id.chart_interval_layout;
      ChartIntervalLayout chartIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartIntervalLayout == null) {
        break missingId;
      }

      id = R.id.commonToolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Bound before line_chart_view is looked up, so a failure inside CommonTitleBarBinding.bind
      // stops the remaining lookups.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.line_chart_view;
      ChartWidget lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.tv_timezone;
      TextView tvTimezone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimezone == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_unit;
      TextView txHashrateUnit = ViewBindings.findChildViewById(rootView, id);
      if (txHashrateUnit == null) {
        break missingId;
      }

      id = R.id.tx_miner_name;
      TextView txMinerName = ViewBindings.findChildViewById(rootView, id);
      if (txMinerName == null) {
        break missingId;
      }

      return new ActivityMinerDetailBinding((LinearLayout) rootView, chartIntervalLayout,
          binding_commonToolbar, lineChartView, tvTimezone, txHashrateUnit, txMinerName);
    }
    // Converts the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
