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

import j5.a_2;

import n5.f_2;

import p5.b;
import p5.c_2;
import p5.d;

/**
 * Fragment base that wraps its context, clones its inflater onto that wrapper and injects on
 * attach.
 */
public abstract class Hilt_MyComputingPowerFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements b {
   private ContextWrapper componentContext;
   private volatile f_2 componentManager;
   private final Object componentManagerLock;
   private boolean disableGetContextFix;
   private boolean injected;

   /**
    * Nothing is injected here; injection waits for onAttach, when a context exists.
    */
   public Hilt_MyComputingPowerFragment() {
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   private void initializeComponentContext() {
      // Built only once; later attaches reuse this wrapper, hence the same-activity check in
      // onAttach(Activity).
      if (this.componentContext == null) {
         this.componentContext = f_2.b(super.getContext(), this);
         this.disableGetContextFix = a_2.a(super.getContext());
      }

   }

   public b componentManager() {
      return this.lazyComponentManager();
   }

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.lazyComponentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // While detached this returns null, unless disableGetContextFix is set, in which case the
      // earlier wrapper is returned.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }

      this.initializeComponentContext();
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return m5.a_2.b(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((MyComputingPowerFragmentInjector)this.generatedComponent()).injectMyComputingPowerFragment((MyComputingPowerFragment) d.a(this));
      }

   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      // Both onAttach overloads call inject; the injected flag limits it to one run.
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated by this fragment get the context from f_2.c rather than the raw host
      // inflater's.
      return inflater.cloneInContext(f_2.c(inflater, this));
   }

   // Double-checked locking so the component manager is created only once.
   public final f_2 lazyComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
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
      // A null wrapper means first attach and counts as the same activity; attaching to another
      // activity fails the check.
      if (wrapper != null && f_2.d(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      c_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }
}
