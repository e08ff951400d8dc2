/*
 * Connects an abstract view-binding activity base to Dagger Hilt's activity component so that
 * MessageDetailActivity gets member injection. A context-available listener added in the
 * constructor calls inject(), which injects only once. A single component manager is created
 * lazily and shared by injection, generatedComponent() and the saved-state holder set up in
 * onCreate. onDestroy clears that holder. The default ViewModel factory is wrapped so Hilt can
 * supply injectable ViewModels.
 */
package com.dallavan.pool.modules.home.message;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MessageDetailActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile, so a manager assigned under the lock is seen by threads that read it without
     * locking.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /**
     * Monitor that only guards creation of componentManager. It is final and assigned in the
     * constructor.
     */
    private final Object componentManagerLock;
    /**
     * Guard for inject(). It starts false and never resets.
     */
    private boolean injected;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_MessageDetailActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // The listener must be registered here, before the activity raises its context-available
        // event, or injection would never be triggered.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MessageDetailActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // When the application is not a GeneratedComponentManager, the holder stays null and
        // onDestroy skips it.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            // Fetching the holder creates the component manager if injection has not already done
            // so.
            SavedStateHandleHolder holder = activityComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // An invalid holder lacks creation extras, so it receives this activity's default
            // ViewModel creation extras.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the shared lazily created manager under the general GeneratedComponentManager type.
     */
    public dagger.hilt.internal.GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    /**
     * Runs at most once per instance, inside the lock. Overriding it changes the manager used by
     * all other methods.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // inject() casts this component to MessageDetailActivityInjector, so the component must
        // implement that interface.
        return activityComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so Hilt-known ViewModels come from the component and the
        // rest go to the base factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Injects this activity at most once.
    public void inject() {
        if (!this.injected) {
            // Setting the flag before the injector call makes any later call return at once,
            // including a call made while injection is in progress.
            this.injected = true;
            ((MessageDetailActivityInjector) generatedComponent()).injectMessageDetailActivity((MessageDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Holder setup waits until the base classes complete their own onCreate.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Null here means onCreate found no component-managing application, or never ran.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
