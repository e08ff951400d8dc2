/*
 * Base activity that supplies BindTelegramActivity's dependencies from a Hilt
 * ActivityComponentManager. The constructor registers a context-available listener that calls
 * inject(). inject() fills in the subclass only once, through the lazily built component cast to
 * BindTelegramActivityInjector. onCreate attaches the manager's SavedStateHandleHolder, and
 * onDestroy releases it. The default ViewModel factory is wrapped in Hilt's activity factory.
 */
package com.dallavan.pool.modules.mine.arithnotice;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BindTelegramActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
   /**
    * Volatile so that a manager assigned under the lock is fully visible to threads that read it
    * without the lock in lazyComponentManager.
    */
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock;
   /**
    * Makes inject() a no-op after its first run, even if the context-available callback fires
    * again.
    */
   private boolean injected;
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_BindTelegramActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      // The androidx activity dispatches context availability early in its onCreate, so fields are
      // injected before code that follows super.onCreate uses them.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_BindTelegramActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      // Skipped unless the application implements GeneratedComponentManager; the holder then stays
      // null, which onDestroy tolerates.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.savedStateHandleHolder = this.lazyComponentManager().getSavedStateHandleHolder();
         // Creation extras are set only on an invalid holder; a holder that is already valid keeps
         // its current state.
         if (this.savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   public GeneratedComponentManager componentManager() {
      return this.lazyComponentManager();
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.lazyComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's activity factory handles ViewModel requests first and receives the platform default
      // factory as its delegate.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         // Setting the flag before calling the component stops a re-entrant call from injecting
         // twice; the cast requires this object to be a BindTelegramActivity.
         this.injected = true;
         ((BindTelegramActivityInjector)this.generatedComponent()).injectBindTelegramActivity((BindTelegramActivity) UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   @CallSuper
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.initSavedStateHandleHolder();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      // Null when the application is not a GeneratedComponentManager or onCreate never reached
      // initSavedStateHandleHolder.
      if (holder != null) {
         holder.clear();
      }

   }

   // Double-checked locking so the component manager is created only once.
   public final ActivityComponentManager lazyComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               // createComponentManager is reached from here at most once per instance, so any
               // override should build a complete manager on that single call.
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }
}
