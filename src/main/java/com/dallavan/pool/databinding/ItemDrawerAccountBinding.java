/*
 * Turns the item_drawer_account layout into a holder for its RelativeLayout root, an image view
 * and five text views. inflate creates the tree from the resource and hands it to bind. bind looks
 * the children up one by one and constructs the binding only after all six are found. The first
 * child that cannot be found ends the process with a NullPointerException carrying that child's
 * resource name.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ItemDrawerAccountBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as RelativeLayout, the root type the layout must have
   * for the cast in bind to succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the text fields, this is an AppCompatImageView, so the matching view in the layout must
   * be of that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView ivCurrentAccount;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvHashrate;

  @NonNull
  public final TextView tvOffLineNum;

  @NonNull
  public final TextView tvOnlineNum;

  @NonNull
  public final TextView tvRemark;

  private ItemDrawerAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivCurrentAccount, @NonNull TextView tvAccount,
      @NonNull TextView tvHashrate, @NonNull TextView tvOffLineNum, @NonNull TextView tvOnlineNum,
      @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.ivCurrentAccount = ivCurrentAccount;
    this.tvAccount = tvAccount;
    this.tvHashrate = tvHashrate;
    this.tvOffLineNum = tvOffLineNum;
    this.tvOnlineNum = tvOnlineNum;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so LayoutParams come from the parent without adding the view; the
    // explicit add below runs only when requested.
    View root = inflater.inflate(R.layout.item_drawer_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerAccountBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in the order iv_current_account, tv_account, tv_hashrate, tv_off_line_num,
      // tv_online_num, tv_remark. If only tv_remark is missing, five succeed, the sixth breaks,
      // and the message names tv_remark.
      id = R.id.iv_current_account;
      AppCompatImageView ivCurrentAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentAccount == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_hashrate;
      TextView tvHashrate = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrate == null) {
        break missingId;
      }

      id = R.id.tv_off_line_num;
      TextView tvOffLineNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOffLineNum == null) {
        break missingId;
      }

      id = R.id.tv_online_num;
      TextView tvOnlineNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineNum == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout throws ClassCastException at this cast.
      return new ItemDrawerAccountBinding((RelativeLayout) rootView, ivCurrentAccount, tvAccount,
          tvHashrate, tvOffLineNum, tvOnlineNum, tvRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
