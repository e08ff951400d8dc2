/*
 * Binds the dialog_date_select layout, which holds a custom DatePicker, a RadioGroup with start
 * and end RadioButtons, a confirm view, a save-time tips text and dialogCancerViewId. inflate
 * builds the view tree and hands it to bind, which looks up all seven IDs in order and builds the
 * instance only when each one is found. The binding only holds the views, so reading the picked
 * date or the checked radio button is up to the caller through these fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.picker.DatePicker;

public final class DialogDateSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own DatePicker, not android.widget.DatePicker, so a view of another class
   * under date_picker2 makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final DatePicker datePicker2;

  @NonNull
  public final TextView dialogCancerViewId;

  /**
   * rbEnd and rbStart get their own fields and lookups, so they can be used without going through
   * rgStartEnd.
   */
  @NonNull
  public final RadioButton rbEnd;

  @NonNull
  public final RadioButton rbStart;

  @NonNull
  public final RadioGroup rgStartEnd;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txSaveTimeTips;

  private DialogDateSelectBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePicker2, @NonNull TextView dialogCancerViewId,
      @NonNull RadioButton rbEnd, @NonNull RadioButton rbStart, @NonNull RadioGroup rgStartEnd,
      @NonNull TextView txConfirm, @NonNull TextView txSaveTimeTips) {
    this.rootView = rootView;
    this.datePicker2 = datePicker2;
    this.dialogCancerViewId = dialogCancerViewId;
    this.rbEnd = rbEnd;
    this.rbStart = rbStart;
    this.rgStartEnd = rgStartEnd;
    this.txConfirm = txConfirm;
    this.txSaveTimeTips = txSaveTimeTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflated root itself is returned. A true attachToParent adds it
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_date_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateSelectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The seven lookups run in field-name order, with date_picker2 first and tx_save_time_tips
      // last, so date_picker2 is the name reported when it and any other view are missing.
      id = R.id.date_picker2;
      DatePicker datePicker2 = ViewBindings.findChildViewById(rootView, id);
      if (datePicker2 == null) {
        break missingId;
      }

      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.rb_end;
      RadioButton rbEnd = ViewBindings.findChildViewById(rootView, id);
      if (rbEnd == null) {
        break missingId;
      }

      id = R.id.rb_start;
      RadioButton rbStart = ViewBindings.findChildViewById(rootView, id);
      if (rbStart == null) {
        break missingId;
      }

      id = R.id.rg_start_end;
      RadioGroup rgStartEnd = ViewBindings.findChildViewById(rootView, id);
      if (rgStartEnd == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_save_time_tips;
      TextView txSaveTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (txSaveTimeTips == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and runs only after all seven lookups succeed.
      return new DialogDateSelectBinding((LinearLayout) rootView, datePicker2, dialogCancerViewId,
          rbEnd, rbStart, rgStartEnd, txConfirm, txSaveTimeTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
