/*
 * Inflates or wraps the chart layout and keeps direct references to its six views: the Bezier line
 * chart, the grid, the highlight overlay, the x axis and the left and right y axes. Both inflate
 * overloads end in bind. bind looks each view up by id in a fixed order and builds the holder only
 * when all six are found; otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.chart.BezierLineChartWidget;
import com.dallavan.pool.widget.chart.GridViewNew;
import com.dallavan.pool.widget.chart.HighlightView;
import com.dallavan.pool.widget.chart.XAxisView;
import com.dallavan.pool.widget.chart.YAxisView;

/**
 * Every public field is non-null in any instance, because the private constructor is reached only
 * from bind after each lookup has been checked.
 */
public final class LayoutChartWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BezierLineChartWidget bezierLineChart;

  @NonNull
  public final GridViewNew gridView;

  @NonNull
  public final HighlightView highlightView;

  @NonNull
  public final XAxisView xaxisView;

  @NonNull
  public final YAxisView yaxisLeft;

  @NonNull
  public final YAxisView yaxisRight;

  private LayoutChartWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull BezierLineChartWidget bezierLineChart, @NonNull GridViewNew gridView,
      @NonNull HighlightView highlightView, @NonNull XAxisView xaxisView,
      @NonNull YAxisView yaxisLeft, @NonNull YAxisView yaxisRight) {
    this.rootView = rootView;
    this.bezierLineChart = bezierLineChart;
    this.gridView = gridView;
    this.highlightView = highlightView;
    this.xaxisView = xaxisView;
    this.yaxisLeft = yaxisLeft;
    this.yaxisRight = yaxisRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_chart_widget, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartWidgetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bezier_line_chart;
      BezierLineChartWidget bezierLineChart = ViewBindings.findChildViewById(rootView, id);
      if (bezierLineChart == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridViewNew gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.highlight_view;
      HighlightView highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.xaxis_view;
      XAxisView xaxisView = ViewBindings.findChildViewById(rootView, id);
      if (xaxisView == null) {
        break missingId;
      }

      id = R.id.yaxis_left;
      YAxisView yaxisLeft = ViewBindings.findChildViewById(rootView, id);
      if (yaxisLeft == null) {
        break missingId;
      }

      id = R.id.yaxis_right;
      YAxisView yaxisRight = ViewBindings.findChildViewById(rootView, id);
      if (yaxisRight == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here, even after all six children were found.
      return new LayoutChartWidgetBinding((ConstraintLayout) rootView, bezierLineChart, gridView,
          highlightView, xaxisView, yaxisLeft, yaxisRight);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null. For
    // example, with the chart present but the grid absent, id is R.id.grid_view and the resource
    // name ends in id/grid_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
