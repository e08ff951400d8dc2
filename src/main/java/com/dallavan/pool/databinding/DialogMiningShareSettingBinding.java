/*
 * Binds the views of the dialog_mining_share_setting layout to typed fields, so callers reach each
 * checkbox, text field and label without doing their own lookups. Both inflate overloads build the
 * view tree from that layout and pass its root to bind. bind finds every required child by id in a
 * fixed order and hands them all to the private constructor. A binding exists only when all
 * fifteen child views were found; otherwise bind throws before any object is made. The fields
 * never change after construction, so the binding stays tied to the one tree it was built from.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.EditTextWithCustomFont;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class DialogMiningShareSettingBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, and getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cboxBel;

  @NonNull
  public final CheckBox cboxDoge;

  @NonNull
  public final CheckBox cboxFb;

  @NonNull
  public final EditText dialogAcceptUser;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final EditText dialogEtRemark;

  @NonNull
  public final LinearLayout dialogFlayoutSharePercent;

  @NonNull
  public final TextView dialogMiningShareConfirm;

  @NonNull
  public final TextView dialogMiningShareTip1;

  @NonNull
  public final TextView dialogMiningShareTip2;

  @NonNull
  public final TextView dialogMiningShareTip3;

  @NonNull
  public final TextView dialogMiningShareTitle;

  /**
   * The field is typed as EditTextWithCustomFont, so the layout must use that class, or a subclass
   * of it, at dialog_share_percent. Otherwise the implicit cast in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final EditTextWithCustomFont dialogSharePercent;

  @NonNull
  public final LinearLayout llayoutJointMining;

  @NonNull
  public final TextView tvJointMiningTitle;

  private DialogMiningShareSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cboxBel, @NonNull CheckBox cboxDoge, @NonNull CheckBox cboxFb,
      @NonNull EditText dialogAcceptUser, @NonNull TextView dialogCancerViewId,
      @NonNull EditText dialogEtRemark, @NonNull LinearLayout dialogFlayoutSharePercent,
      @NonNull TextView dialogMiningShareConfirm, @NonNull TextView dialogMiningShareTip1,
      @NonNull TextView dialogMiningShareTip2, @NonNull TextView dialogMiningShareTip3,
      @NonNull TextView dialogMiningShareTitle,
      @NonNull EditTextWithCustomFont dialogSharePercent, @NonNull LinearLayout llayoutJointMining,
      @NonNull TextView tvJointMiningTitle) {
    this.rootView = rootView;
    this.cboxBel = cboxBel;
    this.cboxDoge = cboxDoge;
    this.cboxFb = cboxFb;
    this.dialogAcceptUser = dialogAcceptUser;
    this.dialogCancerViewId = dialogCancerViewId;
    this.dialogEtRemark = dialogEtRemark;
    this.dialogFlayoutSharePercent = dialogFlayoutSharePercent;
    this.dialogMiningShareConfirm = dialogMiningShareConfirm;
    this.dialogMiningShareTip1 = dialogMiningShareTip1;
    this.dialogMiningShareTip2 = dialogMiningShareTip2;
    this.dialogMiningShareTip3 = dialogMiningShareTip3;
    this.dialogMiningShareTitle = dialogMiningShareTitle;
    this.dialogSharePercent = dialogSharePercent;
    this.llayoutJointMining = llayoutJointMining;
    this.tvJointMiningTitle = tvJointMiningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attach. The root's layout params then come from
   * no parent, so the caller must place the returned root itself.
   */
  @NonNull
  public static DialogMiningShareSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMiningShareSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root rather than the parent.
    // That root is what bind needs. The parent is still passed so the root's layout params fit it.
    View root = inflater.inflate(R.layout.dialog_mining_share_setting, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child under rootView in the order below and stops at the first absent one. For
   * example, if both cbox_doge and cbox_fb are missing, id still holds cbox_doge when the block is
   * left, so only that name is reported.
   */
  @NonNull
  public static DialogMiningShareSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cbox_bel;
      CheckBox cboxBel = ViewBindings.findChildViewById(rootView, id);
      if (cboxBel == null) {
        break missingId;
      }

      id = R.id.cbox_doge;
      CheckBox cboxDoge = ViewBindings.findChildViewById(rootView, id);
      if (cboxDoge == null) {
        break missingId;
      }

      id = R.id.cbox_fb;
      CheckBox cboxFb = ViewBindings.findChildViewById(rootView, id);
      if (cboxFb == null) {
        break missingId;
      }

      id = R.id.dialog_accept_user;
      EditText dialogAcceptUser = ViewBindings.findChildViewById(rootView, id);
      if (dialogAcceptUser == null) {
        break missingId;
      }

      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.dialog_et_remark;
      EditText dialogEtRemark = ViewBindings.findChildViewById(rootView, id);
      if (dialogEtRemark == null) {
        break missingId;
      }

      id = R.id.dialog_flayout_share_percent;
      LinearLayout dialogFlayoutSharePercent = ViewBindings.findChildViewById(rootView, id);
      if (dialogFlayoutSharePercent == null) {
        break missingId;
      }

      id = R.id.dialog_mining_share_confirm;
      TextView dialogMiningShareConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogMiningShareConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_mining_share_tip_1;
      TextView dialogMiningShareTip1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMiningShareTip1 == null) {
        break missingId;
      }

      id = R.id.dialog_mining_share_tip_2;
      TextView dialogMiningShareTip2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMiningShareTip2 == null) {
        break missingId;
      }

      id = R.id.dialog_mining_share_tip_3;
      TextView dialogMiningShareTip3 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMiningShareTip3 == null) {
        break missingId;
      }

      id = R.id.dialog_mining_share_title;
      TextView dialogMiningShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogMiningShareTitle == null) {
        break missingId;
      }

      id = R.id.dialog_share_percent;
      EditTextWithCustomFont dialogSharePercent = ViewBindings.findChildViewById(rootView, id);
      if (dialogSharePercent == null) {
        break missingId;
      }

      id = R.id.llayout_joint_mining;
      LinearLayout llayoutJointMining = ViewBindings.findChildViewById(rootView, id);
      if (llayoutJointMining == null) {
        break missingId;
      }

      id = R.id.tv_joint_mining_title;
      TextView tvJointMiningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJointMiningTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the given root to be a
      // LinearLayout, so a tree with a different root type throws ClassCastException here.
      return new DialogMiningShareSettingBinding((LinearLayout) rootView, cboxBel, cboxDoge, cboxFb,
          dialogAcceptUser, dialogCancerViewId, dialogEtRemark, dialogFlayoutSharePercent,
          dialogMiningShareConfirm, dialogMiningShareTip1, dialogMiningShareTip2,
          dialogMiningShareTip3, dialogMiningShareTitle, dialogSharePercent, llayoutJointMining,
          tvJointMiningTitle);
    }
    // Turns the numeric id left over from the failed lookup into its full resource name, so the
    // message points at the layout entry that is absent or carries a different id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
