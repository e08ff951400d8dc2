/*
 * Binds the country code picker screen: a LinearLayout root with an included toolbar, an IndexView
 * and a RecyclerView. inflate builds the tree, and bind checks the three ids in order. It returns
 * an instance only when all resolve and otherwise throws a NullPointerException naming the first
 * absent id.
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
import com.dallavan.pool.modules.mine.arithnotice.IndexView;

public final class ActivityChoseCountryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * The view under index_key must be an IndexView or a subclass, or assigning the generic lookup
   * result in bind throws a ClassCastException.
   */
  @NonNull
  public final IndexView indexKey;

  @NonNull
  public final RecyclerView rvCountryCode;

  private ActivityChoseCountryCodeBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull IndexView indexKey,
      @NonNull RecyclerView rvCountryCode) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.indexKey = indexKey;
    this.rvCountryCode = rvCountryCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoseCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoseCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; a true attachToParent adds it below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_chose_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoseCountryCodeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Each id is stored before its lookup, so a break leaves the missing one in id.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar's own bind runs here and may throw for a view missing inside the include,
      // before index_key is checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.index_key;
      IndexView indexKey = ViewBindings.findChildViewById(rootView, id);
      if (indexKey == null) {
        break missingId;
      }

      id = R.id.rv_country_code;
      RecyclerView rvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryCode == null) {
        break missingId;
      }

      return new ActivityChoseCountryCodeBinding((LinearLayout) rootView, binding_commonToolbar,
          indexKey, rvCountryCode);
    }
    // getResourceName gives the readable name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
