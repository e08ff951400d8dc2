/*
 * Injects AccountFragment's dependencies through Hilt and gives it a Context and LayoutInflater
 * wrapped for its fragment component. Either onAttach overload builds the wrapped context once
 * from the host context and then calls inject. inject takes the component from a lazily built
 * FragmentComponentManager and passes the fragment to its AccountFragmentInjector. getContext
 * returns the wrapper instead of the host context, and the injected flag limits injection to one
 * run. The Activity overload also rejects a reattach to an activity other than the one the
 * existing wrapper holds.
 */
package com.dallavan.pool.main.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AccountFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * When true, getContext skips its null check and returns the stored wrapper even while the host
   * context is null.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    // The wrapper and flag are built only once. Later calls, including those after a detach and
    // reattach, keep the first ones.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: before onAttach, super.getContext() is null and the flag is still false, so callers
    // get null rather than a wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Returns a clone bound to createContextWrapper's context, not the superclass's inflater.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // If both overloads run for one attach, the null check in initializeComponentContext and the
    // injected flag make the second pass do nothing.
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Fails when a wrapper already exists for a different activity. The wrapper is kept for the
    // fragment's lifetime and would still point at the old host.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return fragmentComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to Hilt's fragment factory, which becomes the default for this
    // fragment's ViewModels.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager fragmentComponentManager() {
    // Double-checked locking: the outer check avoids the lock after creation, and the inner one
    // stops two threads from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public GeneratedComponentManager componentManager() {
    return fragmentComponentManager();
  }

  /**
   * The flag is set before the injector is called, so a repeated call from the other onAttach
   * overload does nothing.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      // Unsafe casts should be safe because of the contract of this class.
      ((AccountFragmentInjector) generatedComponent()).injectAccountFragment((AccountFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
