/*
 * Abstract base for the observer fav external fragment that connects it to dependency injection on
 * attach. Either onAttach overload builds a component-aware ContextWrapper once and then calls
 * inject. inject fills the ObserverFavExternalFragment members via
 * ObserverFavExternalFragmentInjector from a lazily created fragment component. getContext and the
 * layout inflater both hand out wrapped contexts, so lookups from this fragment and its views go
 * through that wrapping. View models come from a fragment-specific factory wrapping the default
 * one.
 */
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

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ObserverFavExternalFragment<VB extends ViewBinding> extends BaseTabViewBindingFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Built once on first attach and kept afterwards; getContext returns this instead of the raw
   * host context.
   */
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Read from the host context at the moment componentContext is built. When true, getContext
   * keeps returning the wrapper even after the host context is gone.
   */
  private boolean disableGetContextFix;

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Check if we are trying to associate this fragment with a different activity.
    ContextWrapper wrappedContext = componentContext;
    // Passes on the first attach, while the wrapper is still null, or when reattaching to the same
    // activity. A different activity fails the check, because the cached wrapper still refers to
    // the earlier one.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    // The wrapper is built before inject, so the fragment's context is ready by the time members
    // are injected.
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

  private void initializeComponentContext() {
    // Only the first call does work; later attaches reuse the same wrapper and flag.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach, super.getContext() is null. With the flag false, this returns null
    // like a plain fragment. With it true, it returns the wrapper cached at the last attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper lazily if getContext is reached while a host context exists but before
    // onAttach has set it up.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive a context that wraps the inflater's own and is tied to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager fragmentComponentManager() {
    // Double-checked locking: a lock-free check once set, and a second check under
    // componentManagerLock so only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook; fragmentComponentManager calls it at most once per instance.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return fragmentComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    // inject casts this component to ObserverFavExternalFragmentInjector.
    return fragmentComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes view model creation through the injection-aware fragment factory, passing it the
    // superclass factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Both onAttach overloads call inject, and a single attach can pass through both, so the flag
    // limits injection to one run.
    if (!injected) {
      injected = true;
      ((ObserverFavExternalFragmentInjector) generatedComponent()).injectObserverFavExternalFragment((ObserverFavExternalFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
