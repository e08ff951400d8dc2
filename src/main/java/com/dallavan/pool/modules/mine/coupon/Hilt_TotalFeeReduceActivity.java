/*
 * Base for TotalFeeReduceActivity that injects it a single time through the activity component and
 * tracks that component's SavedStateHandleHolder. A context-available callback added in the
 * constructor triggers inject(). inject() lazily builds the ActivityComponentManager and casts its
 * component to TotalFeeReduceActivityInjector. onCreate obtains the holder and supplies creation
 * extras, and onDestroy clears it. The default view-model factory is Hilt's, built over the
 * superclass factory.
 */
package com.dallavan.pool.modules.mine.coupon;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TotalFeeReduceActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  private final Object componentManagerLock = new Object();

  /**
   * Volatile so that the lock-free null check in componentManagerInternal observes a manager fully
   * published by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;
  /**
   * Flipped before the injector call, so repeated inject() calls are no-ops, even after an
   * injection that threw.
   */
  private boolean injected = false;

  public Hilt_TotalFeeReduceActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added in the constructor so the callback exists before the activity's context becomes
    // available and triggers it.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @java.lang.Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @java.lang.Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  private void initSavedStateHandleHolder() {
    // Only set up when the Application implements GeneratedComponentManager; otherwise the holder
    // stays null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
      // Only an invalid holder receives the default creation extras; a valid one is left
      // unchanged.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @java.lang.Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the Application does not implement GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  };

  @java.lang.Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManagerInternal() {
    // Double-checked locking: createComponentManager is called at most once per activity instance,
    // and later calls never take the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  @java.lang.Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // TotalFeeReduceActivity extends Hilt_TotalFeeReduceActivity, so the cast holds
      ((TotalFeeReduceActivityInjector) generatedComponent()).injectTotalFeeReduceActivity((TotalFeeReduceActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
