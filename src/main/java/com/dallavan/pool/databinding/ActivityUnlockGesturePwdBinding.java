/*
 * Exposes the views of the gesture-unlock layout, a LockPatternView, four text views and an
 * included title bar under a ConstraintLayout root, as final typed fields. Callers create it
 * through inflate, which inflates the layout detached and calls bind, or call bind on an existing
 * root. bind resolves the views in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.modules.security.lock.gesture.LockPatternView;

public final class ActivityUnlockGesturePwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * If the view with this id is of another class, the assignment in bind throws ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final LockPatternView lockPatternView;

  @NonNull
  public final TextView txAccount;

  @NonNull
  public final TextView txGesturePwdErrorRemind;

  @NonNull
  public final TextView txGesturePwdRemind;

  @NonNull
  public final TextView txLoginAgain;

  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityUnlockGesturePwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockPatternView lockPatternView, @NonNull TextView txAccount,
      @NonNull TextView txGesturePwdErrorRemind, @NonNull TextView txGesturePwdRemind,
      @NonNull TextView txLoginAgain, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.lockPatternView = lockPatternView;
    this.txAccount = txAccount;
    this.txGesturePwdErrorRemind = txGesturePwdErrorRemind;
    this.txGesturePwdRemind = txGesturePwdRemind;
    this.txLoginAgain = txLoginAgain;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  /**
   * Returns the ConstraintLayout root, narrowing ViewBinding's View type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockGesturePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockGesturePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root detached here, so bind receives this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_unlock_gesture_pwd, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockGesturePwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a break jumps to the throw below, while finding every view returns from
    // inside, so the code after it runs only on failure.
    missingId: {
      id = R.id.lock_pattern_view;
      LockPatternView lockPatternView = ViewBindings.findChildViewById(rootView, id);
      if (lockPatternView == null) {
        break missingId;
      }

      id = R.id.tx_account;
      TextView txAccount = ViewBindings.findChildViewById(rootView, id);
      if (txAccount == null) {
        break missingId;
      }

      id = R.id.tx_gesture_pwd_error_remind;
      TextView txGesturePwdErrorRemind = ViewBindings.findChildViewById(rootView, id);
      if (txGesturePwdErrorRemind == null) {
        break missingId;
      }

      id = R.id.tx_gesture_pwd_remind;
      TextView txGesturePwdRemind = ViewBindings.findChildViewById(rootView, id);
      if (txGesturePwdRemind == null) {
        break missingId;
      }

      id = R.id.tx_login_again;
      TextView txLoginAgain = ViewBindings.findChildViewById(rootView, id);
      if (txLoginAgain == null) {
        break missingId;
      }

      // Checked last, so a missing title bar is reported only when the five views before it are
      // all present.
      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // The nested bind can throw on its own when the title bar layout lacks one of its required
      // children.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Assumes the root is a ConstraintLayout; bind called on another view type throws
      // ClassCastException here.
      return new ActivityUnlockGesturePwdBinding((ConstraintLayout) rootView, lockPatternView,
          txAccount, txGesturePwdErrorRemind, txGesturePwdRemind, txLoginAgain,
          binding_viewCommonTitleBar);
    }
    // Example: if tx_login_again is missing, id holds R.id.tx_login_again at the break, and the
    // message ends with that id's full package:id/tx_login_again resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
