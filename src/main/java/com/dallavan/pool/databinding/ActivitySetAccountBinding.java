/*
 * Gives an activity typed, non-null references to the views of the activity_set_account layout: a
 * ViaEditText, a confirm text view and an included title bar wrapped in its own binding. The
 * inflate overloads inflate the layout and pass its root to bind. bind looks up the three children
 * in order and throws, naming the first one missing.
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
import com.dallavan.pool.widget.edittext.ViaEditText;

public final class ActivitySetAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaEditText editAccount;

  @NonNull
  public final TextView tvConfirm;

  /**
   * A nested binding for the included title bar, not a view.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivitySetAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ViaEditText editAccount, @NonNull TextView tvConfirm,
      @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.editAccount = editAccount;
    this.tvConfirm = tvConfirm;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_set_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // On a missing view it breaks out with that view's id for the error message.
    int id;
    // A failed lookup breaks out of this block with id holding that lookup's resource id.
    missingId: {
      id = R.id.edit_account;
      ViaEditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Casts the root to LinearLayout, so a root of another type fails with a ClassCastException.
      return new ActivitySetAccountBinding((LinearLayout) rootView, editAccount, tvConfirm,
          binding_viewCommonTitleBar);
    }
    // If, say, tv_confirm is missing while edit_account exists, the message names tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
