package com.dallavan.pool.main.mine.computing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.HiltComponentManager;

import f5.HiltViewModelFactory;

import i5.ComponentManagerProvider;
import i5.GeneratedComponentManager;
import i5.UnsafeCasts;

public abstract class Hilt_MyComputingPowerActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
    implements GeneratedComponentManager {
  /**
   * Volatile keeps the double-checked read outside the lock from seeing a half-built manager.
   */
  private volatile HiltComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * The listener added here injects when the context becomes available, ahead of subclass onCreate
   * code that uses injected fields.
   */
  public Hilt_MyComputingPowerActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public ComponentManagerProvider componentManager() {
    return lazyComponentManager();
  }

  public HiltComponentManager createComponentManager() {
    return new HiltComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  // Double-checked lazy creation of the component manager.
  public final HiltComponentManager lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Flipped first, so any later call to inject() does nothing.
      injected = true;
      ((MyComputingPowerActivity_GeneratedInjector) generatedComponent()).injectMyComputingPowerActivity((MyComputingPowerActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Wraps the superclass factory so Hilt view models can be created; plain ones still use the
   * wrapped factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactory.attach(this, super.getDefaultViewModelProviderFactory());
  }
}
