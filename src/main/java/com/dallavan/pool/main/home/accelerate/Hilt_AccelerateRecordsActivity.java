package com.dallavan.pool.main.home.accelerate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseTabActivity;

import dagger.hilt.android.internal.managers.a_2;

import i5.b_2;
import i5.c_2;
import i5.e_2;

/**
 * Abstract base for the tabbed records screen that injects the AccelerateRecordsActivity subclass
 * once, when its context arrives.
 */
public abstract class Hilt_AccelerateRecordsActivity<VB extends ViewBinding> extends BaseTabActivity<VB> implements c_2 {
  private volatile a_2 componentManager;
  
  private final Object componentManagerLock = new Object();
  
  private boolean injected = false;
  
  public Hilt_AccelerateRecordsActivity() {
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    // Added in the constructor so the hook exists before onCreate runs.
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
  
  public final a_2 componentManagerInternal() {
    if (componentManager == null)
      synchronized (componentManagerLock) {
        // Re-checked inside the lock, so only one manager is ever created per instance, even under
        // concurrent first access.
        if (componentManager == null)
          componentManager = createComponentManager(); 
      }  
    return componentManager;
  }
  
  public a_2 createComponentManager() {
    return new a_2(this);
  }
  
  public b_2 componentManager() {
    return componentManagerInternal();
  }
  
  public void inject() {
    if (!injected) {
      // Flag flips first: repeated callbacks are ignored, and a throwing injection is not retried.
      // The component has to implement f_2 for the cast.
      injected = true;
      ((f_2)generatedComponent())
        .injectAccelerateRecordsActivity((AccelerateRecordsActivity) e_2.a(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return f5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
