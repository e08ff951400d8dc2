/*
 * Abstract base for MiningShareSettingActivity that supplies member injection and lifecycle wiring
 * for an activity-scoped component. A context-available listener added in the constructor triggers
 * inject(). inject() casts the component to MiningShareSettingActivityInjector and injects the
 * subclass instance. The component manager is built on first request and reused by every accessor.
 * onCreate passes ViewModel creation extras to the component's SavedStateHandleHolder, which
 * onDestroy clears.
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

public abstract class Hilt_MiningShareSettingActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked first null check in getComponentManager is safe to read across
   * threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before injecting, so a repeated listener call does nothing.
   */
  private boolean injected = false;

  public Hilt_MiningShareSettingActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added in the constructor so that the callback is in place before the activity's context
    // becomes available.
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
    // The holder is only assigned when the application implements GeneratedComponentManager. In
    // every other case it stays null, and onDestroy skips it.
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
   * Overridable factory hook that getComponentManager calls at most once per activity.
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
   * The cast throws ClassCastException if the component lacks MiningShareSettingActivityInjector.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((MiningShareSettingActivityInjector) generatedComponent()).injectMiningShareSettingActivity((MiningShareSettingActivity) UnsafeCasts.unsafeCast(this));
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
   * Hands the inherited factory to Hilt's activity factory, which uses it as the fallback
   * delegate.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
