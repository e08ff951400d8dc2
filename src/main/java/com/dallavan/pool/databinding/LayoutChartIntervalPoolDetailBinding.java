/*
 * Binds R.layout.layout_chart_interval_pool_detail, which has a pool entry and a whole-net entry,
 * each a LinearLayout container with a value TextView and a title TextView. inflate(inflater)
 * passes a null parent to the full overload, which inflates and then calls bind. bind finds the
 * six children under the LinearLayout root in a fixed order and builds the binding only when none
 * is null. A missing child ends in a NullPointerException naming its resource id.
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

public final class LayoutChartIntervalPoolDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the pool entry and the first view bind looks up, so it is reported first when
   * missing.
   */
  @NonNull
  public final LinearLayout llHashratePool;

  @NonNull
  public final LinearLayout llHashrateWholeNet;

  @NonNull
  public final TextView txHashratePool;

  @NonNull
  public final TextView txHashratePoolTitle;

  @NonNull
  public final TextView txHashrateWholeNet;

  @NonNull
  public final TextView txHashrateWholeNetTitle;

  /**
   * Private, so every instance comes from bind with all six views non-null. Argument order matches
   * the call in bind.
   */
  private LayoutChartIntervalPoolDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHashratePool, @NonNull LinearLayout llHashrateWholeNet,
      @NonNull TextView txHashratePool, @NonNull TextView txHashratePoolTitle,
      @NonNull TextView txHashrateWholeNet, @NonNull TextView txHashrateWholeNetTitle) {
    this.rootView = rootView;
    this.llHashratePool = llHashratePool;
    this.llHashrateWholeNet = llHashrateWholeNet;
    this.txHashratePool = txHashratePool;
    this.txHashratePoolTitle = txHashratePoolTitle;
    this.txHashrateWholeNet = txHashrateWholeNet;
    this.txHashrateWholeNetTitle = txHashrateWholeNetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartIntervalPoolDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartIntervalPoolDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params. Attaching afterwards calls
    // addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_chart_interval_pool_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartIntervalPoolDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is the two containers, then the pool pair, then the whole-net pair. For example, if
    // only tx_hashrate_whole_net_title is absent, five lookups pass, id equals
    // R.id.tx_hashrate_whole_net_title, and the exception names it.
    missingId: {
      id = R.id.ll_hashrate_pool;
      LinearLayout llHashratePool = ViewBindings.findChildViewById(rootView, id);
      if (llHashratePool == null) {
        break missingId;
      }

      id = R.id.ll_hashrate_whole_net;
      LinearLayout llHashrateWholeNet = ViewBindings.findChildViewById(rootView, id);
      if (llHashrateWholeNet == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_pool;
      TextView txHashratePool = ViewBindings.findChildViewById(rootView, id);
      if (txHashratePool == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_pool_title;
      TextView txHashratePoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashratePoolTitle == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_whole_net;
      TextView txHashrateWholeNet = ViewBindings.findChildViewById(rootView, id);
      if (txHashrateWholeNet == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_whole_net_title;
      TextView txHashrateWholeNetTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrateWholeNetTitle == null) {
        break missingId;
      }

      // Only reached when all six views were found. The root must be a LinearLayout or the cast
      // throws.
      return new LayoutChartIntervalPoolDetailBinding((LinearLayout) rootView, llHashratePool,
          llHashrateWholeNet, txHashratePool, txHashratePoolTitle, txHashrateWholeNet,
          txHashrateWholeNetTitle);
    }
    // id still holds the first id that failed, and getResourceName turns it into a readable
    // package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
