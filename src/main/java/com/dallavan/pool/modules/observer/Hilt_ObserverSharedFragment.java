package com.dallavan.pool.modules.observer;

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

import p5.b;
import p5.c_2;
import p5.d;

/**
 * Only ObserverSharedFragment may extend this, because inject() casts this to that type.
 */
public abstract class Hilt_ObserverSharedFragment<VB extends ViewBinding> extends BaseTabViewBindingFragment<VB> implements b {
  private ContextWrapper componentContext;

  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Check if we are trying to associate this fragment with a different activity.
    ContextWrapper wrappedContext = componentContext;
    c_2.c(
        wrappedContext == null || f_2.d(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    // Must follow super.onAttach, because initialization reads super.getContext().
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

  /**
   * Sets both fields only once; later attaches keep the first wrapper and flag.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  /**
   * Before attach this returns null unless disableGetContextFix is set. Once attached, it returns
   * the wrapper rather than the host context.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Inflation uses a clone, so the inflater from super stays unchanged.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  /**
   * Double-checked locking. The volatile field keeps one shared instance across threads.
   */
  public final f_2 fragmentComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  public b componentManager() {
    return fragmentComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return fragmentComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return m5.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The flag is set first, so a repeat attach or a throw during injection never injects again.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ObserverSharedFragmentInjector) generatedComponent()).injectObserverSharedFragment((ObserverSharedFragment) d.a(this));
    }
  }
}
