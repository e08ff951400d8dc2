/*
 * Binds R.layout.view_main_tab_layout, a LinearLayout holding four CustomTabWidget children for
 * the home, miner, pool and wallet tabs. inflate builds the tree and bind locates each tab once by
 * id, so callers read the tabs from the fields. The binding is created only after all four tabs
 * are found.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.base.tab.CustomTabWidget;

public final class ViewMainTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTabWidget tabHome;

  @NonNull
  public final CustomTabWidget tabMiner;

  @NonNull
  public final CustomTabWidget tabPool;

  @NonNull
  public final CustomTabWidget tabWallet;

  private ViewMainTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTabWidget tabHome, @NonNull CustomTabWidget tabMiner,
      @NonNull CustomTabWidget tabPool, @NonNull CustomTabWidget tabWallet) {
    this.rootView = rootView;
    this.tabHome = tabHome;
    this.tabMiner = tabMiner;
    this.tabPool = tabPool;
    this.tabWallet = tabWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_tab_layout, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainTabLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run home, miner, pool, wallet; a missing tab_pool, for example, stops the search
    // before tab_wallet and leaves id at R.id.tab_pool for the message.
    missingId: {
      id = R.id.tab_home;
      // The generic result is cast to CustomTabWidget on assignment, so a view with this id of
      // another class causes ClassCastException here rather than a null.
      CustomTabWidget tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_miner;
      CustomTabWidget tabMiner = ViewBindings.findChildViewById(rootView, id);
      if (tabMiner == null) {
        break missingId;
      }

      id = R.id.tab_pool;
      CustomTabWidget tabPool = ViewBindings.findChildViewById(rootView, id);
      if (tabPool == null) {
        break missingId;
      }

      id = R.id.tab_wallet;
      CustomTabWidget tabWallet = ViewBindings.findChildViewById(rootView, id);
      if (tabWallet == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ViewMainTabLayoutBinding((LinearLayout) rootView, tabHome, tabMiner, tabPool,
          tabWallet);
    }
    // getResourceName converts the failing id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
