/*
 * Binds the navigation drawer layout: a status bar spacer, an account section with a Compose view,
 * an edit icon and an indicator, a favourites row, and a frame container for drawer content. bind
 * looks up ten children in a fixed order and takes the root itself as the account LinearLayout. It
 * builds the holder only when every lookup succeeds and otherwise throws a NullPointerException
 * naming the first missing id. The inflate overloads only produce a root and delegate to bind, so
 * bind is the single place where the required views are enforced.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * The fields give direct access to the drawer's views; the account LinearLayout field and
 * getRoot() return the same object.
 */
public final class LayoutDrawerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clFavourites;

  /**
   * A Compose host inside the XML layout, found by id like any other view.
   */
  @NonNull
  public final ComposeView composeAccount;

  /**
   * A FrameLayout intended to receive further drawer content at run time.
   */
  @NonNull
  public final FrameLayout flDrawerContainer;

  @NonNull
  public final AppCompatImageView imageAccountIndicator;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final AppCompatImageView imageFavouritesIndicator;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final TextView txFavourites;

  @NonNull
  public final TextView txMinerAccount;

  /**
   * Kept as a plain View, so the layout may use any view type under the view_status_bar id.
   */
  @NonNull
  public final View viewStatusBar;

  /**
   * Takes the root twice, as rootView and as llAccount, because the account layout is the root
   * view itself rather than a child.
   */
  private LayoutDrawerViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAccount, @NonNull ConstraintLayout clFavourites, @NonNull ComposeView composeAccount,
      @NonNull FrameLayout flDrawerContainer, @NonNull AppCompatImageView imageAccountIndicator,
      @NonNull AppCompatImageView imageEdit, @NonNull AppCompatImageView imageFavouritesIndicator,
      @NonNull LinearLayout llAccount, @NonNull TextView txFavourites,
      @NonNull TextView txMinerAccount, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.clAccount = clAccount;
    this.clFavourites = clFavourites;
    this.composeAccount = composeAccount;
    this.flDrawerContainer = flDrawerContainer;
    this.imageAccountIndicator = imageAccountIndicator;
    this.imageEdit = imageEdit;
    this.imageFavouritesIndicator = imageFavouritesIndicator;
    this.llAccount = llAccount;
    this.txFavourites = txFavourites;
    this.txMinerAccount = txMinerAccount;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the result is unattached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the explicit addView below does the attaching, so
    // bind always receives the layout's root.
    View root = inflater.inflate(R.layout.layout_drawer_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_account;
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_favourites;
      ConstraintLayout clFavourites = ViewBindings.findChildViewById(rootView, id);
      if (clFavourites == null) {
        break missingId;
      }

      id = R.id.compose_account;
      ComposeView composeAccount = ViewBindings.findChildViewById(rootView, id);
      if (composeAccount == null) {
        break missingId;
      }

      id = R.id.fl_drawer_container;
      FrameLayout flDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDrawerContainer == null) {
        break missingId;
      }

      id = R.id.image_account_indicator;
      AppCompatImageView imageAccountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageAccountIndicator == null) {
        break missingId;
      }

      id = R.id.image_edit;
      AppCompatImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.image_favourites_indicator;
      AppCompatImageView imageFavouritesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageFavouritesIndicator == null) {
        break missingId;
      }

      // No lookup here: the root is reused as the account layout. The cast also runs before the
      // last three lookups, so a root that is not a LinearLayout throws a ClassCastException
      // before tx_favourites, tx_miner_account or view_status_bar are checked.
      LinearLayout llAccount = (LinearLayout) rootView;

      id = R.id.tx_favourites;
      TextView txFavourites = ViewBindings.findChildViewById(rootView, id);
      if (txFavourites == null) {
        break missingId;
      }

      id = R.id.tx_miner_account;
      TextView txMinerAccount = ViewBindings.findChildViewById(rootView, id);
      if (txMinerAccount == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // The root is cast a second time here; it succeeds because the same cast already passed
      // above.
      return new LayoutDrawerViewBinding((LinearLayout) rootView, clAccount, clFavourites,
          composeAccount, flDrawerContainer, imageAccountIndicator, imageEdit, imageFavouritesIndicator, llAccount,
          txFavourites, txMinerAccount, viewStatusBar);
    }
    // Only the first missing id is reported. If image_edit is absent, the message names image_edit
    // and the remaining views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
