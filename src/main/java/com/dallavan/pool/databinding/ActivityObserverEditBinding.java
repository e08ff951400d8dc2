/*
 * Holds typed references to the activity_observer_edit layout, a LinearLayout root with a toolbar
 * and a RecyclerView. Both inflate paths pass the root to bind, which requires both children and
 * throws naming the first one absent, so a returned instance has neither field null.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityObserverEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView rvObservers;

  private ActivityObserverEditBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull RecyclerView rvObservers) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.rvObservers = rvObservers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObserverEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObserverEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a true attachToParent needs a non-null parent for the addView that
    // follows.
    View root = inflater.inflate(R.layout.activity_observer_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObserverEditBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it on the view that was not found.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.rvObservers;
      RecyclerView rvObservers = ViewBindings.findChildViewById(rootView, id);
      if (rvObservers == null) {
        break missingId;
      }

      // The LinearLayout cast fails if the layout's root is changed to another type.
      return new ActivityObserverEditBinding((LinearLayout) rootView, binding_commonToolbar,
          rvObservers);
    }
    // Example: with the toolbar present but rvObservers missing, the message ends with the
    // resource name of R.id.rvObservers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
