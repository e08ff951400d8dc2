/*
 * Wraps the dialog_edit layout, which has a LinearLayout root, four TextViews and one
 * CustomEditText, in an object whose public fields give typed access to each view. The inflate
 * overloads build the tree and then delegate to bind. bind resolves the five children one after
 * another, and fills every field or throws. The fields are final, so a binding always points at
 * the same views for as long as it lives.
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
import com.dallavan.pool.widget.textview.CustomEditText;

public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final CustomEditText etInputContent;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txNote;

  @NonNull
  public final TextView txTitle;

  private DialogEditBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancerViewId,
      @NonNull CustomEditText etInputContent, @NonNull TextView txConfirm,
      @NonNull TextView txNote, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.etInputContent = etInputContent;
    this.txConfirm = txConfirm;
    this.txNote = txNote;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, only supplies LayoutParams for the new root. Adding the root to the
    // parent is a separate step, so the view returned is the root itself.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip the constructor call and fall through to the
    // throw below, with id left at the lookup that failed.
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      // The lookup's generic result is cast to CustomEditText on assignment. A view with this id
      // but of another class therefore fails with ClassCastException rather than returning null.
      CustomEditText etInputContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputContent == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_note;
      TextView txNote = ViewBindings.findChildViewById(rootView, id);
      if (txNote == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found, and a root of
      // another type throws ClassCastException here.
      return new DialogEditBinding((LinearLayout) rootView, dialogCancerViewId, etInputContent,
          txConfirm, txNote, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
