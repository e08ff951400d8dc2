package com.dallavan.pool.modules.mine.safecenter.account;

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
 * Injection runs from a context-available listener, which fires inside super.onCreate, so fields
 * are set before initSavedStateHandleHolder.
 */
public abstract class Hilt_DeleteAccountActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements b {
  private volatile a_2 componentManager;

  private i_2 savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_DeleteAccountActivity() {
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
    // If the application does not implement b, the holder stays null and onDestroy skips it.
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
   * Double-checked locking; the volatile field makes the built manager visible to every thread.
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
    // Every view model created through the default factory goes through m5.a_2.a.
    return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set first, so repeated or re-entrant calls inject only once.
      injected = true;
      ((DeleteAccountActivityComponent) generatedComponent()).injectDeleteAccountActivity((DeleteAccountActivity) d.a(this));
    }
  }
}
