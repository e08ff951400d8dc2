/*
 * Turns the activity_add_miner_guide layout into an object whose final fields point at its twelve
 * child views, so callers reach them without repeated lookups. Either inflate overload creates the
 * view tree and hands it to bind. Bind looks each child up by id in a fixed order and passes them
 * all to the private constructor. A binding exists only once every lookup has succeeded; otherwise
 * bind throws and returns no object. The fields are final, so each keeps pointing at the same view
 * for the life of the binding.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dallavan.pool.R;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideLayout;
import com.dallavan.pool.modules.miner.guide.MinerGuideUrlLayout;

public final class ActivityAddMinerGuideBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind requires the layout's root to be a LinearLayout
   * and casts it before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar commonToolbar;

  /**
   * guideUrlNormal and guideUrlSmart share the MinerGuideUrlLayout type, so only their ids tell
   * them apart in bind.
   */
  @NonNull
  public final MinerGuideUrlLayout guideUrlNormal;

  @NonNull
  public final MinerGuideUrlLayout guideUrlSmart;

  @NonNull
  public final AppCompatImageView imageCoinType;

  @NonNull
  public final LinearLayout llCoinContainer;

  /**
   * Held as a plain View, so a view of any type under R.id.maskView satisfies bind.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final AddMinerGuideLayout minerGuideLayout;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView txAddTitle;

  @NonNull
  public final TextView txCoin;

  @NonNull
  public final TextView txMinerDetail;

  @NonNull
  public final TextView txNote;

  /**
   * Private so that instances come only from bind, which passes each argument only after checking
   * it is non-null.
   */
  private ActivityAddMinerGuideBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar commonToolbar, @NonNull MinerGuideUrlLayout guideUrlNormal,
      @NonNull MinerGuideUrlLayout guideUrlSmart, @NonNull AppCompatImageView imageCoinType,
      @NonNull LinearLayout llCoinContainer, @NonNull View maskView,
      @NonNull AddMinerGuideLayout minerGuideLayout, @NonNull TextView tvCommonTitle,
      @NonNull TextView txAddTitle, @NonNull TextView txCoin, @NonNull TextView txMinerDetail,
      @NonNull TextView txNote) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.guideUrlNormal = guideUrlNormal;
    this.guideUrlSmart = guideUrlSmart;
    this.imageCoinType = imageCoinType;
    this.llCoinContainer = llCoinContainer;
    this.maskView = maskView;
    this.minerGuideLayout = minerGuideLayout;
    this.tvCommonTitle = tvCommonTitle;
    this.txAddTitle = txAddTitle;
    this.txCoin = txCoin;
    this.txMinerDetail = txMinerDetail;
    this.txNote = txNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMinerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from its layout_
    // attributes, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMinerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so the returned View is
    // the layout's own root rather than the parent, while the parent still supplies layout params;
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_miner_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMinerGuideBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.common_toolbar;
      // findChildViewById searches below rootView and returns a generic result that is cast to
      // MaterialToolbar here, so a view of another type under this id throws ClassCastException
      // instead of breaking out.
      MaterialToolbar commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }

      id = R.id.guideUrlNormal;
      MinerGuideUrlLayout guideUrlNormal = ViewBindings.findChildViewById(rootView, id);
      if (guideUrlNormal == null) {
        break missingId;
      }

      id = R.id.guideUrlSmart;
      MinerGuideUrlLayout guideUrlSmart = ViewBindings.findChildViewById(rootView, id);
      if (guideUrlSmart == null) {
        break missingId;
      }

      id = R.id.image_coin_type;
      AppCompatImageView imageCoinType = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinType == null) {
        break missingId;
      }

      id = R.id.llCoinContainer;
      LinearLayout llCoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCoinContainer == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.minerGuideLayout;
      AddMinerGuideLayout minerGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (minerGuideLayout == null) {
        break missingId;
      }

      id = R.id.tvCommonTitle;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tx_add_title;
      TextView txAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAddTitle == null) {
        break missingId;
      }

      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.tx_minerDetail;
      TextView txMinerDetail = ViewBindings.findChildViewById(rootView, id);
      if (txMinerDetail == null) {
        break missingId;
      }

      id = R.id.tx_note;
      TextView txNote = ViewBindings.findChildViewById(rootView, id);
      if (txNote == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAddMinerGuideBinding((LinearLayout) rootView, commonToolbar,
          guideUrlNormal, guideUrlSmart, imageCoinType, llCoinContainer, maskView, minerGuideLayout,
          tvCommonTitle, txAddTitle, txCoin, txMinerDetail, txNote);
    }
    // The message carries the full resource name of the id that failed, such as
    // com.dallavan.pool:id/tx_note, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tx_coin is absent and every earlier id resolves, id holds R.id.tx_coin and
    // the message names it; tx_minerDetail and tx_note are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
