package com.dallavan.pool.modules.miner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.tab.BaseTabViewBindingFragment;

import j5.a_2;

import n5.f_2;

import p5.c_2;
import p5.d;

public abstract class Hilt_BaseWorkersFragment<VB extends ViewBinding> extends BaseTabViewBindingFragment<VB> implements p5.b {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    // Built only once, so the onAttach(Activity) check can compare this wrapper with later
    // activities.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While detached this returns null, unless the flag read at first setup is set. Once set up,
    // the cached wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  public p5.b componentManager() {
    return getComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final f_2 getComponentManager() {
    // Double-checked locking. The volatile field stops another thread from seeing a half-built
    // manager.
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
    // The flag is set before injecting, so both onAttach overloads inject once. A failed injection
    // is not retried.
    if (!injected) {
      injected = true;
      ((BaseWorkersFragmentInjector) generatedComponent()).injectBaseWorkersFragment((BaseWorkersFragment) d.a(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Re-attaching to a different activity than the one first wrapped trips this check.
    c_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Layout inflation uses a context from f_2.c rather than the base inflater's own.
    return baseLayoutInflater.cloneInContext(f_2.c(baseLayoutInflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return m5.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }
}
