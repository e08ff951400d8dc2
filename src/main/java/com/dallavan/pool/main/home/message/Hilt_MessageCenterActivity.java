/*
 * Supplies Hilt dependency injection for an activity on BaseBindingActivity. A listener added in
 * the constructor calls inject when the context is ready. inject pulls the component from the
 * lazily built ActivityComponentManager and injects the activity as a MessageCenterActivity.
 * generatedComponent, componentManager and the ViewModel factory all go through that one manager.
 */
package com.dallavan.pool.main.home.message;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MessageCenterActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Declared volatile because it is read outside the lock in componentManagerInternal and must not
   * be seen half-built.
   */
  private volatile ActivityComponentManager componentManager;
  
  private final Object componentManagerLock = new Object();
  
  private boolean injected = false;
  
  public Hilt_MessageCenterActivity() {
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_MessageCenterActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }
  
  public final ActivityComponentManager componentManagerInternal() {
    // With the double check, the lock is taken only while the manager is still missing, and at
    // most one manager is stored even if threads race.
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
  
  /**
   * Returns the same cached manager as componentManagerInternal, exposed through the generic
   * GeneratedComponentManager interface.
   */
  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }
  
  public void inject() {
    if (!injected) {
      // Flag set first, so injection runs at most once and is not retried after a failure. The
      // component must be a MessageCenterActivity_GeneratedInjector.
      injected = true;
      ((MessageCenterActivity_GeneratedInjector)generatedComponent())
        .injectMessageCenterActivity((MessageCenterActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates to Hilt's activity factory, which still uses the superclass factory for view
    // models that Hilt does not supply.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
