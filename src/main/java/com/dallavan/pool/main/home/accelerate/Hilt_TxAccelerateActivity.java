package com.dallavan.pool.main.home.accelerate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.base.BaseWithGeetestActivity;

import dagger.hilt.android.internal.managers.a_2;

import i5.b_2;
import i5.c_2;
import i5.e_2;

/**
 * Abstract base that injects the TxAccelerateActivity subclass exactly once, triggered when the
 * activity's context becomes available.
 */
public abstract class Hilt_TxAccelerateActivity<VB extends ViewBinding> extends BaseWithGeetestActivity<VB> implements c_2 {
  private volatile a_2 componentManager;
  
  private final Object componentManagerLock = new Object();
  
  private boolean injected = false;
  
  public Hilt_TxAccelerateActivity() {
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    // Must be registered in the constructor; added later, the listener could miss the context
    // becoming available.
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
  
  public final a_2 componentManagerInternal() {
    if (componentManager == null)
      synchronized (componentManagerLock) {
        // Double-checked locking: the inner test blocks a second manager from a racing thread.
        // Volatile publishes the finished object.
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
      // Marked done before injecting, so injection happens at most once. The component is assumed
      // to be an m_2.
      injected = true;
      ((m_2)generatedComponent())
        .injectTxAccelerateActivity((TxAccelerateActivity) e_2.a(this));
    } 
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return f5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
