/*
 * Binds the activity_hash_rate_change_alert layout. Its views include groups named for hashrate
 * fluctuation, hashrate reminder and miner amount, each with an input field, two containers and a
 * help image, along with Switches, tip texts, a save button and a refresh container. inflate
 * creates the view tree and passes its root to bind, which looks up 22 child views and the
 * included title bar by id. A missing view stops bind with a NullPointerException, and a view of
 * the wrong class stops it with a ClassCastException. Callers read and wire the public fields; the
 * binding holds nothing beyond these references.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.EditTextWithCustomFont;

/**
 * Every field is final and set once by the private constructor, which only bind calls.
 */
public final class ActivityHashRateChangeAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  /**
   * Nested binding for the included title bar; its views are reached through it.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final EditTextWithCustomFont editHashrateFluctuation;

  @NonNull
  public final EditTextWithCustomFont editHashrateRemind;

  @NonNull
  public final EditTextWithCustomFont editMinerAmount;

  @NonNull
  public final FrameLayout flayoutHashrateFluctuation;

  /**
   * Declared as a LinearLayout, unlike flayoutMinerAmountEdit, which is a FrameLayout. The view
   * under this id must match, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout flayoutHashrateFluctuationEdit;

  @NonNull
  public final FrameLayout flayoutHashrateRemind;

  @NonNull
  public final LinearLayout flayoutHashrateRemindEdit;

  @NonNull
  public final FrameLayout flayoutMinerAmount;

  @NonNull
  public final FrameLayout flayoutMinerAmountEdit;

  /**
   * Only found and exposed here; refresh listeners and spinner state are left to callers.
   */
  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final AppCompatImageView imgHashrateFluctuationQuestion;

  @NonNull
  public final AppCompatImageView imgHashrateQuestion;

  @NonNull
  public final AppCompatImageView imgMinerAmountQuestion;

  /**
   * These are android.widget.Switch, so the layout must use that class or a subclass for all three
   * switch ids.
   */
  @NonNull
  public final Switch switchHashrate;

  @NonNull
  public final Switch switchHashrateFluctuation;

  @NonNull
  public final Switch switchMinerAmount;

  @NonNull
  public final AppCompatTextView tvHashrateRemindUnit;

  @NonNull
  public final TextView tvHashrateTip1;

  @NonNull
  public final TextView tvHashrateTip2;

  @NonNull
  public final TextView tvHashrateTip3;

  @NonNull
  public final TextView tvToRemindNotification;

  /**
   * Parameter order must match the call in bind. Several parameters share a type, such as the
   * three Switch and three EditTextWithCustomFont ones, so swapping two would still compile but
   * bind the wrong views.
   */
  private ActivityHashRateChangeAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSave, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull EditTextWithCustomFont editHashrateFluctuation,
      @NonNull EditTextWithCustomFont editHashrateRemind,
      @NonNull EditTextWithCustomFont editMinerAmount,
      @NonNull FrameLayout flayoutHashrateFluctuation,
      @NonNull LinearLayout flayoutHashrateFluctuationEdit,
      @NonNull FrameLayout flayoutHashrateRemind, @NonNull LinearLayout flayoutHashrateRemindEdit,
      @NonNull FrameLayout flayoutMinerAmount, @NonNull FrameLayout flayoutMinerAmountEdit,
      @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull AppCompatImageView imgHashrateFluctuationQuestion,
      @NonNull AppCompatImageView imgHashrateQuestion,
      @NonNull AppCompatImageView imgMinerAmountQuestion, @NonNull Switch switchHashrate,
      @NonNull Switch switchHashrateFluctuation, @NonNull Switch switchMinerAmount,
      @NonNull AppCompatTextView tvHashrateRemindUnit, @NonNull TextView tvHashrateTip1,
      @NonNull TextView tvHashrateTip2, @NonNull TextView tvHashrateTip3,
      @NonNull TextView tvToRemindNotification) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.commonToolbar = commonToolbar;
    this.editHashrateFluctuation = editHashrateFluctuation;
    this.editHashrateRemind = editHashrateRemind;
    this.editMinerAmount = editMinerAmount;
    this.flayoutHashrateFluctuation = flayoutHashrateFluctuation;
    this.flayoutHashrateFluctuationEdit = flayoutHashrateFluctuationEdit;
    this.flayoutHashrateRemind = flayoutHashrateRemind;
    this.flayoutHashrateRemindEdit = flayoutHashrateRemindEdit;
    this.flayoutMinerAmount = flayoutMinerAmount;
    this.flayoutMinerAmountEdit = flayoutMinerAmountEdit;
    this.idRefreshLayout = idRefreshLayout;
    this.imgHashrateFluctuationQuestion = imgHashrateFluctuationQuestion;
    this.imgHashrateQuestion = imgHashrateQuestion;
    this.imgMinerAmountQuestion = imgMinerAmountQuestion;
    this.switchHashrate = switchHashrate;
    this.switchHashrateFluctuation = switchHashrateFluctuation;
    this.switchMinerAmount = switchMinerAmount;
    this.tvHashrateRemindUnit = tvHashrateRemindUnit;
    this.tvHashrateTip1 = tvHashrateTip1;
    this.tvHashrateTip2 = tvHashrateTip2;
    this.tvHashrateTip3 = tvHashrateTip3;
    this.tvToRemindNotification = tvToRemindNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, typed as LinearLayout through a covariant override of
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static ActivityHashRateChangeAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHashRateChangeAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root, so bind always receives that
    // root even when it is attached to parent afterwards.
    View root = inflater.inflate(R.layout.activity_hash_rate_change_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHashRateChangeAlertBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups follow field order, with btn_save first, and the first missing id ends the block.
    // Example: a layout without switch_hashrate passes the first 15 lookups, id becomes
    // R.id.switch_hashrate, and the exception names it without checking the seven lookups after
    // it.
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // Looked up as a plain View because it is the root of an included layout; its children are
      // resolved by CommonTitleBarBinding.bind.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Built partway through the lookups, so any failure inside the title bar binding is raised
      // before any edit field is checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edit_hashrate_fluctuation;
      // The target type comes from this local's declaration, so a view of another class under this
      // id throws ClassCastException here instead of reaching the null check.
      EditTextWithCustomFont editHashrateFluctuation = ViewBindings.findChildViewById(rootView, id);
      if (editHashrateFluctuation == null) {
        break missingId;
      }

      id = R.id.edit_hashrate_remind;
      EditTextWithCustomFont editHashrateRemind = ViewBindings.findChildViewById(rootView, id);
      if (editHashrateRemind == null) {
        break missingId;
      }

      id = R.id.edit_miner_amount;
      EditTextWithCustomFont editMinerAmount = ViewBindings.findChildViewById(rootView, id);
      if (editMinerAmount == null) {
        break missingId;
      }

      id = R.id.flayout_hashrate_fluctuation;
      FrameLayout flayoutHashrateFluctuation = ViewBindings.findChildViewById(rootView, id);
      if (flayoutHashrateFluctuation == null) {
        break missingId;
      }

      id = R.id.flayout_hashrate_fluctuation_edit;
      LinearLayout flayoutHashrateFluctuationEdit = ViewBindings.findChildViewById(rootView, id);
      if (flayoutHashrateFluctuationEdit == null) {
        break missingId;
      }

      id = R.id.flayout_hashrate_remind;
      FrameLayout flayoutHashrateRemind = ViewBindings.findChildViewById(rootView, id);
      if (flayoutHashrateRemind == null) {
        break missingId;
      }

      id = R.id.flayout_hashrate_remind_edit;
      LinearLayout flayoutHashrateRemindEdit = ViewBindings.findChildViewById(rootView, id);
      if (flayoutHashrateRemindEdit == null) {
        break missingId;
      }

      id = R.id.flayout_miner_amount;
      FrameLayout flayoutMinerAmount = ViewBindings.findChildViewById(rootView, id);
      if (flayoutMinerAmount == null) {
        break missingId;
      }

      id = R.id.flayout_miner_amount_edit;
      FrameLayout flayoutMinerAmountEdit = ViewBindings.findChildViewById(rootView, id);
      if (flayoutMinerAmountEdit == null) {
        break missingId;
      }

      id = R.id.id_refresh_layout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.img_hashrate_fluctuation_question;
      AppCompatImageView imgHashrateFluctuationQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgHashrateFluctuationQuestion == null) {
        break missingId;
      }

      id = R.id.img_hashrate_question;
      AppCompatImageView imgHashrateQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgHashrateQuestion == null) {
        break missingId;
      }

      id = R.id.img_miner_amount_question;
      AppCompatImageView imgMinerAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgMinerAmountQuestion == null) {
        break missingId;
      }

      id = R.id.switch_hashrate;
      // Typed as android.widget.Switch, so a SwitchCompat or a Material switch under this id,
      // which do not extend it, would fail the cast.
      Switch switchHashrate = ViewBindings.findChildViewById(rootView, id);
      if (switchHashrate == null) {
        break missingId;
      }

      id = R.id.switch_hashrate_fluctuation;
      Switch switchHashrateFluctuation = ViewBindings.findChildViewById(rootView, id);
      if (switchHashrateFluctuation == null) {
        break missingId;
      }

      id = R.id.switch_miner_amount;
      Switch switchMinerAmount = ViewBindings.findChildViewById(rootView, id);
      if (switchMinerAmount == null) {
        break missingId;
      }

      id = R.id.tv_hashrate_remind_unit;
      // Needs an AppCompatTextView or a subclass, while the tip fields below accept any TextView.
      AppCompatTextView tvHashrateRemindUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrateRemindUnit == null) {
        break missingId;
      }

      id = R.id.tv_hashrate_tip1;
      // Each tip id is required on its own, so removing any one of them from the layout makes bind
      // throw.
      TextView tvHashrateTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrateTip1 == null) {
        break missingId;
      }

      id = R.id.tv_hashrate_tip2;
      TextView tvHashrateTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrateTip2 == null) {
        break missingId;
      }

      id = R.id.tv_hashrate_tip3;
      TextView tvHashrateTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrateTip3 == null) {
        break missingId;
      }

      id = R.id.tv_to_remind_notification;
      TextView tvToRemindNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvToRemindNotification == null) {
        break missingId;
      }

      // All 23 lookups have succeeded when this runs. The root cast to LinearLayout is the last
      // check and throws ClassCastException for any other root class.
      return new ActivityHashRateChangeAlertBinding((LinearLayout) rootView, btnSave,
          binding_commonToolbar, editHashrateFluctuation, editHashrateRemind, editMinerAmount,
          flayoutHashrateFluctuation, flayoutHashrateFluctuationEdit, flayoutHashrateRemind,
          flayoutHashrateRemindEdit, flayoutMinerAmount, flayoutMinerAmountEdit, idRefreshLayout,
          imgHashrateFluctuationQuestion, imgHashrateQuestion, imgMinerAmountQuestion,
          switchHashrate, switchHashrateFluctuation, switchMinerAmount, tvHashrateRemindUnit,
          tvHashrateTip1, tvHashrateTip2, tvHashrateTip3, tvToRemindNotification);
    }
    // id still holds the value set just before the failing lookup, so the exception names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
