/*
 * Binds the smart-pool settings layout: a save button drawn as a TextView, a copy icon, a coin
 * RadioGroup, four text views and the common title bar through its nested binding. Both inflate
 * overloads finish in bind, which resolves the eight children one by one in a fixed order and
 * creates the instance only when all are found. Any absent child ends binding with a
 * NullPointerException naming the first missing ID.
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

public final class ActivitySmartPoolSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBitcoinPoolSave;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView imgPoolAddressCopy;

  @NonNull
  public final RadioGroup rgMiningCoin;

  @NonNull
  public final TextView tvBackupPorts;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvMiningAddress;

  @NonNull
  public final TextView tvMiningCoin;

  /**
   * Fields are final and set once, so a binding always reflects the views bind found at creation.
   */
  private ActivitySmartPoolSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBitcoinPoolSave, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ImageView imgPoolAddressCopy, @NonNull RadioGroup rgMiningCoin,
      @NonNull TextView tvBackupPorts, @NonNull TextView tvManual,
      @NonNull TextView tvMiningAddress, @NonNull TextView tvMiningCoin) {
    this.rootView = rootView;
    this.btnBitcoinPoolSave = btnBitcoinPoolSave;
    this.commonToolbar = commonToolbar;
    this.imgPoolAddressCopy = imgPoolAddressCopy;
    this.rgMiningCoin = rgMiningCoin;
    this.tvBackupPorts = tvBackupPorts;
    this.tvManual = tvManual;
    this.tvMiningAddress = tvMiningAddress;
    this.tvMiningCoin = tvMiningCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartPoolSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartPoolSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself, since attachment is done by addView below; attachToParent
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_smart_pool_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartPoolSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception.
    int id;
    // Order of checks: btn_bitcoin_pool_save, common_toolbar, img_pool_address_copy,
    // rg_mining_coin, tv_backup_ports, tv_manual, tv_mining_address, tv_mining_coin. A layout
    // missing the copy icon and tv_manual reports img_pool_address_copy only.
    missingId: {
      id = R.id.btn_bitcoin_pool_save;
      // The save control is found as a TextView, so the view at this ID must be a TextView or a
      // subclass, otherwise the cast on assignment throws.
      TextView btnBitcoinPoolSave = ViewBindings.findChildViewById(rootView, id);
      if (btnBitcoinPoolSave == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested bind is called here, so its own checks on the title bar's children run before
      // the six lookups that follow.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.img_pool_address_copy;
      ImageView imgPoolAddressCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgPoolAddressCopy == null) {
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

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_mining_address;
      TextView tvMiningAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAddress == null) {
        break missingId;
      }

      id = R.id.tv_mining_coin;
      TextView tvMiningCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningCoin == null) {
        break missingId;
      }

      // Casting to LinearLayout matches the root type that getRoot promises.
      return new ActivitySmartPoolSettingBinding((LinearLayout) rootView, btnBitcoinPoolSave,
          binding_commonToolbar, imgPoolAddressCopy, rgMiningCoin, tvBackupPorts, tvManual,
          tvMiningAddress, tvMiningCoin);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
