/*
 * Abstract base for the smart pool setting activity that ties dependency injection to the activity
 * lifecycle. A context-available listener registered at construction calls inject. inject asks the
 * lazily built activity component to fill the SmartPoolSettingActivity members through
 * SmartPoolSettingActivityInjector. onCreate then links the component's SavedStateHandleHolder to
 * default creation extras, and onDestroy clears it. View models come from a factory that wraps the
 * default one.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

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

public abstract class Hilt_SmartPoolSettingActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
  /**
   * Built on first demand by activityComponentManager. It is volatile so that the double-checked
   * lazy setup publishes a fully built manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_SmartPoolSettingActivity() {
    // Registering in the constructor means inject runs when the activity first dispatches context
    // availability, with no extra call needed from subclasses.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Without an application implementing GeneratedComponentManager, the holder stays null and
   * onDestroy skips it.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
      // Default creation extras are supplied only while the holder reports itself invalid; a
      // holder that is already valid keeps its current state.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  @CallSuper
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs after super.onCreate, so the holder is set up only once the base activity's own
    // creation steps have finished.
    initSavedStateHandleHolder();
  }

  public final ActivityComponentManager activityComponentManager() {
    // Double-checked locking: the outer null test keeps later calls lock-free, and the inner test
    // under componentManagerLock stops two threads from each building a manager.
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
   * Overridable factory hook; activityComponentManager calls it at most once per instance, and
   * only under the lock.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return activityComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    // Resolves through the lazily created manager; inject casts this result to
    // SmartPoolSettingActivityInjector.
    return activityComponentManager().generatedComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager or when
    // initSavedStateHandleHolder never ran, so clearing is skipped.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that view model creation for this activity goes through the
    // injection-aware activity factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag turns repeat calls into no-ops, so members are injected once per instance even if
    // inject is reached again.
    if (!injected) {
      injected = true;
      ((SmartPoolSettingActivityInjector) generatedComponent()).injectSmartPoolSettingActivity((SmartPoolSettingActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
