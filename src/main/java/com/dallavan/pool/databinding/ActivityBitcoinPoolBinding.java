/*
 * Binds the views of one inflated screen layout to typed, non-null fields so callers reach them
 * without repeated lookups. The inflate methods turn the layout resource into a view tree and hand
 * its root to bind. bind looks up each required child by id, wraps the toolbar child in its own
 * binding, and builds the object only after every lookup succeeds. A missing child stops binding
 * with an exception naming that id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityBitcoinPoolBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root after binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBitcoinPoolSave;

  /**
   * A nested binding rather than a raw view, so the toolbar's own children are reached through it;
   * bind creates it from the child found under common_toolbar.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView imgBitcoinPoolCopy;

  @NonNull
  public final ImageView imgQuestion;

  @NonNull
  public final LinearLayout llayoutMiningCoin;

  @NonNull
  public final RadioButton rbtnAuto;

  @NonNull
  public final RadioButton rbtnBch;

  @NonNull
  public final RadioButton rbtnBtc;

  @NonNull
  public final RadioButton rbtnManual;

  @NonNull
  public final RadioGroup rgMiningCoin;

  @NonNull
  public final RadioGroup rgMiningMode;

  @NonNull
  public final TextView tvAutoModeTips;

  @NonNull
  public final TextView tvBackupPorts;

  @NonNull
  public final TextView tvBitcoinPoolAddress;

  @NonNull
  public final TextView tvMiningCoin;

  /**
   * Private so that bind is the only way to build an instance, which is what lets every field be
   * declared non-null.
   */
  private ActivityBitcoinPoolBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBitcoinPoolSave, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ImageView imgBitcoinPoolCopy, @NonNull ImageView imgQuestion,
      @NonNull LinearLayout llayoutMiningCoin, @NonNull RadioButton rbtnAuto,
      @NonNull RadioButton rbtnBch, @NonNull RadioButton rbtnBtc, @NonNull RadioButton rbtnManual,
      @NonNull RadioGroup rgMiningCoin, @NonNull RadioGroup rgMiningMode,
      @NonNull TextView tvAutoModeTips, @NonNull TextView tvBackupPorts,
      @NonNull TextView tvBitcoinPoolAddress, @NonNull TextView tvMiningCoin) {
    this.rootView = rootView;
    this.btnBitcoinPoolSave = btnBitcoinPoolSave;
    this.commonToolbar = commonToolbar;
    this.imgBitcoinPoolCopy = imgBitcoinPoolCopy;
    this.imgQuestion = imgQuestion;
    this.llayoutMiningCoin = llayoutMiningCoin;
    this.rbtnAuto = rbtnAuto;
    this.rbtnBch = rbtnBch;
    this.rbtnBtc = rbtnBtc;
    this.rbtnManual = rbtnManual;
    this.rgMiningCoin = rgMiningCoin;
    this.rgMiningMode = rgMiningMode;
    this.tvAutoModeTips = tvAutoModeTips;
    this.tvBackupPorts = tvBackupPorts;
    this.tvBitcoinPoolAddress = tvBitcoinPoolAddress;
    this.tvMiningCoin = tvMiningCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outermost view of the layout, the one to place on screen or add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityBitcoinPoolBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to size against, so layout parameters on
    // the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBitcoinPoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches by hand below, because inflating with true returns
    // the parent instead of the layout's own root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_bitcoin_pool, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBitcoinPoolBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from this labelled block skips the constructor call and lands on the error path,
    // with id still holding the lookup that failed; for example, a missing rbtn_bch leaves id
    // equal to R.id.rbtn_bch.
    missingId: {
      id = R.id.btn_bitcoin_pool_save;
      TextView btnBitcoinPoolSave = ViewBindings.findChildViewById(rootView, id);
      if (btnBitcoinPoolSave == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // Found as a plain View because it is the root of another layout, which is then bound by its
      // own binding class on the next line.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.img_bitcoin_pool_copy;
      ImageView imgBitcoinPoolCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgBitcoinPoolCopy == null) {
        break missingId;
      }

      id = R.id.img_question;
      ImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.llayout_mining_coin;
      LinearLayout llayoutMiningCoin = ViewBindings.findChildViewById(rootView, id);
      if (llayoutMiningCoin == null) {
        break missingId;
      }

      id = R.id.rbtn_auto;
      RadioButton rbtnAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbtnAuto == null) {
        break missingId;
      }

      id = R.id.rbtn_bch;
      RadioButton rbtnBch = ViewBindings.findChildViewById(rootView, id);
      if (rbtnBch == null) {
        break missingId;
      }

      id = R.id.rbtn_btc;
      RadioButton rbtnBtc = ViewBindings.findChildViewById(rootView, id);
      if (rbtnBtc == null) {
        break missingId;
      }

      id = R.id.rbtn_manual;
      RadioButton rbtnManual = ViewBindings.findChildViewById(rootView, id);
      if (rbtnManual == null) {
        break missingId;
      }

      id = R.id.rg_mining_coin;
      RadioGroup rgMiningCoin = ViewBindings.findChildViewById(rootView, id);
      if (rgMiningCoin == null) {
        break missingId;
      }

      id = R.id.rg_mining_mode;
      RadioGroup rgMiningMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMiningMode == null) {
        break missingId;
      }

      id = R.id.tv_auto_mode_tips;
      TextView tvAutoModeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoModeTips == null) {
        break missingId;
      }

      id = R.id.tv_backup_ports;
      TextView tvBackupPorts = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupPorts == null) {
        break missingId;
      }

      id = R.id.tv_bitcoin_pool_address;
      TextView tvBitcoinPoolAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBitcoinPoolAddress == null) {
        break missingId;
      }

      id = R.id.tv_mining_coin;
      TextView tvMiningCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningCoin == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityBitcoinPoolBinding((LinearLayout) rootView, btnBitcoinPoolSave,
          binding_commonToolbar, imgBitcoinPoolCopy, imgQuestion, llayoutMiningCoin, rbtnAuto,
          rbtnBch, rbtnBtc, rbtnManual, rgMiningCoin, rgMiningMode, tvAutoModeTips, tvBackupPorts,
          tvBitcoinPoolAddress, tvMiningCoin);
    }
    // Turns the numeric id of the failed lookup into its full resource name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so a layout that lacks a required view fails at bind time
    // rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
