/*
 * Base activity that connects WalletDetailActivity to Hilt injection over
 * BaseWithCoinSelectorActivity. A context-available listener added in the constructor triggers
 * inject(), which takes the component from a lazily created ActivityComponentManager and injects
 * once. onCreate sets default ViewModel creation extras on the SavedStateHandleHolder when the
 * application is a Hilt component holder and the holder is invalid, and onDestroy clears the
 * holder. ViewModels from the default factory go through Hilt's activity factory.
 */
package com.dallavan.pool.modules.wallet.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseWithCoinSelectorActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WalletDetailActivity<VB extends ViewBinding> extends BaseWithCoinSelectorActivity<VB> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the manager assigned under the lock is seen fully constructed by other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_WalletDetailActivity() {
    super();
    _initHiltInternal();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer check avoids locking on every call. The inner check keeps two threads that both
    // saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable creation hook. componentManager() invokes it only when no manager exists yet.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Runs from the constructor, but only registers a listener. Injection waits until a context is
   * available.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
            this, super.getDefaultViewModelProviderFactory());
  }

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Sets the default creation extras on the saved state handle holder when it is invalid.
   */
  private void initSavedStateHandleHolder() {
    // When the application is not a component holder, the holder field stays null, and onDestroy
    // skips clearing it.
    if (getApplication() instanceof GeneratedComponentManagerHolder) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guards the case where onCreate did not assign a holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void inject() {
    // The flag is set before the injector call, so any later or nested call returns without
    // injecting again.
    if (!injected) {
      injected = true;
      ((WalletDetailActivityInjector) generatedComponent()).injectWalletDetailActivity(UnsafeCasts.<WalletDetailActivity>unsafeCast(this));
    }
  }
}
