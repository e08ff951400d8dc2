/*
 * Binds the layout_pool_action_bar tree to typed fields: two ImageViews, two LinearLayouts, an
 * AppCompatTextView, a TextView and a plain View, alongside the LinearLayout root. inflate builds
 * the tree and passes it to bind. bind resolves each child id in field order and either returns a
 * fully populated binding or throws, so no field is null on a returned instance.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutPoolActionBarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as llActionBar.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCoinType;

  @NonNull
  public final ImageView imageMinerSetting;

  @NonNull
  public final LinearLayout llActionBar;

  @NonNull
  public final LinearLayout llCoinContainer;

  @NonNull
  public final AppCompatTextView txAccount;

  @NonNull
  public final TextView txCoin;

  @NonNull
  public final View viewStatusBar;

  private LayoutPoolActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCoinType, @NonNull ImageView imageMinerSetting,
      @NonNull LinearLayout llActionBar, @NonNull LinearLayout llCoinContainer,
      @NonNull AppCompatTextView txAccount, @NonNull TextView txCoin, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.imageCoinType = imageCoinType;
    this.imageMinerSetting = imageMinerSetting;
    this.llActionBar = llActionBar;
    this.llCoinContainer = llCoinContainer;
    this.txAccount = txAccount;
    this.txCoin = txCoin;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoolActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoolActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pool_action_bar, parent, false);
    // attachToParent true needs a non-null parent, because the view is added to it here after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoolActionBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageCoinType;
      ImageView imageCoinType = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinType == null) {
        break missingId;
      }

      id = R.id.imageMinerSetting;
      ImageView imageMinerSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageMinerSetting == null) {
        break missingId;
      }

      // llActionBar is the root view itself, so it comes from casting rootView rather than from a
      // lookup, since findChildViewById searches only the root's children. A root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout llActionBar = (LinearLayout) rootView;

      id = R.id.llCoinContainer;
      LinearLayout llCoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCoinContainer == null) {
        break missingId;
      }

      id = R.id.txAccount;
      AppCompatTextView txAccount = ViewBindings.findChildViewById(rootView, id);
      if (txAccount == null) {
        break missingId;
      }

      id = R.id.txCoin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      // viewStatusBar is typed only as View, so any view class in the layout with this id
      // satisfies the lookup.
      id = R.id.viewStatusBar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new LayoutPoolActionBarBinding((LinearLayout) rootView, imageCoinType,
          imageMinerSetting, llActionBar, llCoinContainer, txAccount, txCoin, viewStatusBar);
    }
    // Reached only through a break above. id then holds the first id, in lookup order, that had no
    // matching child. For example, if imageCoinType, imageMinerSetting and llCoinContainer were
    // found but txAccount was not, the message names R.id.txAccount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
