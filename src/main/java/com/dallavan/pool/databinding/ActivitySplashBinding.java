/*
 * Binds the splash layout, whose ConstraintLayout root also serves as the splash container, and
 * looks up its single welcome text. Both inflate overloads call bind, which casts the root, finds
 * the text and throws if it is missing.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout splashContainer;

  @NonNull
  public final TextView tvWelcome;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout splashContainer, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, for the caller to attach or pass to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true it is added to parent below, which must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The root view itself is the splash container.
    ConstraintLayout splashContainer = (ConstraintLayout) rootView;
    // The child lookup searches below the root and never checks the root itself, so the container
    // is taken from the cast above rather than looked up by ID.
    TextView tvWelcome = ViewBindings.findChildViewById(rootView, R.id.tv_welcome);
    if (tvWelcome == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_welcome);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The same object is passed twice, so getRoot() and splashContainer return one view, and the
    // root must be a ConstraintLayout or the earlier cast throws.
    return new ActivitySplashBinding(splashContainer, splashContainer, tvWelcome);
  }
}
