/*
 * Binds an error-view layout with a LinearLayout root to its single TextView, tvRefresh. The
 * inflate overloads read the layout and pass the root to bind, which fails with a
 * NullPointerException naming the id if that view is absent.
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

public final class LayoutErrorView1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Private; bind calls it only after tvRefresh was found, so both fields are non-null.
   */
  private LayoutErrorView1Binding(@NonNull LinearLayout rootView, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false and added afterwards, so a given parent still shapes layout params;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_error_view1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorView1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // With one lookup, the only possible failure reported is tv_refresh.
    missingId: {
      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new LayoutErrorView1Binding((LinearLayout) rootView, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
