/*
 * Binds the activity_main layout, whose root is a MyDrawerLayout, to fields for a ComposeView, a
 * DrawerView, a FrameLayout fragment container, a MainTabLayout and a mask View. bind looks these
 * up by ID and throws on the first missing one. drawerLayout is the exception: it is the root
 * itself, needs no lookup, and so rootView and drawerLayout hold the same object.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.main.MainTabLayout;
import com.dallavan.pool.main.drawer.DrawerView;
import com.dallavan.pool.main.drawer.MyDrawerLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final MyDrawerLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MyDrawerLayout drawerLayout;

  @NonNull
  public final DrawerView drawerView;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final MainTabLayout mainTabLayout;

  @NonNull
  public final View maskView;

  private ActivityMainBinding(@NonNull MyDrawerLayout rootView, @NonNull ComposeView composeView,
      @NonNull MyDrawerLayout drawerLayout, @NonNull DrawerView drawerView,
      @NonNull FrameLayout flFragmentContainer, @NonNull MainTabLayout mainTabLayout,
      @NonNull View maskView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.drawerLayout = drawerLayout;
    this.drawerView = drawerView;
    this.flFragmentContainer = flFragmentContainer;
    this.mainTabLayout = mainTabLayout;
    this.maskView = maskView;
  }

  /**
   * Returns the MyDrawerLayout type rather than a plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public MyDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the optional addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // No ID lookup or null check: the root is cast directly. A root of another class throws
      // ClassCastException here, before drawerView and the later lookups run.
      MyDrawerLayout drawerLayout = (MyDrawerLayout) rootView;

      id = R.id.drawerView;
      DrawerView drawerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerView == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_tab_layout;
      MainTabLayout mainTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLayout == null) {
        break missingId;
      }

      // Last lookup; if it is missing, id holds R.id.maskView and the message names it.
      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // The root is cast again to fill rootView, so the same drawer layout is stored in both
      // fields.
      return new ActivityMainBinding((MyDrawerLayout) rootView, composeView, drawerLayout,
          drawerView, flFragmentContainer, mainTabLayout, maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
