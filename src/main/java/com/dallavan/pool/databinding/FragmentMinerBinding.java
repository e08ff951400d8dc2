/*
 * Gives typed access to the fragment_miner layout under a FrameLayout root. inflate creates the
 * view tree and passes its root to bind, which resolves 28 children by id in a fixed order and
 * hands them to the private constructor. Two of them, include_status_content and
 * layout_pool_action_bar, are wrapped in their own binding classes rather than kept as raw views.
 * If any lookup returns null, bind stops and throws a NullPointerException naming the first
 * missing id, so a returned binding has every field set.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.widget.LockedHorizontalScrollView;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.textview.CustomEditText;
import com.dallavan.pool.widget.viewpager.NoScrollViewPager;

public final class FragmentMinerBinding implements ViewBinding {
  /**
   * rootView is the FrameLayout at the top of the inflated tree and is what getRoot returns.
   * Unlike the other fields, it is not looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout clActionContainer;

  @NonNull
  public final ConstraintLayout clSearchFilter;

  /**
   * etSearch and hsvHeader use the project's own widget classes. The layout must declare exactly
   * these types at those ids, because the lookup result is assigned to the declared type and a
   * mismatched view fails with ClassCastException at that assignment.
   */
  @NonNull
  public final CustomEditText etSearch;

  @NonNull
  public final LockedHorizontalScrollView hsvHeader;

  @NonNull
  public final ProgressLayout idProgressLayout;

  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final AppCompatImageView imageFieldsEdit;

  @NonNull
  public final ImageView imageHeaderBg;

  @NonNull
  public final AppCompatImageView imageOrientationToggle;

  @NonNull
  public final ImageView imageSearchAction;

  /**
   * Not a View but the binding of an included layout, built by
   * LayoutMinersOtherDataStatusBinding.bind on the view found under include_status_content. Its
   * own children are reached through it.
   */
  @NonNull
  public final LayoutMinersOtherDataStatusBinding includeStatusContent;

  /**
   * Follows the same pattern as includeStatusContent: the view under layout_pool_action_bar is
   * wrapped by LayoutPoolActionBarBinding.bind.
   */
  @NonNull
  public final LayoutPoolActionBarBinding layoutPoolActionBar;

  @NonNull
  public final LinearLayout llHashrate10min;

  @NonNull
  public final LinearLayout llHashrate1day;

  @NonNull
  public final LinearLayout llHeaderDynamic;

  @NonNull
  public final LinearLayout llMiner;

  @NonNull
  public final LinearLayout llRejectRate;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txGroup;

  @NonNull
  public final TextView txHashrate10min;

  @NonNull
  public final TextView txHashrate1day;

  @NonNull
  public final TextView txMiner;

  @NonNull
  public final TextView txRejectRate;

  @NonNull
  public final TextView txSortBy;

  /**
   * Like every field, it is public final, so callers read it directly and cannot replace it.
   */
  @NonNull
  public final NoScrollViewPager vpWithTab;

  /**
   * Private, so instances come only through bind after every argument has been found; no field is
   * null once an object exists.
   */
  private FragmentMinerBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull ConstraintLayout clActionContainer, @NonNull ConstraintLayout clSearchFilter,
      @NonNull CustomEditText etSearch, @NonNull LockedHorizontalScrollView hsvHeader,
      @NonNull ProgressLayout idProgressLayout, @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull AppCompatImageView imageEdit, @NonNull AppCompatImageView imageFieldsEdit,
      @NonNull ImageView imageHeaderBg, @NonNull AppCompatImageView imageOrientationToggle,
      @NonNull ImageView imageSearchAction,
      @NonNull LayoutMinersOtherDataStatusBinding includeStatusContent,
      @NonNull LayoutPoolActionBarBinding layoutPoolActionBar, @NonNull LinearLayout llHashrate10min,
      @NonNull LinearLayout llHashrate1day, @NonNull LinearLayout llHeaderDynamic,
      @NonNull LinearLayout llMiner, @NonNull LinearLayout llRejectRate,
      @NonNull LinearLayout llTitleContainer, @NonNull TabLayout tabLayout,
      @NonNull TextView txGroup, @NonNull TextView txHashrate10min,
      @NonNull TextView txHashrate1day, @NonNull TextView txMiner, @NonNull TextView txRejectRate,
      @NonNull TextView txSortBy, @NonNull NoScrollViewPager vpWithTab) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.clActionContainer = clActionContainer;
    this.clSearchFilter = clSearchFilter;
    this.etSearch = etSearch;
    this.hsvHeader = hsvHeader;
    this.idProgressLayout = idProgressLayout;
    this.idRefreshLayout = idRefreshLayout;
    this.imageEdit = imageEdit;
    this.imageFieldsEdit = imageFieldsEdit;
    this.imageHeaderBg = imageHeaderBg;
    this.imageOrientationToggle = imageOrientationToggle;
    this.imageSearchAction = imageSearchAction;
    this.includeStatusContent = includeStatusContent;
    this.layoutPoolActionBar = layoutPoolActionBar;
    this.llHashrate10min = llHashrate10min;
    this.llHashrate1day = llHashrate1day;
    this.llHeaderDynamic = llHeaderDynamic;
    this.llMiner = llMiner;
    this.llRejectRate = llRejectRate;
    this.llTitleContainer = llTitleContainer;
    this.tabLayout = tabLayout;
    this.txGroup = txGroup;
    this.txHashrate10min = txHashrate10min;
    this.txHashrate1day = txHashrate1day;
    this.txMiner = txMiner;
    this.txRejectRate = txRejectRate;
    this.txSortBy = txSortBy;
    this.vpWithTab = vpWithTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, typed more narrowly than the View required by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentMinerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root,
    // which bind needs in order to cast it to FrameLayout. Attaching, if requested, is done by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_miner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Every lookup sets id first, so a null result breaks out with id naming that view, and the
    // code after the block turns it into the error. The checks run in the listed order, so only
    // the first missing view is reported.
    missingId: {
      // Checked first, so if appbar_layout is among several missing views, it is the one reported.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.cl_action_container;
      ConstraintLayout clActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clActionContainer == null) {
        break missingId;
      }

      id = R.id.cl_search_filter;
      ConstraintLayout clSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (clSearchFilter == null) {
        break missingId;
      }

      id = R.id.et_search;
      CustomEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.hsv_header;
      LockedHorizontalScrollView hsvHeader = ViewBindings.findChildViewById(rootView, id);
      if (hsvHeader == null) {
        break missingId;
      }

      id = R.id.id_progress_layout;
      ProgressLayout idProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (idProgressLayout == null) {
        break missingId;
      }

      id = R.id.id_refresh_layout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.image_edit;
      AppCompatImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.image_fields_edit;
      AppCompatImageView imageFieldsEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageFieldsEdit == null) {
        break missingId;
      }

      id = R.id.image_header_bg;
      ImageView imageHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderBg == null) {
        break missingId;
      }

      id = R.id.image_orientation_toggle;
      AppCompatImageView imageOrientationToggle = ViewBindings.findChildViewById(rootView, id);
      if (imageOrientationToggle == null) {
        break missingId;
      }

      id = R.id.image_search_action;
      ImageView imageSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (imageSearchAction == null) {
        break missingId;
      }

      id = R.id.include_status_content;
      // Found as a plain View because only its id is checked here; its contents are handled by the
      // nested bind.
      View includeStatusContent = ViewBindings.findChildViewById(rootView, id);
      if (includeStatusContent == null) {
        break missingId;
      }
      // The nested bind runs before the lookups from layout_pool_action_bar onward. Any failure it
      // raises propagates from here, and the later views are then not checked.
      LayoutMinersOtherDataStatusBinding binding_includeStatusContent = LayoutMinersOtherDataStatusBinding.bind(includeStatusContent);

      id = R.id.layout_pool_action_bar;
      View layoutPoolActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoolActionBar == null) {
        break missingId;
      }
      // Same as above: the included bar is bound before the linear layouts are looked up, and any
      // failure it raises surfaces here.
      LayoutPoolActionBarBinding binding_layoutPoolActionBar = LayoutPoolActionBarBinding.bind(layoutPoolActionBar);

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

      id = R.id.ll_header_dynamic;
      LinearLayout llHeaderDynamic = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderDynamic == null) {
        break missingId;
      }

      id = R.id.ll_miner;
      LinearLayout llMiner = ViewBindings.findChildViewById(rootView, id);
      if (llMiner == null) {
        break missingId;
      }

      id = R.id.ll_reject_rate;
      LinearLayout llRejectRate = ViewBindings.findChildViewById(rootView, id);
      if (llRejectRate == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tx_group;
      TextView txGroup = ViewBindings.findChildViewById(rootView, id);
      if (txGroup == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_10min;
      TextView txHashrate10min = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate10min == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_1day;
      TextView txHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate1day == null) {
        break missingId;
      }

      id = R.id.tx_miner;
      TextView txMiner = ViewBindings.findChildViewById(rootView, id);
      if (txMiner == null) {
        break missingId;
      }

      id = R.id.tx_reject_rate;
      TextView txRejectRate = ViewBindings.findChildViewById(rootView, id);
      if (txRejectRate == null) {
        break missingId;
      }

      id = R.id.tx_sort_by;
      TextView txSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txSortBy == null) {
        break missingId;
      }

      // This is the last check; reaching the return means all 28 lookups succeeded.
      id = R.id.vp_with_tab;
      NoScrollViewPager vpWithTab = ViewBindings.findChildViewById(rootView, id);
      if (vpWithTab == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Passing the nested bindings
      // rather than the raw included views is what makes includeStatusContent and
      // layoutPoolActionBar typed bindings. The cast throws ClassCastException if the layout's
      // root is not a FrameLayout.
      return new FragmentMinerBinding((FrameLayout) rootView, appbarLayout, clActionContainer,
          clSearchFilter, etSearch, hsvHeader, idProgressLayout, idRefreshLayout, imageEdit,
          imageFieldsEdit, imageHeaderBg, imageOrientationToggle, imageSearchAction,
          binding_includeStatusContent, binding_layoutPoolActionBar, llHashrate10min,
          llHashrate1day, llHeaderDynamic, llMiner, llRejectRate, llTitleContainer, tabLayout,
          txGroup, txHashrate10min, txHashrate1day, txMiner, txRejectRate, txSortBy, vpWithTab);
    }
    // Example: if tab_layout is absent but all earlier views exist, id equals R.id.tab_layout
    // here, and the message ends with its full package:type/entry resource name. If etSearch were
    // missing instead, the same path runs with R.id.et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
