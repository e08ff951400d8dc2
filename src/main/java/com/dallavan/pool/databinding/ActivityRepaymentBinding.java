/*
 * Holds typed references to every view the repayment screen's layout needs, so screen code can
 * reach them without repeated lookups. inflate builds the view tree from
 * R.layout.activity_repayment, can add it to a parent, and hands the root to bind. bind looks up
 * each required child by ID in a fixed order and builds an instance only once all are found; the
 * first absent ID ends the search with an exception. Every field is final and set once by the
 * private constructor, so inflate and bind are the only ways to get an instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Exposes 26 public view fields plus the root; the toolbar is kept as a nested
 * CommonTitleBarBinding rather than a raw view, so its own children are reached through that
 * object.
 */
public final class ActivityRepaymentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a LinearLayout because bind
   * casts the root to that type before constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirmPayment;

  @NonNull
  public final ConstraintLayout clayoutDelegateAmount;

  @NonNull
  public final ConstraintLayout clayoutEstimatedRepayment;

  @NonNull
  public final ConstraintLayout clayoutPledgeRate;

  @NonNull
  public final ConstraintLayout clayoutRepayment;

  /**
   * A nested binding, not a view: bind finds the toolbar's view by ID and passes it to
   * CommonTitleBarBinding.bind, storing the result.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final CustomEditText edtDelegateAmount;

  @NonNull
  public final CustomEditText edtRepaymentAmount;

  @NonNull
  public final AppCompatImageView imgDelegateCoin;

  @NonNull
  public final AppCompatImageView imgRepaymentCoin;

  @NonNull
  public final TextView tvAvailableBalance;

  @NonNull
  public final TextView tvDelegateAmountWord;

  @NonNull
  public final TextView tvDelegateCurrency;

  @NonNull
  public final TextView tvDelegateTip;

  @NonNull
  public final TextViewWithCustomFont tvEstimatedRepaymentAmount;

  @NonNull
  public final TextView tvEstimatedRepaymentCurrency;

  @NonNull
  public final TextView tvEstimatedRepaymentWord;

  @NonNull
  public final TextViewWithCustomFont tvPledgeRate;

  @NonNull
  public final TextView tvPledgeRateWord;

  @NonNull
  public final TextView tvPledgeRepaymentTip;

  @NonNull
  public final TextView tvPledgedAssets;

  @NonNull
  public final TextView tvRepaymentAmountTip;

  @NonNull
  public final TextView tvRepaymentAmountWord;

  @NonNull
  public final TextView tvRepaymentCurrency;

  @NonNull
  public final TextView tvRepaymentInfo;

  @NonNull
  public final TextView tvRepaymentType;

  /**
   * Private so every instance comes from bind, which has already checked each argument for null.
   * The parameter order must match the call in bind exactly: many parameters share the type
   * TextView, so a swapped pair would still compile but wire the wrong views to the fields.
   */
  private ActivityRepaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirmPayment, @NonNull ConstraintLayout clayoutDelegateAmount,
      @NonNull ConstraintLayout clayoutEstimatedRepayment,
      @NonNull ConstraintLayout clayoutPledgeRate, @NonNull ConstraintLayout clayoutRepayment,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull CustomEditText edtDelegateAmount,
      @NonNull CustomEditText edtRepaymentAmount, @NonNull AppCompatImageView imgDelegateCoin,
      @NonNull AppCompatImageView imgRepaymentCoin, @NonNull TextView tvAvailableBalance,
      @NonNull TextView tvDelegateAmountWord, @NonNull TextView tvDelegateCurrency,
      @NonNull TextView tvDelegateTip,
      @NonNull TextViewWithCustomFont tvEstimatedRepaymentAmount,
      @NonNull TextView tvEstimatedRepaymentCurrency,
      @NonNull TextView tvEstimatedRepaymentWord,
      @NonNull TextViewWithCustomFont tvPledgeRate, @NonNull TextView tvPledgeRateWord,
      @NonNull TextView tvPledgeRepaymentTip, @NonNull TextView tvPledgedAssets,
      @NonNull TextView tvRepaymentAmountTip, @NonNull TextView tvRepaymentAmountWord,
      @NonNull TextView tvRepaymentCurrency, @NonNull TextView tvRepaymentInfo,
      @NonNull TextView tvRepaymentType) {
    this.rootView = rootView;
    this.btnConfirmPayment = btnConfirmPayment;
    this.clayoutDelegateAmount = clayoutDelegateAmount;
    this.clayoutEstimatedRepayment = clayoutEstimatedRepayment;
    this.clayoutPledgeRate = clayoutPledgeRate;
    this.clayoutRepayment = clayoutRepayment;
    this.commonToolbar = commonToolbar;
    this.edtDelegateAmount = edtDelegateAmount;
    this.edtRepaymentAmount = edtRepaymentAmount;
    this.imgDelegateCoin = imgDelegateCoin;
    this.imgRepaymentCoin = imgRepaymentCoin;
    this.tvAvailableBalance = tvAvailableBalance;
    this.tvDelegateAmountWord = tvDelegateAmountWord;
    this.tvDelegateCurrency = tvDelegateCurrency;
    this.tvDelegateTip = tvDelegateTip;
    this.tvEstimatedRepaymentAmount = tvEstimatedRepaymentAmount;
    this.tvEstimatedRepaymentCurrency = tvEstimatedRepaymentCurrency;
    this.tvEstimatedRepaymentWord = tvEstimatedRepaymentWord;
    this.tvPledgeRate = tvPledgeRate;
    this.tvPledgeRateWord = tvPledgeRateWord;
    this.tvPledgeRepaymentTip = tvPledgeRepaymentTip;
    this.tvPledgedAssets = tvPledgedAssets;
    this.tvRepaymentAmountTip = tvRepaymentAmountTip;
    this.tvRepaymentAmountWord = tvRepaymentAmountWord;
    this.tvRepaymentCurrency = tvRepaymentCurrency;
    this.tvRepaymentInfo = tvRepaymentInfo;
    this.tvRepaymentType = tvRepaymentType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container; use
    // the three-argument form when the view will sit in a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent, if given, only supplies layout params for
    // the root. Attaching is done by hand next because inflate with attach true returns the parent
    // instead of the inflated root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_repayment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepaymentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the view that was not
    // found, which the code after the block turns into the error message.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the throw. Lookups run in a fixed order and stop at the first miss, so if both
    // clayoutPledgeRate and tvRepaymentType are absent, the error names only clayoutPledgeRate.
    missingId: {
      id = R.id.btnConfirmPayment;
      // findChildViewById searches the views below rootView and returns null rather than throwing
      // when the ID is absent. Its result is assigned to the declared type, so a view of another
      // class carrying this ID fails with a ClassCastException instead of reaching the null check.
      TextView btnConfirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPayment == null) {
        break missingId;
      }

      id = R.id.clayoutDelegateAmount;
      ConstraintLayout clayoutDelegateAmount = ViewBindings.findChildViewById(rootView, id);
      if (clayoutDelegateAmount == null) {
        break missingId;
      }

      id = R.id.clayoutEstimatedRepayment;
      ConstraintLayout clayoutEstimatedRepayment = ViewBindings.findChildViewById(rootView, id);
      if (clayoutEstimatedRepayment == null) {
        break missingId;
      }

      id = R.id.clayoutPledgeRate;
      ConstraintLayout clayoutPledgeRate = ViewBindings.findChildViewById(rootView, id);
      if (clayoutPledgeRate == null) {
        break missingId;
      }

      id = R.id.clayoutRepayment;
      ConstraintLayout clayoutRepayment = ViewBindings.findChildViewById(rootView, id);
      if (clayoutRepayment == null) {
        break missingId;
      }

      id = R.id.commonToolbar;
      // Looked up as a plain View because only the nested binding is stored; the null check has to
      // come before CommonTitleBarBinding.bind, which takes a non-null view.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edtDelegateAmount;
      CustomEditText edtDelegateAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtDelegateAmount == null) {
        break missingId;
      }

      id = R.id.edtRepaymentAmount;
      CustomEditText edtRepaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtRepaymentAmount == null) {
        break missingId;
      }

      id = R.id.imgDelegateCoin;
      AppCompatImageView imgDelegateCoin = ViewBindings.findChildViewById(rootView, id);
      if (imgDelegateCoin == null) {
        break missingId;
      }

      id = R.id.imgRepaymentCoin;
      AppCompatImageView imgRepaymentCoin = ViewBindings.findChildViewById(rootView, id);
      if (imgRepaymentCoin == null) {
        break missingId;
      }

      id = R.id.tvAvailableBalance;
      TextView tvAvailableBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableBalance == null) {
        break missingId;
      }

      id = R.id.tvDelegateAmountWord;
      TextView tvDelegateAmountWord = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegateAmountWord == null) {
        break missingId;
      }

      id = R.id.tvDelegateCurrency;
      TextView tvDelegateCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegateCurrency == null) {
        break missingId;
      }

      id = R.id.tvDelegateTip;
      TextView tvDelegateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegateTip == null) {
        break missingId;
      }

      id = R.id.tvEstimatedRepaymentAmount;
      TextViewWithCustomFont tvEstimatedRepaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedRepaymentAmount == null) {
        break missingId;
      }

      id = R.id.tvEstimatedRepaymentCurrency;
      TextView tvEstimatedRepaymentCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedRepaymentCurrency == null) {
        break missingId;
      }

      id = R.id.tvEstimatedRepaymentWord;
      TextView tvEstimatedRepaymentWord = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedRepaymentWord == null) {
        break missingId;
      }

      id = R.id.tvPledgeRate;
      TextViewWithCustomFont tvPledgeRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPledgeRate == null) {
        break missingId;
      }

      id = R.id.tvPledgeRateWord;
      TextView tvPledgeRateWord = ViewBindings.findChildViewById(rootView, id);
      if (tvPledgeRateWord == null) {
        break missingId;
      }

      id = R.id.tvPledgeRepaymentTip;
      TextView tvPledgeRepaymentTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPledgeRepaymentTip == null) {
        break missingId;
      }

      id = R.id.tvPledgedAssets;
      TextView tvPledgedAssets = ViewBindings.findChildViewById(rootView, id);
      if (tvPledgedAssets == null) {
        break missingId;
      }

      id = R.id.tvRepaymentAmountTip;
      TextView tvRepaymentAmountTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentAmountTip == null) {
        break missingId;
      }

      id = R.id.tvRepaymentAmountWord;
      TextView tvRepaymentAmountWord = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentAmountWord == null) {
        break missingId;
      }

      id = R.id.tvRepaymentCurrency;
      TextView tvRepaymentCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentCurrency == null) {
        break missingId;
      }

      id = R.id.tvRepaymentInfo;
      TextView tvRepaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentInfo == null) {
        break missingId;
      }

      // Last lookup; if it fails, id still holds R.id.tvRepaymentType when control reaches the
      // throw.
      id = R.id.tvRepaymentType;
      TextView tvRepaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tvRepaymentType == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The cast needs the layout's root to be a
      // LinearLayout; any other root type throws ClassCastException here, after every child was
      // already found.
      return new ActivityRepaymentBinding((LinearLayout) rootView, btnConfirmPayment,
          clayoutDelegateAmount, clayoutEstimatedRepayment, clayoutPledgeRate, clayoutRepayment,
          binding_commonToolbar, edtDelegateAmount, edtRepaymentAmount, imgDelegateCoin,
          imgRepaymentCoin, tvAvailableBalance, tvDelegateAmountWord, tvDelegateCurrency,
          tvDelegateTip, tvEstimatedRepaymentAmount, tvEstimatedRepaymentCurrency,
          tvEstimatedRepaymentWord, tvPledgeRate, tvPledgeRateWord, tvPledgeRepaymentTip,
          tvPledgedAssets, tvRepaymentAmountTip, tvRepaymentAmountWord, tvRepaymentCurrency,
          tvRepaymentInfo, tvRepaymentType);
    }
    // getResourceName returns the package:type/entry form. For example, a missing tvRepaymentType
    // gives "Missing required view with ID: com.dallavan.pool:id/tvRepaymentType".
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException carrying the resource name, so a layout missing any
    // required view fails at bind time rather than leaving null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
