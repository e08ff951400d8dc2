/*
 * Wires Hilt injection into the block record activity on top of BaseWithCoinSelectorActivity,
 * keeping its view-binding type parameter. The constructor registers a context-available listener,
 * so inject runs once a Context exists. inject casts the lazily built activity component to
 * BlockRecordActivityInjector and hands it this activity. onCreate then takes the
 * SavedStateHandleHolder from the same component manager, and onDestroy clears it.
 */
package com.dallavan.pool.modules.home.pooldetail;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseWithCoinSelectorActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BlockRecordActivity<VB extends ViewBinding> extends BaseWithCoinSelectorActivity<VB> implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in lazyComponentManager never sees a partly built
     * manager written by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes inject idempotent: the flag is set before injecting, so a repeated call does nothing.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_BlockRecordActivity() {
        _initHiltInternal();
    }

    class InjectOnContextAvailableListener implements OnContextAvailableListener {
        InjectOnContextAvailableListener() {
        }

        public void onContextAvailable(Context context) {
            Hilt_BlockRecordActivity.this.inject();
        }
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new InjectOnContextAvailableListener());
    }

    /**
     * Skipped when the Application is not a Hilt component manager, which leaves
     * savedStateHandleHolder null for onDestroy to ignore.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = lazyComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // An invalid holder receives this activity's default view-model creation extras.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return lazyComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory serves Hilt view models and delegates every other view model to
        // the superclass factory passed in.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((BlockRecordActivityInjector) generatedComponent()).injectBlockRecordActivity((BlockRecordActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read only after super.onCreate completes; an overriding subclass has to call this
        // method, as CallSuper marks, or the holder stays unset.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Stays null if initSavedStateHandleHolder did not run its setup branch.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    // Creates the component manager once, with double-checked locking.
    public final ActivityComponentManager lazyComponentManager() {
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
