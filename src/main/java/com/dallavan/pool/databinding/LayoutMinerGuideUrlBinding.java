/*
 * Binds the layout_miner_guide_url layout: a LinearLayout root and nineteen required child views.
 * These are text views, copy icons for the three numbered URL entries, row containers for entries
 * 2 and 3, an area tab container holding two tab text views, and a ConstraintLayout. inflate
 * creates the layout and passes its root to bind, which may also be called directly. bind checks
 * every view in one fixed sequence and throws on the first miss, so a returned binding has all
 * nineteen fields set. The fields are final and are set once by the private constructor.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutMinerGuideUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txMiningType;

  @NonNull
  public final TextView txPassword;

  @NonNull
  public final TextView txPasswordTitle;

  /**
   * URL entry 1 has no title text view and no row container field, unlike entries 2 and 3. Only
   * its text and copy icon are bound.
   */
  @NonNull
  public final TextView txUrl1;

  @NonNull
  public final TextView txUrl2;

  /**
   * Entries 2 and 3 each have a title, a text view, a copy icon and a LinearLayout row, bound from
   * ids that end in _2 or _3.
   */
  @NonNull
  public final TextView txUrl2Title;

  @NonNull
  public final TextView txUrl3;

  @NonNull
  public final TextView txUrl3Title;

  @NonNull
  public final TextView txWorker;

  @NonNull
  public final TextView txWorkerTitle;

  /**
   * The three copy icons are matched to the URL entries only by the numeric suffixes of their ids.
   */
  @NonNull
  public final ImageView ivCopyUrl1;

  @NonNull
  public final ImageView ivCopyUrl2;

  @NonNull
  public final ImageView ivCopyUrl3;

  /**
   * llUrl2 and llUrl3 are the LinearLayout rows for URL entries 2 and 3. They are found under
   * rootView like every other view here.
   */
  @NonNull
  public final LinearLayout llUrl2;

  @NonNull
  public final LinearLayout llUrl3;

  /**
   * llAreaTab is the LinearLayout bound from ll_area_tab. The two tab text views, txTabRecommend
   * and txTabRussianArea, are bound separately from their own ids.
   */
  @NonNull
  public final LinearLayout llAreaTab;

  @NonNull
  public final ConstraintLayout clMiningType;

  @NonNull
  public final TextView txTabRecommend;

  @NonNull
  public final TextView txTabRussianArea;

  /**
   * Parameters are positional and twelve of them are TextViews. bind must pass its lookups in this
   * same order, because a swap still compiles and silently puts views in the wrong fields.
   */
  private LayoutMinerGuideUrlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txMiningType, @NonNull TextView txPassword,
      @NonNull TextView txPasswordTitle, @NonNull TextView txUrl1, @NonNull TextView txUrl2,
      @NonNull TextView txUrl2Title, @NonNull TextView txUrl3, @NonNull TextView txUrl3Title,
      @NonNull TextView txWorker, @NonNull TextView txWorkerTitle,
      @NonNull ImageView ivCopyUrl1,
      @NonNull ImageView ivCopyUrl2,
      @NonNull ImageView ivCopyUrl3,
      @NonNull LinearLayout llUrl2,
      @NonNull LinearLayout llUrl3,
      @NonNull LinearLayout llAreaTab,
      @NonNull ConstraintLayout clMiningType,
      @NonNull TextView txTabRecommend,
      @NonNull TextView txTabRussianArea) {
    this.rootView = rootView;
    this.txMiningType = txMiningType;
    this.txPassword = txPassword;
    this.txPasswordTitle = txPasswordTitle;
    this.txUrl1 = txUrl1;
    this.txUrl2 = txUrl2;
    this.txUrl2Title = txUrl2Title;
    this.txUrl3 = txUrl3;
    this.txUrl3Title = txUrl3Title;
    this.txWorker = txWorker;
    this.txWorkerTitle = txWorkerTitle;
    this.ivCopyUrl1 = ivCopyUrl1;
    this.ivCopyUrl2 = ivCopyUrl2;
    this.ivCopyUrl3 = ivCopyUrl3;
    this.llUrl2 = llUrl2;
    this.llUrl3 = llUrl3;
    this.llAreaTab = llAreaTab;
    this.clMiningType = clMiningType;
    this.txTabRecommend = txTabRecommend;
    this.txTabRussianArea = txTabRussianArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMinerGuideUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinerGuideUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand. attachToParent true requires a non-null parent,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_miner_guide_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMinerGuideUrlBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id is assigned before each of the nineteen lookups, so at a break it names the view that
      // was missing. Only the first miss in this sequence is reported.
      id = R.id.tx_mining_type;
      TextView txMiningType = ViewBindings.findChildViewById(rootView, id);
      if (txMiningType == null) {
        break missingId;
      }

      id = R.id.tx_password;
      TextView txPassword = ViewBindings.findChildViewById(rootView, id);
      if (txPassword == null) {
        break missingId;
      }

      id = R.id.tx_password_title;
      TextView txPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (txPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tx_url_1;
      TextView txUrl1 = ViewBindings.findChildViewById(rootView, id);
      if (txUrl1 == null) {
        break missingId;
      }

      id = R.id.tx_url_2;
      TextView txUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (txUrl2 == null) {
        break missingId;
      }

      id = R.id.tx_url_2_title;
      TextView txUrl2Title = ViewBindings.findChildViewById(rootView, id);
      if (txUrl2Title == null) {
        break missingId;
      }

      id = R.id.tx_url_3;
      TextView txUrl3 = ViewBindings.findChildViewById(rootView, id);
      if (txUrl3 == null) {
        break missingId;
      }

      id = R.id.tx_url_3_title;
      TextView txUrl3Title = ViewBindings.findChildViewById(rootView, id);
      if (txUrl3Title == null) {
        break missingId;
      }

      id = R.id.tx_worker;
      TextView txWorker = ViewBindings.findChildViewById(rootView, id);
      if (txWorker == null) {
        break missingId;
      }

      id = R.id.tx_worker_title;
      TextView txWorkerTitle = ViewBindings.findChildViewById(rootView, id);
      if (txWorkerTitle == null) {
        break missingId;
      }

      // The three copy icons must be ImageViews (or subclasses); any other view class under these
      // ids throws ClassCastException at assignment.
      id = R.id.iv_copy_url_1;
      ImageView ivCopyUrl1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyUrl1 == null) {
        break missingId;
      }
      id = R.id.iv_copy_url_2;
      ImageView ivCopyUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyUrl2 == null) {
        break missingId;
      }
      id = R.id.iv_copy_url_3;
      ImageView ivCopyUrl3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyUrl3 == null) {
        break missingId;
      }
      id = R.id.ll_url_2;
      LinearLayout llUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (llUrl2 == null) {
        break missingId;
      }
      id = R.id.ll_url_3;
      LinearLayout llUrl3 = ViewBindings.findChildViewById(rootView, id);
      if (llUrl3 == null) {
        break missingId;
      }
      id = R.id.ll_area_tab;
      LinearLayout llAreaTab = ViewBindings.findChildViewById(rootView, id);
      if (llAreaTab == null) {
        break missingId;
      }
      // cl_mining_type must be a ConstraintLayout, or the assignment throws ClassCastException.
      id = R.id.cl_mining_type;
      ConstraintLayout clMiningType = ViewBindings.findChildViewById(rootView, id);
      if (clMiningType == null) {
        break missingId;
      }
      id = R.id.tx_tab_recommend;
      TextView txTabRecommend = ViewBindings.findChildViewById(rootView, id);
      if (txTabRecommend == null) {
        break missingId;
      }
      id = R.id.tx_tab_russian_area;
      TextView txTabRussianArea = ViewBindings.findChildViewById(rootView, id);
      if (txTabRussianArea == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded. Argument order mirrors the constructor, and a
      // root that is not a LinearLayout throws ClassCastException at the cast.
      return new LayoutMinerGuideUrlBinding((LinearLayout) rootView, txMiningType, txPassword,
          txPasswordTitle, txUrl1, txUrl2, txUrl2Title, txUrl3, txUrl3Title, txWorker,
          txWorkerTitle, ivCopyUrl1, ivCopyUrl2, ivCopyUrl3, llUrl2, llUrl3, llAreaTab, clMiningType, txTabRecommend, txTabRussianArea);
    }
    // The failed id is turned into its resource name for the NullPointerException message, for
    // example a name ending in id/tx_tab_recommend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
