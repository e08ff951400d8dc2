/*
 * Adds Hilt member injection to an activity built on BaseWithGeetestActivity. When the context
 * becomes available, a callback registered in the constructor calls inject. inject takes the
 * lazily created activity component from componentManagerInternal, casts it to the generated
 * injector and passes it this TxAccelerateActivity. getDefaultViewModelProviderFactory wraps the
 * inherited factory so that Hilt can build view models.
 */
package com.dallavan.pool.main.home.accelerate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseWithGeetestActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TxAccelerateActivity<VB extends ViewBinding> extends BaseWithGeetestActivity<VB> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;
  
  private final Object componentManagerLock = new Object();
  
  /**
   * A plain boolean with no lock or volatile; its only job is to stop inject from running the
   * injector twice.
   */
  private boolean injected = false;
  
  public Hilt_TxAccelerateActivity() {
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_TxAccelerateActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }
  
  public final ActivityComponentManager componentManagerInternal() {
    // This is a double-checked lock. The unlocked check handles the common case, and the locked
    // recheck ensures that only one manager is ever stored.
    if (componentManager == null)
      synchronized (componentManagerLock) {
        if (componentManager == null)
          componentManager = createComponentManager(); 
      }  
    return componentManager;
  }
  
  /**
   * An overridable factory hook. componentManagerInternal calls it at most once per activity,
   * while holding componentManagerLock.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  
  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }
  
  public void inject() {
    if (!injected) {
      // Marked done before injecting, so injection happens at most once. The component is assumed
      // to be a TxAccelerateActivity_GeneratedInjector.
      injected = true;
      ((TxAccelerateActivity_GeneratedInjector)generatedComponent())
        .injectTxAccelerateActivity((TxAccelerateActivity) UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory is wrapped around the superclass factory and falls back to it for
    // view models that Hilt does not provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
