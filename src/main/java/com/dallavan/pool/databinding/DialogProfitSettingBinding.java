/*
 * Binds the dialog_profit_setting layout to typed fields: three text views, one image view, three
 * radio buttons and a radio group, all under a LinearLayout root. inflate builds the tree and
 * hands its root to bind, which looks up all eight children by id. The binding is built only if
 * each child is present. A missing child stops the lookup at once and ends in a
 * NullPointerException naming its resource, so no partly filled binding can exist.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogProfitSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  /**
   * Typed as AppCompatImageView, so the layout entry at dialog_img_about_profit_setting must be
   * that class or a subclass of it. Otherwise bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView dialogImgAboutProfitSetting;

  @NonNull
  public final TextView dialogProfitConfirm;

  /**
   * The three radio buttons and dialogRgProfitSetting are found by separate lookups. Nothing here
   * checks that the buttons sit inside that group.
   */
  @NonNull
  public final RadioButton dialogRbPplns;

  @NonNull
  public final RadioButton dialogRbPpsPlus;

  @NonNull
  public final RadioButton dialogRbSolo;

  @NonNull
  public final RadioGroup dialogRgProfitSetting;

  @NonNull
  public final TextView tvSettlementRemind;

  private DialogProfitSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId,
      @NonNull AppCompatImageView dialogImgAboutProfitSetting,
      @NonNull TextView dialogProfitConfirm, @NonNull RadioButton dialogRbPplns,
      @NonNull RadioButton dialogRbPpsPlus, @NonNull RadioButton dialogRbSolo,
      @NonNull RadioGroup dialogRgProfitSetting,
      @NonNull TextView tvSettlementRemind) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.dialogImgAboutProfitSetting = dialogImgAboutProfitSetting;
    this.dialogProfitConfirm = dialogProfitConfirm;
    this.dialogRbPplns = dialogRbPplns;
    this.dialogRbPpsPlus = dialogRbPpsPlus;
    this.dialogRbSolo = dialogRbSolo;
    this.dialogRgProfitSetting = dialogRgProfitSetting;
    this.tvSettlementRemind = tvSettlementRemind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root that bind expects. A
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_profit_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfitSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Checks follow this order. If dialog_rb_solo and tv_settlement_remind are both absent, the
    // exit happens at dialog_rb_solo and only that id reaches the message.
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.dialog_img_about_profit_setting;
      AppCompatImageView dialogImgAboutProfitSetting = ViewBindings.findChildViewById(rootView, id);
      if (dialogImgAboutProfitSetting == null) {
        break missingId;
      }

      id = R.id.dialog_profit_confirm;
      TextView dialogProfitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfitConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_rb_pplns;
      RadioButton dialogRbPplns = ViewBindings.findChildViewById(rootView, id);
      if (dialogRbPplns == null) {
        break missingId;
      }

      id = R.id.dialog_rb_pps_plus;
      RadioButton dialogRbPpsPlus = ViewBindings.findChildViewById(rootView, id);
      if (dialogRbPpsPlus == null) {
        break missingId;
      }

      id = R.id.dialog_rb_solo;
      RadioButton dialogRbSolo = ViewBindings.findChildViewById(rootView, id);
      if (dialogRbSolo == null) {
        break missingId;
      }

      id = R.id.dialog_rg_profit_setting;
      RadioGroup dialogRgProfitSetting = ViewBindings.findChildViewById(rootView, id);
      if (dialogRgProfitSetting == null) {
        break missingId;
      }

      id = R.id.tv_settlement_remind;
      TextView tvSettlementRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvSettlementRemind == null) {
        break missingId;
      }
      // Reached only after all eight lookups succeed. The root must be a LinearLayout for this
      // cast to pass.
      return new DialogProfitSettingBinding((LinearLayout) rootView, dialogCancerViewId,
          dialogImgAboutProfitSetting, dialogProfitConfirm, dialogRbPplns, dialogRbPpsPlus,
          dialogRbSolo, dialogRgProfitSetting, tvSettlementRemind);
    }
    // getResourceName turns the leftover id into its full resource name for the message. The
    // failure is raised as a NullPointerException, as in the other bindings in this package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
