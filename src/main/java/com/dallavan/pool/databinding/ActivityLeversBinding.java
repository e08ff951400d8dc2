/*
 * Binds the activity_levers layout to one object of public final fields: a LinearLayout root with
 * a checkbox, a ConstraintLayout Group, a RecyclerView, two TextViews and an AppCompatTextView.
 * The inflate overloads create the tree from that layout and delegate to bind. bind walks the six
 * IDs in order and throws on the first one not present, so a returned binding always has every
 * field filled.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityLeversBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxHideNoAssetCoin;

  @NonNull
  public final Group groupLeverEmpty;

  @NonNull
  public final RecyclerView rvLeverCoins;

  @NonNull
  public final TextView txLeverDetail;

  @NonNull
  public final TextView txLeverDetailEmpty;

  @NonNull
  public final AppCompatTextView txLeverEmpty;

  /**
   * Only bind calls this, with views it has already checked for null.
   */
  private ActivityLeversBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBoxHideNoAssetCoin, @NonNull Group groupLeverEmpty,
      @NonNull RecyclerView rvLeverCoins, @NonNull TextView txLeverDetail,
      @NonNull TextView txLeverDetailEmpty, @NonNull AppCompatTextView txLeverEmpty) {
    this.rootView = rootView;
    this.checkBoxHideNoAssetCoin = checkBoxHideNoAssetCoin;
    this.groupLeverEmpty = groupLeverEmpty;
    this.rvLeverCoins = rvLeverCoins;
    this.txLeverDetail = txLeverDetail;
    this.txLeverDetailEmpty = txLeverDetailEmpty;
    this.txLeverEmpty = txLeverEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeversBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the view is added only through the explicit addView below. A
    // null parent with attachToParent true fails on that call.
    View root = inflater.inflate(R.layout.activity_levers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeversBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.checkBox_hide_no_asset_coin;
      AppCompatCheckBox checkBoxHideNoAssetCoin = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHideNoAssetCoin == null) {
        break missingId;
      }

      // The Group is found by ID like any other child view; the binding stores it but does not use
      // it.
      id = R.id.groupLeverEmpty;
      Group groupLeverEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupLeverEmpty == null) {
        break missingId;
      }

      id = R.id.rvLeverCoins;
      RecyclerView rvLeverCoins = ViewBindings.findChildViewById(rootView, id);
      if (rvLeverCoins == null) {
        break missingId;
      }

      id = R.id.txLeverDetail;
      TextView txLeverDetail = ViewBindings.findChildViewById(rootView, id);
      if (txLeverDetail == null) {
        break missingId;
      }

      id = R.id.txLeverDetailEmpty;
      TextView txLeverDetailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txLeverDetailEmpty == null) {
        break missingId;
      }

      id = R.id.txLeverEmpty;
      AppCompatTextView txLeverEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txLeverEmpty == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityLeversBinding((LinearLayout) rootView, checkBoxHideNoAssetCoin,
          groupLeverEmpty, rvLeverCoins, txLeverDetail, txLeverDetailEmpty, txLeverEmpty);
    }
    // id still holds the ID tried last, which is the missing one. The message uses its resource
    // name, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
