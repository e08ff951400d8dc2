/*
 * Gives the activity Hilt member injection on top of BaseTabActivity. The constructor registers a
 * listener, and that listener calls inject once the activity's context becomes available. inject
 * asks for the activity component, which componentManagerInternal builds lazily under a
 * double-checked lock, and passes the concrete AccelerateRecordsActivity to its generated
 * injector. The default ViewModel factory is also routed through Hilt.
 */
package com.dallavan.pool.main.home.accelerate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseTabActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AccelerateRecordsActivity<VB extends ViewBinding> extends BaseTabActivity<VB> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a manager assigned inside the lock is fully visible to threads that read it
   * on the unlocked fast path.
   */
  private volatile ActivityComponentManager componentManager;
  
  private final Object componentManagerLock = new Object();
  
  private boolean injected = false;
  
  public Hilt_AccelerateRecordsActivity() {
    // The listener is registered here so it is in place before the activity reports its context,
    // and inject then runs as soon as a context exists.
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_AccelerateRecordsActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }
  
  public final ActivityComponentManager componentManagerInternal() {
    // The first null check skips the lock once the manager exists. The second check, inside the
    // lock, stops two racing threads from each creating a manager.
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
      // Flag flips first: repeated callbacks are ignored, and a throwing injection is not retried.
      // The component has to implement AccelerateRecordsActivity_GeneratedInjector for the cast.
      injected = true;
      ((AccelerateRecordsActivity_GeneratedInjector)generatedComponent())
        .injectAccelerateRecordsActivity((AccelerateRecordsActivity) UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
