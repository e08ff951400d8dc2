/*
 * Abstract activity base that injects a MinerGroupManageActivity through a Hilt component manager.
 * It creates that manager lazily, once per instance. The constructor registers a listener, so
 * inject() runs when a context becomes available. onCreate later takes the SavedStateHandleHolder
 * from the same manager, and onDestroy clears it. ViewModels get a default factory that Hilt's
 * activity factory builds around the superclass factory.
 */
package com.dallavan.pool.modules.miner.group;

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

public abstract class Hilt_MinerGroupManageActivity<VB extends ViewBinding>
    extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
  // Lock used to guard the componentManager
  private final Object componentManagerLock = new Object();

  // The component manager instance
  private volatile ActivityComponentManager componentManager;

  // Flag indicating whether this activity has been injected
  private boolean injected = false;

  /**
   * Assigned only in initSavedStateHandleHolder, which onCreate calls, and read in onDestroy.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * The listener is registered at construction, so it is in place before any context becomes
   * available and injection is not missed.
   */
  public Hilt_MinerGroupManageActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public GeneratedComponentManager componentManager() {
    return getActivityComponentManager();
  }

  /**
   * Double-checked locking: the volatile read skips the lock once the manager exists, and the
   * second check inside the lock stops two threads from each creating one. Every later call
   * returns the same instance.
   */
  public final ActivityComponentManager getActivityComponentManager() {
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
   * Reached at most once per instance, under the lock in getActivityComponentManager. An override
   * decides which manager supplies both the generated component and the holder.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  private void initSavedStateHandleHolder() {
    // Otherwise the holder stays null and onDestroy skips clear().
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getActivityComponentManager().getSavedStateHandleHolder();
      // The default extras go to the holder only when isInvalid() is true.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  /** @return A Factory class that supports hilt viewmodel creation. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The injected flag makes the listener and any direct call inject at most once, and setting it
   * first means a throwing injection is not retried. The component must implement
   * MinerGroupManageComponent, or the cast throws ClassCastException.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((MinerGroupManageComponent) generatedComponent())
          .injectMinerGroupManageActivity((MinerGroupManageActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate returns and uses the same manager that supplied the injected
    // component.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    // The superclass teardown runs first and the holder is cleared afterwards.
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
