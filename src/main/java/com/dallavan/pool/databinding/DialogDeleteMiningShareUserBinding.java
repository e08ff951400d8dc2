/*
 * Gives typed access to the views of the dialog_delete_mining_share_user layout. Either inflate
 * overload builds the view tree from that layout and passes its root to bind, and bind can also be
 * called on a view already inflated from it. bind looks up three TextViews by id in a fixed order
 * and stores them, with the root, in final fields. bind is the only caller of the private
 * constructor, so every instance holds all four references or is never created.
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

public final class DialogDeleteMiningShareUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogDeleteMiningShareUser;

  private DialogDeleteMiningShareUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogDeleteMiningShareUser) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogDeleteMiningShareUser = dialogDeleteMiningShareUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteMiningShareUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteMiningShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because then it would return the parent rather than
    // the inflated root that bind needs. Attaching is done by the addView below instead, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_mining_share_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteMiningShareUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_delete_mining_share_user;
      TextView dialogDeleteMiningShareUser = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteMiningShareUser == null) {
        break missingId;
      }

      return new DialogDeleteMiningShareUserBinding((LinearLayout) rootView, dialogCancel,
          dialogConfirm, dialogDeleteMiningShareUser);
    }
    // id still holds the last id tried, so the message names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
