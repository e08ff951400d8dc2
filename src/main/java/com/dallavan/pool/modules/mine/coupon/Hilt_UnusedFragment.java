/*
 * Base for UnusedFragment that injects it once through a fragment component and exposes a context
 * wrapper bound to that component. The first attach wraps the host context. inject() then lazily
 * creates the FragmentComponentManager and casts its component to UnusedFragmentInjector.
 * getContext and onGetLayoutInflater return component-aware wrappers, and the view-model factory
 * is Hilt's, with the superclass default passed in.
 */
package com.dallavan.pool.modules.mine.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UnusedFragment extends BaseCouponFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  // ContextWrapper is used as a proxy to Activity Context.
  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  private volatile FragmentComponentManager componentManager;

  /**
   * Taken from the host context on first attach; while false, getContext yields null whenever no
   * host context exists, including before any attach.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Any wrapper from a previous attach is kept so a second attach can be checked against the
    // same activity.
    ContextWrapper contextWrapper = componentContext;
    // Passes on the first attach, or when findActivity(stored wrapper) is this same activity; per
    // the message, fragments should not be retained.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * One attach can run both overloads, so wrapper creation is guarded by a null check and
   * injection by the injected flag.
   */
  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @java.lang.Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @java.lang.Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over a wrapper so views it inflates receive the component-aware
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @java.lang.Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  @java.lang.Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set before calling the injector, so injection runs at most once even when both onAttach
      // overloads reach here.
      injected = true;
      // UnusedFragment extends Hilt_UnusedFragment, so the cast holds
      ((UnusedFragmentInjector) generatedComponent()).injectUnusedFragment((UnusedFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
