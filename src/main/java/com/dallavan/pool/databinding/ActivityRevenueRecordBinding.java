/*
 * Gives an activity typed, non-null references to the views of the activity_revenue_record layout,
 * including a Compose host, a tab strip and a ViewPager alongside plain text views. The inflate
 * overloads inflate that layout and hand its root to bind. bind looks up ten children by id in a
 * fixed order and wraps the included toolbar in its own binding. It returns an instance only when
 * every lookup succeeds; otherwise it throws, naming the first id not found.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;

public final class ActivityRevenueRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * A nested binding for the included toolbar, not a view; the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView txEndDate;

  @NonNull
  public final TextView txStartDate;

  /**
   * Held as a plain View since bind needs no subtype for it.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager vpWithTab;

  private ActivityRevenueRecordBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ComposeView composeView, @NonNull TabLayout tabLayout, @NonNull TextView tvMode,
      @NonNull TextView tvMonth, @NonNull TextView txEndDate, @NonNull TextView txStartDate,
      @NonNull View viewLine, @NonNull ViewPager vpWithTab) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.commonToolbar = commonToolbar;
    this.composeView = composeView;
    this.tabLayout = tabLayout;
    this.tvMode = tvMode;
    this.tvMonth = tvMonth;
    this.txEndDate = txEndDate;
    this.txStartDate = txStartDate;
    this.viewLine = viewLine;
    this.vpWithTab = vpWithTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRevenueRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRevenueRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_revenue_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRevenueRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // On a missing view it breaks out with that view's id for the error message.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's id, which skips
    // the return.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the remaining lookups, so if a later view is missing
      // it is simply dropped along with the exception.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tx_end_date;
      TextView txEndDate = ViewBindings.findChildViewById(rootView, id);
      if (txEndDate == null) {
        break missingId;
      }

      id = R.id.tx_start_date;
      TextView txStartDate = ViewBindings.findChildViewById(rootView, id);
      if (txStartDate == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.vp_with_tab;
      ViewPager vpWithTab = ViewBindings.findChildViewById(rootView, id);
      if (vpWithTab == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type fails with a ClassCastException.
      return new ActivityRevenueRecordBinding((LinearLayout) rootView, appbarLayout,
          binding_commonToolbar, composeView, tabLayout, tvMode, tvMonth, txEndDate, txStartDate,
          viewLine, vpWithTab);
    }
    // Resolves the id to its resource name. If, say, tv_mode is missing while the four views
    // before it exist, the message names tv_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
