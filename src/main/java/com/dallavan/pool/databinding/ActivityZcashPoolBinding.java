/*
 * Binds a LinearLayout-rooted layout to eight typed fields: five TextViews, an ImageView, a
 * RadioGroup and a nested title bar binding. The inflate overloads read the layout and give its
 * root to bind. bind looks each child up by id, builds the title bar's binding from the view it
 * finds, and calls the private constructor only when nothing was missing. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityZcashPoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout element must be a TextView or a subclass of it; the lookup
   * result is assigned to this type in bind.
   */
  @NonNull
  public final TextView btnBitcoinPoolSave;

  /**
   * A binding rather than a view; the title bar's children are reached through it.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView imgBitcoinPoolCopy;

  @NonNull
  public final RadioGroup rgMiningCoin;

  @NonNull
  public final TextView tvBackupPorts;

  @NonNull
  public final TextView tvBitcoinPoolAddress;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvMiningCoin;

  /**
   * Private, so bind is the only caller; several arguments share the TextView type, so their order
   * must match the field assignments exactly or fields would hold the wrong views.
   */
  private ActivityZcashPoolBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBitcoinPoolSave, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ImageView imgBitcoinPoolCopy, @NonNull RadioGroup rgMiningCoin,
      @NonNull TextView tvBackupPorts, @NonNull TextView tvBitcoinPoolAddress,
      @NonNull TextView tvManual, @NonNull TextView tvMiningCoin) {
    this.rootView = rootView;
    this.btnBitcoinPoolSave = btnBitcoinPoolSave;
    this.commonToolbar = commonToolbar;
    this.imgBitcoinPoolCopy = imgBitcoinPoolCopy;
    this.rgMiningCoin = rgMiningCoin;
    this.tvBackupPorts = tvBackupPorts;
    this.tvBitcoinPoolAddress = tvBitcoinPoolAddress;
    this.tvManual = tvManual;
    this.tvMiningCoin = tvMiningCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZcashPoolBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached and the root's XML layout params are not built.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZcashPoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately after inflating with false keeps parent available for layout params;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_zcash_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZcashPoolBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null leaves the block, so the exception names only the earliest missing id, with
    // the save view checked first and the toolbar second.
    missingId: {
      id = R.id.btn_bitcoin_pool_save;
      TextView btnBitcoinPoolSave = ViewBindings.findChildViewById(rootView, id);
      if (btnBitcoinPoolSave == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar view is found, before the remaining
      // five lookups run.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.img_bitcoin_pool_copy;
      ImageView imgBitcoinPoolCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgBitcoinPoolCopy == null) {
        break missingId;
      }

      id = R.id.rg_mining_coin;
      RadioGroup rgMiningCoin = ViewBindings.findChildViewById(rootView, id);
      if (rgMiningCoin == null) {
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

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_mining_coin;
      TextView tvMiningCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningCoin == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityZcashPoolBinding((LinearLayout) rootView, btnBitcoinPoolSave,
          binding_commonToolbar, imgBitcoinPoolCopy, rgMiningCoin, tvBackupPorts,
          tvBitcoinPoolAddress, tvManual, tvMiningCoin);
    }
    // id still holds the lookup that failed, and getResourceName gives its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
