/*
 * Builds one object whose final fields hold every view that the activity_deposit layout exposes.
 * Either inflate overload creates the tree and hands its root to bind. bind resolves each id in a
 * fixed order, wraps the toolbar in its own nested binding, and constructs the holder only when
 * all lookups succeed. The instance never changes after construction, so each field refers to a
 * view inside the tree that getRoot returns.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityDepositBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree. bind casts it to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxKnowRisk;

  /**
   * Holds a nested binding for the toolbar view rather than the raw view, so that view's own
   * children are reached through this object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView imgDepositAddressCopy;

  @NonNull
  public final ImageView imgDepositQr;

  @NonNull
  public final LinearLayout llayoutDepositContent;

  @NonNull
  public final LinearLayout llayoutRiskWarning;

  @NonNull
  public final TextView tvChangeBchAddress;

  @NonNull
  public final TextView tvDepositAddress;

  @NonNull
  public final TextView tvDepositInfo;

  @NonNull
  public final TextView tvDepositLtcTip;

  @NonNull
  public final TextView tvDepositNote;

  @NonNull
  public final TextView tvDepositQrTitle;

  @NonNull
  public final TextView tvDepositSmartContractInfo;

  @NonNull
  public final TextView tvRiskContent1;

  @NonNull
  public final TextView tvRiskContent2;

  @NonNull
  public final TextView tvRiskTitle;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Bound from the id tv_faqs. Snake-case ids map to camel-case field names, so search the layout
   * for the underscored form.
   */
  @NonNull
  public final TextView tvFaqs;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found.
   */
  private ActivityDepositBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBoxKnowRisk, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ImageView imgDepositAddressCopy, @NonNull ImageView imgDepositQr,
      @NonNull LinearLayout llayoutDepositContent, @NonNull LinearLayout llayoutRiskWarning,
      @NonNull TextView tvChangeBchAddress, @NonNull TextView tvDepositAddress,
      @NonNull TextView tvDepositInfo, @NonNull TextView tvDepositLtcTip,
      @NonNull TextView tvDepositNote, @NonNull TextView tvDepositQrTitle,
      @NonNull TextView tvDepositSmartContractInfo, @NonNull TextView tvRiskContent1,
      @NonNull TextView tvRiskContent2, @NonNull TextView tvRiskTitle,
      @NonNull TextView tvSubmit,
      @NonNull TextView tvFaqs) {
    this.rootView = rootView;
    this.checkBoxKnowRisk = checkBoxKnowRisk;
    this.commonToolbar = commonToolbar;
    this.imgDepositAddressCopy = imgDepositAddressCopy;
    this.imgDepositQr = imgDepositQr;
    this.llayoutDepositContent = llayoutDepositContent;
    this.llayoutRiskWarning = llayoutRiskWarning;
    this.tvChangeBchAddress = tvChangeBchAddress;
    this.tvDepositAddress = tvDepositAddress;
    this.tvDepositInfo = tvDepositInfo;
    this.tvDepositLtcTip = tvDepositLtcTip;
    this.tvDepositNote = tvDepositNote;
    this.tvDepositQrTitle = tvDepositQrTitle;
    this.tvDepositSmartContractInfo = tvDepositSmartContractInfo;
    this.tvRiskContent1 = tvRiskContent1;
    this.tvRiskContent2 = tvRiskContent2;
    this.tvRiskTitle = tvRiskTitle;
    this.tvSubmit = tvSubmit;
    this.tvFaqs = tvFaqs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent-based layout params are created for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. attachToRoot stays false, and attaching happens
    // below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run top to bottom and stop at the first miss, so only the first absent id is
    // reported. For example, if both imgDepositQr and tvSubmit are missing, the message names
    // imgDepositQr, and tvSubmit is never checked.
    missingId: {
      id = R.id.checkBoxKnowRisk;
      // findChildViewById infers its return type from the assignment. A view of another class
      // under this id fails with ClassCastException here, not with the missing-view message.
      AppCompatCheckBox checkBoxKnowRisk = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxKnowRisk == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // The toolbar is fetched as a plain View because only its presence is checked here. Its
      // inner views are resolved by CommonTitleBarBinding.bind on the next line.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.imgDepositAddressCopy;
      ImageView imgDepositAddressCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgDepositAddressCopy == null) {
        break missingId;
      }

      id = R.id.imgDepositQr;
      ImageView imgDepositQr = ViewBindings.findChildViewById(rootView, id);
      if (imgDepositQr == null) {
        break missingId;
      }

      id = R.id.llayoutDepositContent;
      LinearLayout llayoutDepositContent = ViewBindings.findChildViewById(rootView, id);
      if (llayoutDepositContent == null) {
        break missingId;
      }

      id = R.id.llayoutRiskWarning;
      LinearLayout llayoutRiskWarning = ViewBindings.findChildViewById(rootView, id);
      if (llayoutRiskWarning == null) {
        break missingId;
      }

      id = R.id.tvChangeBchAddress;
      TextView tvChangeBchAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeBchAddress == null) {
        break missingId;
      }

      id = R.id.tvDepositAddress;
      TextView tvDepositAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositAddress == null) {
        break missingId;
      }

      id = R.id.tvDepositInfo;
      TextView tvDepositInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositInfo == null) {
        break missingId;
      }

      id = R.id.tvDepositLtcTip;
      TextView tvDepositLtcTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositLtcTip == null) {
        break missingId;
      }

      id = R.id.tvDepositNote;
      TextView tvDepositNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositNote == null) {
        break missingId;
      }

      id = R.id.tvDepositQrTitle;
      TextView tvDepositQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositQrTitle == null) {
        break missingId;
      }

      id = R.id.tvDepositSmartContractInfo;
      TextView tvDepositSmartContractInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositSmartContractInfo == null) {
        break missingId;
      }

      id = R.id.tvRiskContent1;
      TextView tvRiskContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskContent1 == null) {
        break missingId;
      }

      id = R.id.tvRiskContent2;
      TextView tvRiskContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskContent2 == null) {
        break missingId;
      }

      id = R.id.tvRiskTitle;
      TextView tvRiskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskTitle == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The id is tv_faqs even though the field is tvFaqs.
      id = R.id.tv_faqs;
      TextView tvFaqs = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqs == null) {
        break missingId;
      }
      // Reached only after all eighteen lookups succeed. Arguments must follow the constructor's
      // parameter order, and many share the TextView type, so swapping two of them would still
      // compile but bind the wrong views.
      return new ActivityDepositBinding((LinearLayout) rootView, checkBoxKnowRisk,
          binding_commonToolbar, imgDepositAddressCopy, imgDepositQr, llayoutDepositContent,
          llayoutRiskWarning, tvChangeBchAddress, tvDepositAddress, tvDepositInfo, tvDepositLtcTip,
          tvDepositNote, tvDepositQrTitle, tvDepositSmartContractInfo, tvRiskContent1,
          tvRiskContent2, tvRiskTitle, tvSubmit, tvFaqs);
    }
    // id still holds the value assigned just before the break. getResourceName turns it into the
    // full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
