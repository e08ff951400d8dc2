/*
 * Binds the language-settings layout: a LinearLayout root holding a shared title bar, exposed
 * through its own binding, and a RecyclerView. Both inflate overloads route through bind, which
 * resolves the two children in a fixed order and throws if either is absent.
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

public final class ActivitySettingLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  private ActivitySettingLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull RecyclerView recyclerViewLanguage) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.recyclerViewLanguage = recyclerViewLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps the returned View as the layout root,
    // whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.activity_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingLanguageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception.
    int id;
    // Lookups run toolbar first, then list, and a missing view jumps straight past the return to
    // the exception below.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the list is checked, so a layout without
      // recyclerView_language still runs the toolbar's bind and then throws.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.recyclerView_language;
      RecyclerView recyclerViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLanguage == null) {
        break missingId;
      }

      return new ActivitySettingLanguageBinding((LinearLayout) rootView, binding_commonToolbar,
          recyclerViewLanguage);
    }
    // id holds the last ID tried, which is the missing one, because each lookup assigns id before
    // it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
