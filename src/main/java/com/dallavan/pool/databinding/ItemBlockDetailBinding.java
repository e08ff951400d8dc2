/*
 * Holds typed references to the children of the item_block_detail layout: a ConstraintLayout whose
 * six required children include a Guideline as well as text views. inflate creates the layout and
 * passes its root to bind. bind finds every child by id and builds the instance, or throws an
 * exception that names the first absent child. Callers then reach the views through the public
 * final fields and reach the root through getRoot.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemBlockDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blockHash;

  @NonNull
  public final TextView blockReward;

  /**
   * The Guideline is bound like the text views, so a layout without guideline_w fails bind even
   * though this view shows no text.
   */
  @NonNull
  public final Guideline guidelineW;

  @NonNull
  public final TextView tvBlockHash;

  /**
   * The found view must really be of the custom-font class, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont tvBlockReward;

  @NonNull
  public final TextView tvBlockTime;

  private ItemBlockDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView blockHash,
      @NonNull TextView blockReward, @NonNull Guideline guidelineW,
      @NonNull TextView tvBlockHash, @NonNull TextViewWithCustomFont tvBlockReward,
      @NonNull TextView tvBlockTime) {
    this.rootView = rootView;
    this.blockHash = blockHash;
    this.blockReward = blockReward;
    this.guidelineW = guidelineW;
    this.tvBlockHash = tvBlockHash;
    this.tvBlockReward = tvBlockReward;
    this.tvBlockTime = tvBlockTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params. A true
    // attachToParent then adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each break leaves id holding the lookup that failed. Only when all six lookups succeed does
    // control reach the return.
    missingId: {
      id = R.id.block_hash;
      TextView blockHash = ViewBindings.findChildViewById(rootView, id);
      if (blockHash == null) {
        break missingId;
      }

      id = R.id.block_reward;
      TextView blockReward = ViewBindings.findChildViewById(rootView, id);
      if (blockReward == null) {
        break missingId;
      }

      id = R.id.guideline_w;
      Guideline guidelineW = ViewBindings.findChildViewById(rootView, id);
      if (guidelineW == null) {
        break missingId;
      }

      id = R.id.tv_block_hash;
      TextView tvBlockHash = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockHash == null) {
        break missingId;
      }

      id = R.id.tv_block_reward;
      TextViewWithCustomFont tvBlockReward = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockReward == null) {
        break missingId;
      }

      id = R.id.tv_block_time;
      TextView tvBlockTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ConstraintLayout.
      return new ItemBlockDetailBinding((ConstraintLayout) rootView, blockHash, blockReward,
          guidelineW, tvBlockHash, tvBlockReward, tvBlockTime);
    }
    // For example, if guideline_w is the missing view, block_hash and block_reward were already
    // found and id is R.id.guideline_w. getResourceName turns that id into the
    // package:id/guideline_w name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
