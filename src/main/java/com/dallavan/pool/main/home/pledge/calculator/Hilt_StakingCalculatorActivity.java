/*
 * Sets up Hilt injection for an activity that extends BaseBindingActivity. The constructor adds a
 * listener that calls inject once the context is available. inject obtains the activity component
 * from a single lazily created ActivityComponentManager and injects this activity as a
 * StakingCalculatorActivity. The ViewModel default factory is routed through Hilt so that it can
 * supply view models.
 */
package com.dallavan.pool.main.home.pledge.calculator;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_StakingCalculatorActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Volatile lets the unlocked read in componentManagerInternal see a fully built manager assigned
   * by another thread.
   */
  private volatile ActivityComponentManager componentManager;
  
  private final Object componentManagerLock = new Object();
  
  private boolean injected = false;
  
  public Hilt_StakingCalculatorActivity() {
    // Registration happens during construction, ahead of the context becoming available, so
    // injection is triggered as soon as it does.
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_StakingCalculatorActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }
  
  public final ActivityComponentManager componentManagerInternal() {
    // The lock is entered only while the manager is null, and the second check inside it ensures
    // that just one manager is created per activity.
    if (componentManager == null)
      synchronized (componentManagerLock) {
        if (componentManager == null)
          componentManager = createComponentManager(); 
      }  
    return componentManager;
  }
  
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  
  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }
  
  public void inject() {
    if (!injected) {
      // Flipped first, so injection happens at most once and never retries after an exception. The
      // component is cast to StakingCalculatorActivity_GeneratedInjector.
      injected = true;
      ((StakingCalculatorActivity_GeneratedInjector)generatedComponent())
        .injectStakingCalculatorActivity((StakingCalculatorActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory, which stays in use for view models that Hilt
    // does not provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
