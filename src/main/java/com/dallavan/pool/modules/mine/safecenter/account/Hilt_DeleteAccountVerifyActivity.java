/*
 * Runs Hilt member injection for DeleteAccountVerifyActivity as soon as a context is available,
 * and manages a saved-state holder across the activity's lifecycle. The listener added in the
 * constructor calls inject. inject casts the component from a lazily built
 * ActivityComponentManager to DeleteAccountVerifyActivityComponent and injects the activity
 * through it. onCreate fetches the SavedStateHandleHolder from that manager and sets creation
 * extras on it if it is invalid, and onDestroy clears it. View model lookups use Hilt's activity
 * factory wrapped around the superclass default.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DeleteAccountVerifyActivity extends BaseVerifyActivity implements GeneratedComponentManagerHolder {
  /**
   * Built lazily by lazyComponentManager; volatile makes a non-null value seen by any thread refer
   * to a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private SavedStateHandleHolder savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject a no-op after its first call, so this instance is injected at most once.
   */
  private boolean injected = false;

  public Hilt_DeleteAccountVerifyActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without GeneratedComponentManager on the application the holder is never created, so
    // onDestroy does nothing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = lazyComponentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The outer null check avoids locking on every call after creation; the inner check under the
   * lock makes sure only one manager is ever created for this activity.
   */
  public final ActivityComponentManager lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is wrapped, so plain view model lookups go through getActivityFactory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Flag flipped before the component call, so re-entry during injection cannot inject twice.
      injected = true;
      ((DeleteAccountVerifyActivityComponent) generatedComponent()).injectDeleteAccountVerifyActivity((DeleteAccountVerifyActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
