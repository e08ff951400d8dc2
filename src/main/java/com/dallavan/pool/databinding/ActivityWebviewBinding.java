/*
 * Binds the activity_webview layout, whose root is a FrameLayout, to typed fields. These are a
 * LinearLayout, the included title bar, a video container, a progress bar and a WebView. inflate
 * hands off to bind, which looks up each child by id in order and throws for the first one that is
 * absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Here base_layout is a separate child found by id, not the root, so getRoot and baseLayout
   * return different views.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull FrameLayout flVideoContainer, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.commonToolbar = commonToolbar;
    this.flVideoContainer = flVideoContainer;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only supplies LayoutParams, and attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error can name the one that failed.
    int id;
    missingId: {
      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.fl_video_container;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup succeeds. So a root of the wrong type
      // throws ClassCastException here, after all ids are checked.
      return new ActivityWebviewBinding((FrameLayout) rootView, baseLayout, binding_commonToolbar,
          flVideoContainer, progressBar, webView);
    }
    // Reports the first absent id in lookup order, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
