/*
 * View binding for the empty-state layout, holding its root and one required text view. inflate
 * builds the tree detached, attaches it only on request, and delegates to bind, which finds the
 * text view by id or throws naming that id.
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

import com.dallavan.pool.R;

public final class LayoutEmptyView1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txEmpty;

  private LayoutEmptyView1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    // The constructor parameter is named emptyText but is stored in the public field txEmpty,
    // which matches the layout id.
    this.txEmpty = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attaching is handled below only
    // when requested.
    View root = inflater.inflate(R.layout.layout_empty_view1, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyView1Binding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "txEmpty";
      // A null result means the layout lacks txEmpty, which leads to the exception below.
      TextView emptyText = rootView.findViewById(R.id.txEmpty);
      if (emptyText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutEmptyView1Binding((LinearLayout) rootView, emptyText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
