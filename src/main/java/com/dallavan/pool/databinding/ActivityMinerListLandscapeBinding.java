/*
 * Gives typed access to eight children of the activity_miner_list_landscape layout: a
 * LockedHorizontalScrollView, a TabLayout with a FrameLayout container and a ViewPager, two
 * LinearLayouts, another FrameLayout and a TextView. inflate inflates the layout and passes the
 * root to bind. bind looks each child up by id in a fixed order and throws a NullPointerException
 * naming the first missing id. Unlike the other bindings here, none of its fields is a nested
 * binding, so each one is a direct View reference.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.widget.LockedHorizontalScrollView;

public final class ActivityMinerListLandscapeBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so this layout must keep a LinearLayout root or binding
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LockedHorizontalScrollView hsvHeader;

  /**
   * Typed as FrameLayout; any views inside it are not bound here and must be reached through the
   * FrameLayout itself.
   */
  @NonNull
  public final FrameLayout imageOrientationToggle;

  @NonNull
  public final LinearLayout llEmptyLandscape;

  @NonNull
  public final LinearLayout llHeaderDynamic;

  @NonNull
  public final FrameLayout tabContainer;

  /**
   * tabLayout and vpWithTab are held as separate references; this binding does not connect the
   * tabs to the pager.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txHowToAddWorker;

  @NonNull
  public final ViewPager vpWithTab;

  /**
   * Private, so only bind creates instances, and only after all eight lookups return non-null
   * views.
   */
  private ActivityMinerListLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull LockedHorizontalScrollView hsvHeader,
      @NonNull FrameLayout imageOrientationToggle, @NonNull LinearLayout llEmptyLandscape,
      @NonNull LinearLayout llHeaderDynamic, @NonNull FrameLayout tabContainer,
      @NonNull TabLayout tabLayout, @NonNull TextView txHowToAddWorker,
      @NonNull ViewPager vpWithTab) {
    this.rootView = rootView;
    this.hsvHeader = hsvHeader;
    this.imageOrientationToggle = imageOrientationToggle;
    this.llEmptyLandscape = llEmptyLandscape;
    this.llHeaderDynamic = llHeaderDynamic;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.txHowToAddWorker = txHowToAddWorker;
    this.vpWithTab = vpWithTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinerListLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinerListLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. Attachment happens through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_miner_list_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinerListLandscapeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Checks follow the order below. If tab_layout is missing, the message names tab_layout even
    // when vp_with_tab is also absent, because the lookups stop at the first failure.
    missingId: {
      id = R.id.hsv_header;
      LockedHorizontalScrollView hsvHeader = ViewBindings.findChildViewById(rootView, id);
      if (hsvHeader == null) {
        break missingId;
      }

      id = R.id.image_orientation_toggle;
      FrameLayout imageOrientationToggle = ViewBindings.findChildViewById(rootView, id);
      if (imageOrientationToggle == null) {
        break missingId;
      }

      id = R.id.ll_empty_landscape;
      LinearLayout llEmptyLandscape = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyLandscape == null) {
        break missingId;
      }

      id = R.id.ll_header_dynamic;
      LinearLayout llHeaderDynamic = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderDynamic == null) {
        break missingId;
      }

      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tx_how_to_add_worker;
      TextView txHowToAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (txHowToAddWorker == null) {
        break missingId;
      }

      id = R.id.vp_with_tab;
      ViewPager vpWithTab = ViewBindings.findChildViewById(rootView, id);
      if (vpWithTab == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so each argument is non-null.
      return new ActivityMinerListLandscapeBinding((LinearLayout) rootView, hsvHeader,
          imageOrientationToggle, llEmptyLandscape, llHeaderDynamic, tabContainer, tabLayout,
          txHowToAddWorker, vpWithTab);
    }
    // Turns the id of the failed lookup into its full resource name so the exception message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
