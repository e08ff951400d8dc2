package com.dallavan.pool.modules.observer;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.tab.DynamicTabViewBindingActivity;

import n5.a_2;
import n5.i_2;

import p5.b;
import p5.d;

/**
 * Only ObserverActivity may extend this, because inject() casts this to that type.
 */
public abstract class Hilt_ObserverActivity<VB extends ViewBinding> extends DynamicTabViewBindingActivity<VB> implements b {
  private volatile a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private i_2 savedStateHandleHolder;

  public Hilt_ObserverActivity() {
    _initHiltInternal();
  }

  /**
   * Runs from the constructor, so injection happens when the context arrives, before a subclass's
   * onCreate body.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Without an application implementing b, the holder stays null and onDestroy skips it.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof b) {
      savedStateHandleHolder = activityComponentManager().b();
      if (savedStateHandleHolder.c()) {
        savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  @CallSuper
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initSavedStateHandleHolder();
  }

  /**
   * Double-checked locking. The volatile field makes the single instance visible to every thread.
   */
  public final a_2 activityComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  public b componentManager() {
    return activityComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The flag is set before the call, so injection runs at most once, even if it throws.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ObserverActivityInjector) generatedComponent()).injectObserverActivity((ObserverActivity) d.a(this));
    }
  }
}
