/*
 * Connects an activity built on BaseBindingActivity to Hilt. Registering a context-available
 * listener in the constructor means inject runs once a context is present. inject gets the
 * activity component from a manager that componentManagerInternal creates on first use under a
 * lock, then injects this instance as a MessageDetailActivity. The default ViewModel factory is
 * replaced with Hilt's wrapper.
 */
package com.dallavan.pool.main.home.message;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MessageDetailActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;
  
  private final Object componentManagerLock = new Object();
  
  /**
   * It is not synchronized and only guards against injecting more than once through inject.
   */
  private boolean injected = false;
  
  public Hilt_MessageDetailActivity() {
    // Placed in the constructor so that the callback is already registered when the activity first
    // gets a context.
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_MessageDetailActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }
  
  public final ActivityComponentManager componentManagerInternal() {
    // The first check avoids locking after creation, and the recheck under the lock prevents a
    // second manager if two threads arrive together.
    if (componentManager == null)
      synchronized (componentManagerLock) {
        if (componentManager == null)
          componentManager = createComponentManager(); 
      }  
    return componentManager;
  }
  
  public ActivityComponentManager createComponentManager() {
    // Builds the manager around this activity. It is called once, from inside the lock in
    // componentManagerInternal, unless a subclass calls it directly.
    return new ActivityComponentManager(this);
  }
  
  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }
  
  public void inject() {
    if (!injected) {
      // Set before the call: repeat callbacks are no-ops, and a throwing injection stays skipped.
      // The component must implement MessageDetailActivity_GeneratedInjector.
      injected = true;
      ((MessageDetailActivity_GeneratedInjector)generatedComponent())
        .injectMessageDetailActivity((MessageDetailActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
