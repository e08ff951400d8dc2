/*
 * Binds R.layout.view_progressbar and exposes no child views, so the binding only holds and
 * returns the RelativeLayout root. inflate builds the tree and bind wraps it.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.R;

public final class ViewProgressbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewProgressbarBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressbarBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this check is what rejects a null root despite the
    // @NonNull mark; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout.
    return new ViewProgressbarBinding((RelativeLayout) rootView);
  }
}
