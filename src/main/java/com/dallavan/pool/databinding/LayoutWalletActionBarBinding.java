/*
 * Binds layout_wallet_action_bar to typed fields for its LinearLayout root, the imageMoreOperation
 * AppCompatImageView, the txAccount TextView and the viewStatusBar View. Callers obtain it through
 * inflate, which creates the tree and calls bind, or through bind on an existing tree. bind
 * resolves the three ids in order and throws on the first absent one, so a returned binding has
 * every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutWalletActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageMoreOperation;

  @NonNull
  public final TextView txAccount;

  @NonNull
  public final View viewStatusBar;

  private LayoutWalletActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageMoreOperation, @NonNull TextView txAccount,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.imageMoreOperation = imageMoreOperation;
    this.txAccount = txAccount;
    this.viewStatusBar = viewStatusBar;
  }

  /**
   * Returns the outer LinearLayout of the bound tree, which is the view a caller adds or displays.
   * All the child fields lie beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWalletActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWalletActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wallet_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWalletActionBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageMoreOperation;
      // The result is assigned to an AppCompatImageView, so the layout element with this id must
      // be that class or a subclass, or the assignment throws ClassCastException.
      AppCompatImageView imageMoreOperation = ViewBindings.findChildViewById(rootView, id);
      if (imageMoreOperation == null) {
        break missingId;
      }

      id = R.id.txAccount;
      TextView txAccount = ViewBindings.findChildViewById(rootView, id);
      if (txAccount == null) {
        break missingId;
      }

      id = R.id.viewStatusBar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new LayoutWalletActionBarBinding((LinearLayout) rootView, imageMoreOperation,
          txAccount, viewStatusBar);
    }
    // id holds the id of the lookup that returned null, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
