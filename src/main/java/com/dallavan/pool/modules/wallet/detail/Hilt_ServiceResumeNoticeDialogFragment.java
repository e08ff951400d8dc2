/*
 * Base dialog fragment that connects ServiceResumeNoticeDialogFragment to Hilt on top of
 * BaseBindingDialogFragment. On attach it creates a wrapping component context once and injects
 * the fragment once, using the component from a lazily built FragmentComponentManager. getContext
 * and onGetLayoutInflater hand out that wrapped context, so views and lookups made through it can
 * reach the fragment's component. The default ViewModel factory is wrapped by Hilt's fragment
 * factory.
 */
package com.dallavan.pool.modules.wallet.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ServiceResumeNoticeDialogFragment<VB extends ViewBinding> extends BaseBindingDialogFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and then reused for the fragment's lifetime; it is null before
   * that.
   */
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Read together with the first context. When true, getContext keeps returning the wrapper even
   * after super.getContext() becomes null.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile read avoids locking after creation, and the re-check
    // inside the lock prevents a duplicate manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The wrapper from the first attach stays bound to the first activity. Re-attaching to a
    // different activity therefore throws instead of reusing a wrapper tied to the old one.
    Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                    + "should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper. Later attaches keep it, which is why
    // onAttach(Activity) checks that the activity is the same.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null. With the fix enabled (disableGetContextFix false),
    // this returns null rather than the old wrapper; with it disabled, the wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Setting the flag first makes repeat attaches, or re-entrant calls during injection, skip the
    // injector.
    if (!injected) {
      injected = true;
      ((ServiceResumeNoticeDialogFragmentInjector) generatedComponent()).injectServiceResumeNoticeDialogFragment(UnsafeCasts.<ServiceResumeNoticeDialogFragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a component-aware wrapper, so inflated views receive a context tied
    // to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
