package com.dallavan.pool.modules.mine.safecenter.account;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import n5.a_2;
import n5.i_2;

import p5.b;
import p5.d;

/**
 * Fields are injected from the context-available listener during super.onCreate, before the
 * saved-state holder is set up.
 */
public abstract class Hilt_DeleteAccountVerifyActivity extends BaseVerifyActivity implements b {
  private volatile a_2 componentManager;

  private i_2 savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_DeleteAccountVerifyActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without b on the application the holder is never created, so onDestroy does nothing.
    if (getApplication() instanceof b) {
      savedStateHandleHolder = lazyComponentManager().b();
      if (savedStateHandleHolder.c()) {
        savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  /**
   * Volatile plus the lock ensures one manager per activity, even under concurrent first calls.
   */
  public final a_2 lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public b componentManager() {
    return lazyComponentManager();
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
    // The default factory is wrapped, so plain view model lookups go through m5.a_2.a.
    return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so later listener calls are ignored.
      injected = true;
      ((DeleteAccountVerifyActivityComponent) generatedComponent()).injectDeleteAccountVerifyActivity((DeleteAccountVerifyActivity) d.a(this));
    }
  }
}
