/*
 * Hooks Hilt injection into an activity that extends BaseWithCoinSelectorActivity. The constructor
 * adds a context-available listener that triggers inject. inject resolves the activity component
 * through a lazily created ActivityComponentManager and hands the activity, cast to
 * ProfitCalculatorActivity, to the component's generated injector. The same component backs
 * generatedComponent and the Hilt-aware default ViewModel factory.
 */
package com.dallavan.pool.main.home.calculator;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseWithCoinSelectorActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProfitCalculatorActivity<VB extends ViewBinding> extends BaseWithCoinSelectorActivity<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;
  
  private final Object componentManagerLock = new Object();
  
  /**
   * Written only by inject, without synchronization, and used to turn repeat calls into no-ops.
   */
  private boolean injected = false;
  
  public Hilt_ProfitCalculatorActivity() {
    // Runs during construction, before any context exists, so the listener fires when the activity
    // later attaches one.
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_ProfitCalculatorActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }
  
  public final ActivityComponentManager componentManagerInternal() {
    // The manager is created lazily. It is read without the lock when already set, and re-checked
    // under componentManagerLock so that concurrent first calls yield a single instance.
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
  
  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }
  
  public void inject() {
    if (!injected) {
      // Set ahead of injection: later callbacks skip it, and a throw is not retried. The component
      // must implement ProfitCalculatorActivity_GeneratedInjector.
      injected = true;
      ((ProfitCalculatorActivity_GeneratedInjector)generatedComponent())
        .injectProfitCalculatorActivity((ProfitCalculatorActivity) UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is handed to Hilt as the fallback for view models that are not
    // Hilt-provided.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
