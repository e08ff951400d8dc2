/*
 * Base fragment that supplies MyComputingPowerFragment's dependencies from a Hilt
 * FragmentComponentManager. Each onAttach overload wraps the host context with
 * createContextWrapper and caches it together with the get-context-fix flag. It then calls
 * inject(), which runs once and casts the lazily built component to
 * MyComputingPowerFragmentInjector. getContext and onGetLayoutInflater hand out the wrapped
 * context instead of the raw one. The Activity overload of onAttach throws if the fragment is
 * attached again to a different activity.
 */
package com.dallavan.pool.modules.mine.computing;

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

public abstract class Hilt_MyComputingPowerFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManagerHolder {
   /**
    * Built from the first attach context and then reused; getContext returns this wrapper instead
    * of the fragment's own context.
    */
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock;
   /**
    * When true, getContext keeps returning the cached wrapper even after the fragment's own
    * context has become null.
    */
   private boolean disableGetContextFix;
   private boolean injected;

   public Hilt_MyComputingPowerFragment() {
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   private void initializeComponentContext() {
      // The null check makes this idempotent, so both onAttach overloads and getContext can call
      // it; the first call sets both fields and later calls change nothing.
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public GeneratedComponentManager componentManager() {
      return this.lazyComponentManager();
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.lazyComponentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Example: before attach, super.getContext() is null and the flag still holds its default of
      // false, so null is returned rather than a wrapper built around a null context.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }

      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's fragment factory sees every ViewModel request first and receives the platform
      // default factory as its delegate.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         // The flag is set before the component call, so the second onAttach path or a re-entrant
         // call returns without injecting again; the cast requires this object to be a
         // MyComputingPowerFragment.
         this.injected = true;
         ((MyComputingPowerFragmentInjector)this.generatedComponent()).injectMyComputingPowerFragment((MyComputingPowerFragment) UnsafeCasts.unsafeCast(this));
      }

   }

   /**
    * The androidx onAttach(Context) also calls the deprecated onAttach(Activity) when the fragment
    * is hosted by an activity, so both overloads can run for one attach. The null check in
    * initializeComponentContext and the injected flag turn the second pass into a no-op.
    */
   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated by this fragment get createContextWrapper's context rather than the raw host
      // inflater's.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   // Double-checked locking so the component manager is created only once.
   public final FragmentComponentManager lazyComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               // createComponentManager is reached from here at most once per instance, so an
               // override runs only on first access.
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   @Override
   @MainThread
   @CallSuper
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.componentContext;
      boolean sameActivity;
      // Example: a first attach to activity A caches a wrapper whose activity is A. A later
      // onAttach(B) finds A different from B, sets sameActivity to false, and checkState throws.
      // When no wrapper exists yet, the check passes.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }
}
