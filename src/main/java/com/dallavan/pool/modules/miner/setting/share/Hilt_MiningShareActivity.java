/*
 * Abstract base for MiningShareActivity that injects the activity's members from an
 * activity-scoped component and routes saved state and ViewModel creation through it. The
 * constructor registers a listener that calls inject() once a context exists. inject() casts the
 * lazily built component to MiningShareActivityInjector and passes in the subclass instance.
 * onCreate gives the component's SavedStateHandleHolder its creation extras, and onDestroy clears
 * it.
 */
package com.dallavan.pool.modules.miner.setting.share;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MiningShareActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread skipping the lock in getComponentManager sees a fully constructed
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Keeps inject() from running twice if the context listener fires again.
   */
  private boolean injected = false;

  public Hilt_MiningShareActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registering in the constructor, before any lifecycle callback, lets injection run as soon as
    // the context is available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    }
    );
  }

  // Hands the creation extras to the saved-state holder when it still needs them.
  private void initSavedStateHandleHolder() {
    // The holder is only fetched when the application implements GeneratedComponentManager.
    // Otherwise it stays null, which onDestroy checks for.
    if (getApplication() instanceof GeneratedComponentManager && (savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Public and overridable, but getComponentManager calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Lazily creates the component manager with double-checked locking.
  public final ActivityComponentManager getComponentManager() {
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
   * Fails with ClassCastException if the component does not implement MiningShareActivityInjector.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((MiningShareActivityInjector) generatedComponent()).injectMiningShareActivity((MiningShareActivity) UnsafeCasts.unsafeCast(this));
    }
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

  /**
   * Wraps the inherited factory in Hilt's activity factory, which gets the inherited one as its
   * delegate.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
