package com.dallavan.pool.main.home.pledge.calculator;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.a_2;

import i5.b_2;

/**
 * Abstract base that injects the StakingCalculatorActivity subclass once, at the moment its
 * context first becomes available.
 */
public abstract class Hilt_StakingCalculatorActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements i5.c_2 {
  private volatile a_2 componentManager;
  
  private final Object componentManagerLock = new Object();
  
  private boolean injected = false;
  
  public Hilt_StakingCalculatorActivity() {
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    // Added in the constructor; a listener registered after the context arrived would not run.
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
  
  public final a_2 componentManagerInternal() {
    if (componentManager == null)
      synchronized (componentManagerLock) {
        // Checked again while holding the lock, so racing first calls cannot create two managers.
        // Volatile publishes the stored one.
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
      // Flipped first, so injection happens at most once and never retries after an exception. The
      // component is cast to c_2.
      injected = true;
      ((c_2)generatedComponent())
        .injectStakingCalculatorActivity((StakingCalculatorActivity) i5.e_2.a(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return f5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
