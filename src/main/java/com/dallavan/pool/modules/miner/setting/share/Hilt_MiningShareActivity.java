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
 * Base for MiningShareActivity. It injects fields once, from the context-available callback, and
 * keeps one lazily built component manager per instance.
 */
public abstract class Hilt_MiningShareActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements b {
  private volatile a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private i_2 savedStateHandleHolder;

  private boolean injected = false;

  public Hilt_MiningShareActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // This is registered in the constructor so injection runs as soon as a context exists, before
    // any subclass code in onCreate reads injected fields.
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
    // The holder is only fetched when the application implements b. Otherwise it stays null, which
    // onDestroy checks for.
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
    // The flag keeps repeated context-available callbacks or direct calls from injecting twice.
    if (!injected) {
      injected = true;
      ((MiningShareActivityInjector) generatedComponent()).injectMiningShareActivity((MiningShareActivity) d.a(this));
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
