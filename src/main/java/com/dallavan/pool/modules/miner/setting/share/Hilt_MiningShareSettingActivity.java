package com.dallavan.pool.modules.miner.setting.share;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import n5.a_2;
import n5.i_2;

import p5.b;
import p5.d;

/**
 * Base for MiningShareSettingActivity. Injection runs once, from the context-available callback,
 * and the component manager is built lazily per instance.
 */
public abstract class Hilt_MiningShareSettingActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements b {
  private volatile a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private i_2 savedStateHandleHolder;

  private boolean injected = false;

  public Hilt_MiningShareSettingActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // This is registered in the constructor so injected fields are set before subclass onCreate
    // code runs, not after.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    }
    );
  }

  // Hands the creation extras to the saved-state holder when it still needs them.
  private void initSavedStateHandleHolder() {
    // The holder is only assigned when the application implements b. In every other case it stays
    // null, and onDestroy skips it.
    if (getApplication() instanceof b && (savedStateHandleHolder = getComponentManager().b()).c()) {
      savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public b componentManager() {
    return getComponentManager();
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  // Lazily creates the component manager with double-checked locking.
  public final a_2 getComponentManager() {
    // createComponentManager is public and overridable. The second null check under the lock means
    // it runs at most once per instance.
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
    // The injected flag makes a second call a no-op.
    if (!injected) {
      injected = true;
      ((MiningShareSettingActivityInjector) generatedComponent()).injectMiningShareSettingActivity((MiningShareSettingActivity) d.a(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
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
}
