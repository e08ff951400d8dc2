/*
 * Binds the dialog_observer_authority layout's five checkboxes and three text views to typed
 * fields. inflate builds the tree and calls bind, which finds each child by id in turn. bind
 * builds the binding only when all eight exist and otherwise throws, naming the first missing id.
 * The root must be a LinearLayout, and the fields stay fixed once the private constructor runs.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * Instances come only from inflate or bind, and every field was checked against null in bind
 * before the constructor ran.
 */
public final class DialogObserverAuthorityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cboxAsset;

  @NonNull
  public final CheckBox cboxDashboard;

  @NonNull
  public final CheckBox cboxProfit;

  @NonNull
  public final CheckBox cboxShareProfit;

  @NonNull
  public final CheckBox cboxWorker;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCenterLine;

  @NonNull
  public final TextView tvConfirm;

  private DialogObserverAuthorityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cboxAsset, @NonNull CheckBox cboxDashboard, @NonNull CheckBox cboxProfit,
      @NonNull CheckBox cboxShareProfit, @NonNull CheckBox cboxWorker, @NonNull TextView tvCancel,
      @NonNull TextView tvCenterLine, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.cboxAsset = cboxAsset;
    this.cboxDashboard = cboxDashboard;
    this.cboxProfit = cboxProfit;
    this.cboxShareProfit = cboxShareProfit;
    this.cboxWorker = cboxWorker;
    this.tvCancel = tvCancel;
    this.tvCenterLine = tvCenterLine;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogObserverAuthorityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, leaving it to the caller to decide where the
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogObserverAuthorityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the layout root itself rather than the parent
    // that an attaching inflate would return. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_observer_authority, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogObserverAuthorityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The order of these checks decides which id is reported. For example, with cbox_asset present
    // but cbox_dashboard and cbox_worker both absent, the block exits at cbox_dashboard and the
    // message names only that id.
    missingId: {
      id = R.id.cbox_asset;
      CheckBox cboxAsset = ViewBindings.findChildViewById(rootView, id);
      if (cboxAsset == null) {
        break missingId;
      }

      id = R.id.cbox_dashboard;
      CheckBox cboxDashboard = ViewBindings.findChildViewById(rootView, id);
      if (cboxDashboard == null) {
        break missingId;
      }

      id = R.id.cbox_profit;
      CheckBox cboxProfit = ViewBindings.findChildViewById(rootView, id);
      if (cboxProfit == null) {
        break missingId;
      }

      id = R.id.cbox_share_profit;
      CheckBox cboxShareProfit = ViewBindings.findChildViewById(rootView, id);
      if (cboxShareProfit == null) {
        break missingId;
      }

      id = R.id.cbox_worker;
      CheckBox cboxWorker = ViewBindings.findChildViewById(rootView, id);
      if (cboxWorker == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_line;
      TextView tvCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterLine == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // All eight lookups succeeded. Casting rootView to LinearLayout fails with
      // ClassCastException if the layout root is of another type.
      return new DialogObserverAuthorityBinding((LinearLayout) rootView, cboxAsset, cboxDashboard,
          cboxProfit, cboxShareProfit, cboxWorker, tvCancel, tvCenterLine, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
