package com.dallavan.pool.main.mine.safecenter;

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

public abstract class Hilt_SafeCenterActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
    implements GeneratedComponentManager {
  /**
   * Volatile ensures an unlocked reader never observes a partly constructed manager.
   */
  private volatile HiltComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * The listener added here injects when the context is available, before subclass onCreate code
   * relies on injected fields.
   */
  public Hilt_SafeCenterActivity() {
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
      // Flipped before the injector runs, so later calls inject nothing.
      injected = true;
      ((SafeCenterActivity_GeneratedInjector) generatedComponent()).injectSafeCenterActivity((SafeCenterActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Wraps the default factory so Hilt view models can be created; others use the superclass
   * factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactory.attach(this, super.getDefaultViewModelProviderFactory());
  }
}
