/*
 * Binds the fragment_home layout, whose FrameLayout root holds thirty-three required child views,
 * to one final field for each view. Both inflate methods inflate the layout and pass the root to
 * bind. bind looks up every id in field order, stops at the first one that is absent and throws
 * with that id's resource name. Only when all lookups succeed does bind call the private
 * constructor, which stores the views in fields by position. The object never searches the tree
 * again; it keeps the views found at bind time for as long as the caller holds it.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.main.ImageTagView;
import com.dallavan.pool.modules.home.banner.ADViewPager;
import com.dallavan.pool.widget.VpSwipeRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so callers reach it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up first in bind, so when it is missing it is the id reported, even if other views are
   * missing too.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clActionbar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView imageAnnouncement;

  @NonNull
  public final ImageView imageNotice;

  /**
   * The eight ImageTagView fields from here on are checked one after another in bind. A view in
   * the layout whose class is not ImageTagView or a subclass fails with ClassCastException at its
   * assignment, not with the missing-view message.
   */
  @NonNull
  public final ImageTagView imageTagBlog;

  @NonNull
  public final ImageTagView imageTagMiningProfitRanking;

  @NonNull
  public final ImageTagView imageTagObserver;

  @NonNull
  public final ImageTagView imageTagPledge;

  @NonNull
  public final ImageTagView imageTagProfitCalculator;

  @NonNull
  public final ImageTagView imageTagReferReward;

  @NonNull
  public final ImageTagView imageTagStatistics;

  @NonNull
  public final ImageTagView imageTagTxAccelerate;

  @NonNull
  public final ImageView imgHomeMessage;

  @NonNull
  public final ConstraintLayout rlSortContainer;

  /**
   * Typed as a plain RecyclerView, so any RecyclerView subclass in the layout still binds; the
   * assignment cast is the only type check.
   */
  @NonNull
  public final RecyclerView rvCoinDetail;

  @NonNull
  public final TextView tvCenterEndLine;

  @NonNull
  public final TextView tvCenterLine;

  @NonNull
  public final TextView tvCoinName;

  @NonNull
  public final TextView tvCoinPrice;

  @NonNull
  public final TextView tvDailyProfit;

  @NonNull
  public final TextView tvHomeMessageNumber;

  @NonNull
  public final TextView tvLoginStatus;

  @NonNull
  public final TextView tvMiningAlgorithm;

  @NonNull
  public final TextView tvPoolComputation;

  @NonNull
  public final TextView tvWholeNetComputation;

  @NonNull
  public final TextView txLoginAndRegister;

  @NonNull
  public final TextView txMore;

  @NonNull
  public final TextView txSortBy;

  @NonNull
  public final TextView txStatisticsTitle;

  /**
   * Field names follow the layout ids in camel case, so view_flipper_4_announcement becomes
   * viewFlipper4Announcement. Renaming an id in the layout means renaming the field, its lookup
   * and its constructor parameter together.
   */
  @NonNull
  public final ViewFlipper viewFlipper4Announcement;

  @NonNull
  public final ADViewPager vpBanner;

  /**
   * Checked last in bind, so it is reported as missing only when all thirty-two earlier views were
   * found.
   */
  @NonNull
  public final VpSwipeRefreshLayout vpRefreshLayout;

  /**
   * Arguments are positional and many share a type. Swapping two TextView parameters here or in
   * the call in bind still compiles but wires each field to the other view, so the order must
   * match the assignments below and the call site.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout clActionbar, @NonNull ComposeView composeView,
      @NonNull ImageView imageAnnouncement, @NonNull ImageView imageNotice,
      @NonNull ImageTagView imageTagBlog, @NonNull ImageTagView imageTagMiningProfitRanking,
      @NonNull ImageTagView imageTagObserver, @NonNull ImageTagView imageTagPledge,
      @NonNull ImageTagView imageTagProfitCalculator, @NonNull ImageTagView imageTagReferReward,
      @NonNull ImageTagView imageTagStatistics, @NonNull ImageTagView imageTagTxAccelerate,
      @NonNull ImageView imgHomeMessage, @NonNull ConstraintLayout rlSortContainer,
      @NonNull RecyclerView rvCoinDetail, @NonNull TextView tvCenterEndLine,
      @NonNull TextView tvCenterLine, @NonNull TextView tvCoinName, @NonNull TextView tvCoinPrice,
      @NonNull TextView tvDailyProfit, @NonNull TextView tvHomeMessageNumber,
      @NonNull TextView tvLoginStatus, @NonNull TextView tvMiningAlgorithm,
      @NonNull TextView tvPoolComputation, @NonNull TextView tvWholeNetComputation,
      @NonNull TextView txLoginAndRegister, @NonNull TextView txMore, @NonNull TextView txSortBy,
      @NonNull TextView txStatisticsTitle, @NonNull ViewFlipper viewFlipper4Announcement,
      @NonNull ADViewPager vpBanner, @NonNull VpSwipeRefreshLayout vpRefreshLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clActionbar = clActionbar;
    this.composeView = composeView;
    this.imageAnnouncement = imageAnnouncement;
    this.imageNotice = imageNotice;
    this.imageTagBlog = imageTagBlog;
    this.imageTagMiningProfitRanking = imageTagMiningProfitRanking;
    this.imageTagObserver = imageTagObserver;
    this.imageTagPledge = imageTagPledge;
    this.imageTagProfitCalculator = imageTagProfitCalculator;
    this.imageTagReferReward = imageTagReferReward;
    this.imageTagStatistics = imageTagStatistics;
    this.imageTagTxAccelerate = imageTagTxAccelerate;
    this.imgHomeMessage = imgHomeMessage;
    this.rlSortContainer = rlSortContainer;
    this.rvCoinDetail = rvCoinDetail;
    this.tvCenterEndLine = tvCenterEndLine;
    this.tvCenterLine = tvCenterLine;
    this.tvCoinName = tvCoinName;
    this.tvCoinPrice = tvCoinPrice;
    this.tvDailyProfit = tvDailyProfit;
    this.tvHomeMessageNumber = tvHomeMessageNumber;
    this.tvLoginStatus = tvLoginStatus;
    this.tvMiningAlgorithm = tvMiningAlgorithm;
    this.tvPoolComputation = tvPoolComputation;
    this.tvWholeNetComputation = tvWholeNetComputation;
    this.txLoginAndRegister = txLoginAndRegister;
    this.txMore = txMore;
    this.txSortBy = txSortBy;
    this.txStatisticsTitle = txStatisticsTitle;
    this.viewFlipper4Announcement = viewFlipper4Announcement;
    this.vpBanner = vpBanner;
    this.vpRefreshLayout = vpRefreshLayout;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast to use methods
   * specific to the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater cannot build layout params for the root, and attaching the
   * returned root is left to the caller.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. When attaching is asked for, the addView below does it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as it is a FrameLayout that contains all
   * thirty-three ids.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every successful lookup falls through to the next, and the return inside is the only path
    // that skips the throw after the block. Each break leaves id set to the view that was not
    // found.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_actionbar;
      ConstraintLayout clActionbar = ViewBindings.findChildViewById(rootView, id);
      if (clActionbar == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.image_announcement;
      ImageView imageAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (imageAnnouncement == null) {
        break missingId;
      }

      id = R.id.image_notice;
      ImageView imageNotice = ViewBindings.findChildViewById(rootView, id);
      if (imageNotice == null) {
        break missingId;
      }

      // Example: if image_tag_blog and tx_more are both absent, the break here ends the search.
      // tx_more is never looked up, and only image_tag_blog is reported.
      id = R.id.image_tag_blog;
      ImageTagView imageTagBlog = ViewBindings.findChildViewById(rootView, id);
      if (imageTagBlog == null) {
        break missingId;
      }

      id = R.id.image_tag_mining_profit_ranking;
      ImageTagView imageTagMiningProfitRanking = ViewBindings.findChildViewById(rootView, id);
      if (imageTagMiningProfitRanking == null) {
        break missingId;
      }

      id = R.id.image_tag_observer;
      ImageTagView imageTagObserver = ViewBindings.findChildViewById(rootView, id);
      if (imageTagObserver == null) {
        break missingId;
      }

      id = R.id.image_tag_pledge;
      ImageTagView imageTagPledge = ViewBindings.findChildViewById(rootView, id);
      if (imageTagPledge == null) {
        break missingId;
      }

      id = R.id.image_tag_profit_calculator;
      ImageTagView imageTagProfitCalculator = ViewBindings.findChildViewById(rootView, id);
      if (imageTagProfitCalculator == null) {
        break missingId;
      }

      id = R.id.image_tag_refer_reward;
      ImageTagView imageTagReferReward = ViewBindings.findChildViewById(rootView, id);
      if (imageTagReferReward == null) {
        break missingId;
      }

      id = R.id.image_tag_statistics;
      ImageTagView imageTagStatistics = ViewBindings.findChildViewById(rootView, id);
      if (imageTagStatistics == null) {
        break missingId;
      }

      id = R.id.image_tag_tx_accelerate;
      ImageTagView imageTagTxAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (imageTagTxAccelerate == null) {
        break missingId;
      }

      id = R.id.img_home_message;
      ImageView imgHomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgHomeMessage == null) {
        break missingId;
      }

      id = R.id.rl_sort_container;
      ConstraintLayout rlSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSortContainer == null) {
        break missingId;
      }

      // rv_coin_detail is the sixteenth lookup, so a missing one is reported only after the
      // fifteen views before it were found.
      id = R.id.rv_coin_detail;
      RecyclerView rvCoinDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvCoinDetail == null) {
        break missingId;
      }

      id = R.id.tv_center_end_line;
      TextView tvCenterEndLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterEndLine == null) {
        break missingId;
      }

      id = R.id.tv_center_line;
      TextView tvCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterLine == null) {
        break missingId;
      }

      id = R.id.tv_coin_name;
      TextView tvCoinName = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinName == null) {
        break missingId;
      }

      id = R.id.tv_coin_price;
      TextView tvCoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinPrice == null) {
        break missingId;
      }

      id = R.id.tv_daily_profit;
      TextView tvDailyProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyProfit == null) {
        break missingId;
      }

      id = R.id.tv_home_message_number;
      TextView tvHomeMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMessageNumber == null) {
        break missingId;
      }

      id = R.id.tv_login_status;
      TextView tvLoginStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginStatus == null) {
        break missingId;
      }

      id = R.id.tv_mining_algorithm;
      TextView tvMiningAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAlgorithm == null) {
        break missingId;
      }

      id = R.id.tv_pool_computation;
      TextView tvPoolComputation = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolComputation == null) {
        break missingId;
      }

      id = R.id.tv_whole_net_computation;
      TextView tvWholeNetComputation = ViewBindings.findChildViewById(rootView, id);
      if (tvWholeNetComputation == null) {
        break missingId;
      }

      id = R.id.tx_login_and_register;
      TextView txLoginAndRegister = ViewBindings.findChildViewById(rootView, id);
      if (txLoginAndRegister == null) {
        break missingId;
      }

      id = R.id.tx_more;
      TextView txMore = ViewBindings.findChildViewById(rootView, id);
      if (txMore == null) {
        break missingId;
      }

      id = R.id.tx_sort_by;
      TextView txSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txSortBy == null) {
        break missingId;
      }

      id = R.id.tx_statistics_title;
      TextView txStatisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txStatisticsTitle == null) {
        break missingId;
      }

      id = R.id.view_flipper_4_announcement;
      ViewFlipper viewFlipper4Announcement = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper4Announcement == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ADViewPager vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      id = R.id.vp_refresh_layout;
      VpSwipeRefreshLayout vpRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (vpRefreshLayout == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups. A FrameLayout or a subclass passes;
      // any other root type throws ClassCastException rather than the missing-view exception.
      return new FragmentHomeBinding((FrameLayout) rootView, appBarLayout, clActionbar, composeView,
          imageAnnouncement, imageNotice, imageTagBlog, imageTagMiningProfitRanking,
          imageTagObserver, imageTagPledge, imageTagProfitCalculator, imageTagReferReward,
          imageTagStatistics, imageTagTxAccelerate, imgHomeMessage, rlSortContainer, rvCoinDetail,
          tvCenterEndLine, tvCenterLine, tvCoinName, tvCoinPrice, tvDailyProfit, tvHomeMessageNumber,
          tvLoginStatus, tvMiningAlgorithm, tvPoolComputation, tvWholeNetComputation,
          txLoginAndRegister, txMore, txSortBy, txStatisticsTitle, viewFlipper4Announcement,
          vpBanner, vpRefreshLayout);
    }
    // Turns the numeric id into its resource name of the form package:type/entry. For example, the
    // message ends in id/tx_more rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
