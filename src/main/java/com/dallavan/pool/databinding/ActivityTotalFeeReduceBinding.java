/*
 * Gives direct, typed access to the views of the total-fee-reduce layout: an app bar, an included
 * common toolbar, a RecyclerView and two text views under a LinearLayout root. inflate builds the
 * layout detached and delegates to bind. bind looks each view up by id, turns the toolbar into its
 * own binding, and then either constructs the binding or throws, naming the first id it could not
 * find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ActivityTotalFeeReduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Held as the included layout's binding, so the toolbar's children are reached through it and
   * not by further lookups.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView rvReduceCoins;

  @NonNull
  public final TextViewWithCustomFont txTotalLegal;

  @NonNull
  public final TextView txTotalLegalTitle;

  private ActivityTotalFeeReduceBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull RecyclerView rvReduceCoins, @NonNull TextViewWithCustomFont txTotalLegal,
      @NonNull TextView txTotalLegalTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.commonToolbar = commonToolbar;
    this.rvReduceCoins = rvReduceCoins;
    this.txTotalLegal = txTotalLegal;
    this.txTotalLegalTitle = txTotalLegalTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTotalFeeReduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTotalFeeReduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. Inflating detached keeps the returned view as this layout's
    // root, and addView below attaches it when asked.
    View root = inflater.inflate(R.layout.activity_total_fee_reduce, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTotalFeeReduceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, so when several views are missing only the first one in this
    // order is reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View and then bound, which also checks the toolbar
      // layout's own required children.
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.rv_reduce_coins;
      RecyclerView rvReduceCoins = ViewBindings.findChildViewById(rootView, id);
      if (rvReduceCoins == null) {
        break missingId;
      }

      id = R.id.tx_total_legal;
      TextViewWithCustomFont txTotalLegal = ViewBindings.findChildViewById(rootView, id);
      if (txTotalLegal == null) {
        break missingId;
      }

      id = R.id.tx_total_legal_title;
      TextView txTotalLegalTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTotalLegalTitle == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; the cast throws ClassCastException if
      // bind is handed some other view.
      return new ActivityTotalFeeReduceBinding((LinearLayout) rootView, appBarLayout,
          binding_commonToolbar, rvReduceCoins, txTotalLegal, txTotalLegalTitle);
    }
    // Reached only through a break. id still holds the id whose lookup returned null, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
