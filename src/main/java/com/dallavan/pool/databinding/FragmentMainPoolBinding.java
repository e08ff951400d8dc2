/*
 * Holds typed references to the views of the fragment_main_pool layout. inflate builds the view
 * tree and hands its root to bind. bind looks up the single required child, a FrameLayout with id
 * fl_pool_type_container, and throws a NullPointerException naming that id if it is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentMainPoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPoolTypeContainer;

  private FragmentMainPoolBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flPoolTypeContainer) {
    this.rootView = rootView;
    this.flPoolTypeContainer = flPoolTypeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainPoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainPoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent itself. A given parent only supplies layout
    // parameters, and attaching is left to addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_main_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainPoolBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.fl_pool_type_container;
      FrameLayout flPoolTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPoolTypeContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view is another type fails here
      // with ClassCastException.
      return new FragmentMainPoolBinding((LinearLayout) rootView, flPoolTypeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
