package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.AutofitTextView;

/**
 * Binding for R.layout.view_common_title_bar. It holds the back and close images and the auto-fit title, and
 * exposes the root again as viewCommonTitleBar.
 */
public final class ViewCommonTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgBarBack;

  @NonNull
  public final AppCompatImageView imgBarClose;

  @NonNull
  public final AutofitTextView tvBarTitle;

  @NonNull
  public final RelativeLayout viewCommonTitleBar;

  private ViewCommonTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgBarBack, @NonNull AppCompatImageView imgBarClose, @NonNull AutofitTextView tvBarTitle,
      @NonNull RelativeLayout viewCommonTitleBar) {
    this.rootView = rootView;
    this.imgBarBack = imgBarBack;
    this.imgBarClose = imgBarClose;
    this.tvBarTitle = tvBarTitle;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching happens below and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonTitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id is reassigned before each lookup. If several views are missing, the exception names
    // the first of them, because the lookups run in this order.
    missingId: {
      id = R.id.img_bar_back;
      AppCompatImageView imgBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBarBack == null) {
        break missingId;
      }

      id = R.id.img_bar_close;
      AppCompatImageView imgBarClose = ViewBindings.findChildViewById(rootView, id);
      if (imgBarClose == null) {
        break missingId;
      }

      id = R.id.tv_bar_title;
      AutofitTextView tvBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBarTitle == null) {
        break missingId;
      }

      // The root carries this id itself, so it is reused instead of searched for. Both fields
      // reference one object.
      RelativeLayout viewCommonTitleBar = (RelativeLayout) rootView;

      return new ViewCommonTitleBarBinding((RelativeLayout) rootView, imgBarBack, imgBarClose, tvBarTitle,
          viewCommonTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
