/*
 * Gives typed, ready references to the five views of the dialog_calculator layout: the confirm and
 * title text, dialogCancerViewId, the EditTextWithCustomFont input and the percent-unit label.
 * Both inflate overloads end in bind, which looks up each view by ID. Only after every lookup
 * succeeds does bind call the private constructor, so any instance has every field set.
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
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.EditTextWithCustomFont;

public final class DialogCalculatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCalculatorConfirm;

  @NonNull
  public final TextView dialogCalculatorTitle;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final EditTextWithCustomFont dialogEtCalculatorValue;

  @NonNull
  public final TextView tvPercentUnit;

  private DialogCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCalculatorConfirm, @NonNull TextView dialogCalculatorTitle,
      @NonNull TextView dialogCancerViewId, @NonNull EditTextWithCustomFont dialogEtCalculatorValue,
      @NonNull TextView tvPercentUnit) {
    this.rootView = rootView;
    this.dialogCalculatorConfirm = dialogCalculatorConfirm;
    this.dialogCalculatorTitle = dialogCalculatorTitle;
    this.dialogCancerViewId = dialogCancerViewId;
    this.dialogEtCalculatorValue = dialogEtCalculatorValue;
    this.tvPercentUnit = tvPercentUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the parent only supplies
    // layout params and the inflated root itself is returned and bound. Attaching is done by hand
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalculatorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Any failed lookup breaks out past the constructor while id still holds the ID that was being
    // searched.
    missingId: {
      id = R.id.dialog_calculator_confirm;
      TextView dialogCalculatorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalculatorConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_calculator_title;
      TextView dialogCalculatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalculatorTitle == null) {
        break missingId;
      }

      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.dialog_et_calculator_value;
      // The found view must really be an EditTextWithCustomFont; another class under this ID fails
      // the assignment with ClassCastException.
      EditTextWithCustomFont dialogEtCalculatorValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogEtCalculatorValue == null) {
        break missingId;
      }

      id = R.id.tv_percent_unit;
      TextView tvPercentUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentUnit == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, and it is only reached once all five
      // lookups have succeeded.
      return new DialogCalculatorBinding((LinearLayout) rootView, dialogCalculatorConfirm,
          dialogCalculatorTitle, dialogCancerViewId, dialogEtCalculatorValue, tvPercentUnit);
    }
    // Example: with dialog_et_calculator_value and tv_percent_unit both absent, the fourth check
    // exits first, so the message names dialog_et_calculator_value in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
