/*
 * Wraps the inflated gesture-password layout so callers reach its pattern view, two prompt texts
 * and the nested title-bar binding as typed fields. Both inflate overloads end in bind, which
 * checks every required child before the private constructor stores them. The title bar is itself
 * a binding, so bind finds its root view and then hands it to that binding's own bind.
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
import com.dallavan.pool.modules.security.lock.gesture.LockPatternView;

public final class ActivitySetGesturePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LockPatternView lockPatternView;

  @NonNull
  public final TextView txGesturePwdErrorRemind;

  @NonNull
  public final TextView txGesturePwdRemind;

  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivitySetGesturePwdBinding(@NonNull LinearLayout rootView,
      @NonNull LockPatternView lockPatternView, @NonNull TextView txGesturePwdErrorRemind,
      @NonNull TextView txGesturePwdRemind, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.lockPatternView = lockPatternView;
    this.txGesturePwdErrorRemind = txGesturePwdErrorRemind;
    this.txGesturePwdRemind = txGesturePwdRemind;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetGesturePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no parent layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetGesturePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching, so the layout root comes back rather than the
    // parent, while the parent still supplies layout params. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_set_gesture_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetGesturePwdBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and reaches the exception
    // with id still naming that view, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.lockPatternView;
      LockPatternView lockPatternView = ViewBindings.findChildViewById(rootView, id);
      if (lockPatternView == null) {
        break missingId;
      }

      id = R.id.txGesturePwdErrorRemind;
      TextView txGesturePwdErrorRemind = ViewBindings.findChildViewById(rootView, id);
      if (txGesturePwdErrorRemind == null) {
        break missingId;
      }

      id = R.id.txGesturePwdRemind;
      TextView txGesturePwdRemind = ViewBindings.findChildViewById(rootView, id);
      if (txGesturePwdRemind == null) {
        break missingId;
      }

      id = R.id.viewCommonTitleBar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast assumes the layout root is a LinearLayout, otherwise bind throws
      // ClassCastException.
      return new ActivitySetGesturePwdBinding((LinearLayout) rootView, lockPatternView,
          txGesturePwdErrorRemind, txGesturePwdRemind, binding_viewCommonTitleBar);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example ending in id/lockPatternView when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
