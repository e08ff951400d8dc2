package com.dallavan.pool.modules.mine.arithnotice;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import n5.a_2;
import n5.i_2;

import p5.b;
import p5.d;

/**
 * Activity base that injects dependencies once a context exists and creates its component lazily
 * on first use.
 */
public abstract class Hilt_RemindNotificationEditEmailActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements b {
   /**
    * Volatile so the double-checked read in lazyComponentManager never sees a half-built manager.
    */
   private volatile a_2 componentManager;
   private final Object componentManagerLock;
   private boolean injected;
   private i_2 savedStateHandleHolder;

   public Hilt_RemindNotificationEditEmailActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      // Registered in the constructor so injection runs as soon as a context is available, before
      // subclass code after super.onCreate.
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_RemindNotificationEditEmailActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolder() {
      // Skipped unless the application implements b; the holder then stays null, which onDestroy
      // tolerates.
      if (this.getApplication() instanceof b) {
         this.savedStateHandleHolder = this.lazyComponentManager().b();
         if (this.savedStateHandleHolder.c()) {
            this.savedStateHandleHolder.d(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   public b componentManager() {
      return this.lazyComponentManager();
   }

   public a_2 createComponentManager() {
      return new a_2(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.lazyComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // The flag turns repeat calls into no-ops, so injection runs at most once per instance.
      if (!this.injected) {
         this.injected = true;
         ((RemindNotificationEditEmailActivityInjector)this.generatedComponent()).injectRemindNotificationEditEmailActivity((RemindNotificationEditEmailActivity) d.a(this));
      }

   }

   @Override
   @CallSuper
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Runs after super.onCreate; until then savedStateHandleHolder is null.
      this.initSavedStateHandleHolder();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      i_2 holder = this.savedStateHandleHolder;
      // Null when the application is not a b or onCreate never reached initSavedStateHandleHolder.
      if (holder != null) {
         holder.a();
      }

   }

   // Double-checked locking so the component manager is created only once.
   public final a_2 lazyComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }
}
