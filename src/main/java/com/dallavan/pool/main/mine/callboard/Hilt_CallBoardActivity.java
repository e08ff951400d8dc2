package com.dallavan.pool.main.mine.callboard;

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

public abstract class Hilt_CallBoardActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
    implements GeneratedComponentManager {
  /**
   * Volatile so a thread reading a non-null manager outside the lock sees it fully built.
   */
  private volatile HiltComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Registering here makes inject() run once a context exists, before subclass code in onCreate
   * reads injected fields.
   */
  public Hilt_CallBoardActivity() {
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
      // Set before injecting, so a repeated callback skips a second injection.
      injected = true;
      ((CallBoardActivity_GeneratedInjector) generatedComponent()).injectCallBoardActivity((CallBoardActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Hilt view models resolve through this wrapper; others fall back to the superclass factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactory.attach(this, super.getDefaultViewModelProviderFactory());
  }
}
