/*
 * Adds Hilt member injection to a dynamic-tab view-binding fragment. Attach wraps the host context
 * via FragmentComponentManager, lazily builds the component manager, and hands this instance, cast
 * to MinersFragment, to MinersFragmentInjector. getContext and the cloned layout inflater expose
 * the wrapped context, so inflated views resolve against this fragment's component. ViewModel
 * creation defaults to Hilt's fragment factory. The injected flag and the cached wrapper limit
 * injection and wrapping to once per instance.
 */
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

import com.dallavan.pool.base.tab.DynamicTabViewBindingFragment2;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MinersFragment<VB extends ViewBinding> extends DynamicTabViewBindingFragment2<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Created lazily on first use and kept for the instance's lifetime.
   */
  private ContextWrapper componentContext;

  /**
   * Captured alongside the wrapper; when true, getContext returns the wrapper even after the host
   * context is null.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix on, a null host context, such as before attach or after detach, returns null
    // instead of the cached wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // The volatile fast path avoids locking once the manager exists, and the re-check under the
    // lock ensures a single manager.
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
    // Reached from both onAttach overloads. Setting the flag first means only the first call
    // injects, even if that injection throws.
    if (!injected) {
      injected = true;
      ((MinersFragmentInjector) generatedComponent()).injectMinersFragment((MinersFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A first attach always passes because the wrapper is null. A later attach to another activity
    // fails.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    // Layout inflation uses createContextWrapper's context rather than the base inflater's own.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Uses the superclass factory as the delegate for Hilt's fragment factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
