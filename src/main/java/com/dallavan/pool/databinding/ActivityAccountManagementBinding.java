/*
 * Binds the activity_account_management layout. The layout's required children are a title bar, a
 * ComposeView for the remark dialog, an add-account container with its label, and a RecyclerView
 * inside a SwipeRefreshLayout. Inflating passes the view tree to bind. bind looks up each child in
 * field order, and the first missing one stops the lookup with a NullPointerException that carries
 * its resource name. Only when all six lookups succeed is the binding built with the LinearLayout
 * root.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityAccountManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * A ComposeView embedded in the view layout; callers set its composable content separately.
   */
  @NonNull
  public final ComposeView composeModifyRemarkDialog;

  /**
   * The add-account container, bound separately from its label tvAddAccount.
   */
  @NonNull
  public final FrameLayout flayoutAddAccount;

  /**
   * Pull-to-refresh wrapper; bind only checks that it exists, not that the RecyclerView sits
   * inside it.
   */
  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView rvAccountManagement;

  @NonNull
  public final TextView tvAddAccount;

  private ActivityAccountManagementBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull ComposeView composeModifyRemarkDialog, @NonNull FrameLayout flayoutAddAccount,
      @NonNull SwipeRefreshLayout idRefreshLayout, @NonNull RecyclerView rvAccountManagement,
      @NonNull TextView tvAddAccount) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.composeModifyRemarkDialog = composeModifyRemarkDialog;
    this.flayoutAddAccount = flayoutAddAccount;
    this.idRefreshLayout = idRefreshLayout;
    this.rvAccountManagement = rvAccountManagement;
    this.tvAddAccount = tvAddAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the parent must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.activity_account_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order; a missing earlier view stops the walk before later ones are
    // checked.
    missingId: {
      id = R.id.commonToolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested bind can itself throw if the title bar lacks its required children.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.composeModifyRemarkDialog;
      // A view with this id that is not a ComposeView raises ClassCastException instead of the
      // missing-view error.
      ComposeView composeModifyRemarkDialog = ViewBindings.findChildViewById(rootView, id);
      if (composeModifyRemarkDialog == null) {
        break missingId;
      }

      id = R.id.flayoutAddAccount;
      FrameLayout flayoutAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (flayoutAddAccount == null) {
        break missingId;
      }

      id = R.id.idRefreshLayout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rvAccountManagement;
      RecyclerView rvAccountManagement = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountManagement == null) {
        break missingId;
      }

      id = R.id.tvAddAccount;
      TextView tvAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAccount == null) {
        break missingId;
      }

      // Reached only after all six child lookups have found a view.
      return new ActivityAccountManagementBinding((LinearLayout) rootView, binding_commonToolbar,
          composeModifyRemarkDialog, flayoutAddAccount, idRefreshLayout, rvAccountManagement,
          tvAddAccount);
    }
    // The message names the id left in the id variable at the break, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
