/*
 * Builds a typed holder for the item_smart_mining_daily_profit layout: a LinearLayout root and ten
 * children, one AppCompatImageView and nine text views split between TextView and
 * TextViewWithCustomFont. Either inflate overload creates the views and forwards the root to bind,
 * which searches for each child by ID in a fixed order. A complete set yields an instance whose
 * fields are all non-null. The first gap aborts with a NullPointerException naming the resource,
 * so no partially bound object is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemSmartMiningDailyProfitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageArrowRight;

  @NonNull
  public final TextView tvBtcProfitTitle;

  @NonNull
  public final TextViewWithCustomFont tvBtcProfitValue;

  @NonNull
  public final TextView tvDailyHashrateUnit;

  @NonNull
  public final TextViewWithCustomFont tvDailyHashrateValue;

  @NonNull
  public final TextView tvDailyTotalProfitTitle;

  @NonNull
  public final TextViewWithCustomFont tvDailyTotalProfitValue;

  @NonNull
  public final TextView tvIncreaseRatioTitle;

  @NonNull
  public final TextViewWithCustomFont tvIncreaseRatioValue;

  @NonNull
  public final TextView tvTime;

  /**
   * Private and called only from bind. Title and value views alternate between TextView and
   * TextViewWithCustomFont, so type checks catch some argument mix-ups but not two TextViews
   * swapped.
   */
  private ItemSmartMiningDailyProfitBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageArrowRight, @NonNull TextView tvBtcProfitTitle,
      @NonNull TextViewWithCustomFont tvBtcProfitValue, @NonNull TextView tvDailyHashrateUnit,
      @NonNull TextViewWithCustomFont tvDailyHashrateValue,
      @NonNull TextView tvDailyTotalProfitTitle,
      @NonNull TextViewWithCustomFont tvDailyTotalProfitValue,
      @NonNull TextView tvIncreaseRatioTitle,
      @NonNull TextViewWithCustomFont tvIncreaseRatioValue, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imageArrowRight = imageArrowRight;
    this.tvBtcProfitTitle = tvBtcProfitTitle;
    this.tvBtcProfitValue = tvBtcProfitValue;
    this.tvDailyHashrateUnit = tvDailyHashrateUnit;
    this.tvDailyHashrateValue = tvDailyHashrateValue;
    this.tvDailyTotalProfitTitle = tvDailyTotalProfitTitle;
    this.tvDailyTotalProfitValue = tvDailyTotalProfitValue;
    this.tvIncreaseRatioTitle = tvIncreaseRatioTitle;
    this.tvIncreaseRatioValue = tvIncreaseRatioValue;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartMiningDailyProfitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root comes back unattached and without parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartMiningDailyProfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater for layout params while attaching is deferred to addView,
    // which keeps the root from being added twice. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_smart_mining_daily_profit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartMiningDailyProfitBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The resource ID is image_arrow_right while the field is imageArrowRight, so a failure here
      // is reported under the underscore name, not the field name.
      id = R.id.image_arrow_right;
      AppCompatImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.tvBtcProfitTitle;
      TextView tvBtcProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtcProfitTitle == null) {
        break missingId;
      }

      id = R.id.tvBtcProfitValue;
      TextViewWithCustomFont tvBtcProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBtcProfitValue == null) {
        break missingId;
      }

      id = R.id.tvDailyHashrateUnit;
      TextView tvDailyHashrateUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyHashrateUnit == null) {
        break missingId;
      }

      id = R.id.tvDailyHashrateValue;
      // The generic lookup result is cast on assignment, so a view with this ID that is not a
      // TextViewWithCustomFont fails with ClassCastException instead of the missing-view message.
      TextViewWithCustomFont tvDailyHashrateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyHashrateValue == null) {
        break missingId;
      }

      id = R.id.tvDailyTotalProfitTitle;
      TextView tvDailyTotalProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTotalProfitTitle == null) {
        break missingId;
      }

      id = R.id.tvDailyTotalProfitValue;
      TextViewWithCustomFont tvDailyTotalProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTotalProfitValue == null) {
        break missingId;
      }

      id = R.id.tvIncreaseRatioTitle;
      TextView tvIncreaseRatioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIncreaseRatioTitle == null) {
        break missingId;
      }

      id = R.id.tvIncreaseRatioValue;
      TextViewWithCustomFont tvIncreaseRatioValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIncreaseRatioValue == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root class fails this cast only after all ten
      // lookups have passed.
      return new ItemSmartMiningDailyProfitBinding((LinearLayout) rootView, imageArrowRight,
          tvBtcProfitTitle, tvBtcProfitValue, tvDailyHashrateUnit, tvDailyHashrateValue,
          tvDailyTotalProfitTitle, tvDailyTotalProfitValue, tvIncreaseRatioTitle,
          tvIncreaseRatioValue, tvTime);
    }
    // id was last set to the lookup that returned null. With tvDailyHashrateUnit missing, for
    // example, the later views are skipped and getResourceName reports that entry in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
