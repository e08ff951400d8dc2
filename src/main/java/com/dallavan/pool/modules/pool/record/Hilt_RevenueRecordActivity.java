/*
 * Abstract tab activity base that connects RevenueRecordActivity to Hilt. The constructor adds a
 * listener that injects through RevenueRecordActivityInjector once a context is available, and an
 * injected flag keeps that to one run. An ActivityComponentManager, made on first use under a
 * lock, serves generatedComponent and componentManager and provides the SavedStateHandleHolder
 * prepared in onCreate and cleared in onDestroy. Hilt's activity factory wraps the default view
 * model factory.
 */
package com.dallavan.pool.modules.pool.record;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.tab.DynamicTabViewBindingActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RevenueRecordActivity<VB extends ViewBinding> extends DynamicTabViewBindingActivity<VB> implements GeneratedComponentManagerHolder {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private SavedStateHandleHolder savedStateHandleHolder;

    private boolean injected = false;

    public Hilt_RevenueRecordActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Added during construction, before the activity has a context, so the listener fires once
        // the context becomes available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Set up only when the application implements GeneratedComponentManager; otherwise the
        // holder stays null and onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
            // Only an invalid holder receives the default creation extras; a holder already valid
            // is left as is.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles injectable view models, with the superclass factory passed in
        // underneath.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // Marked before the injector call, so any later call to inject is skipped.
            injected = true;
            ((RevenueRecordActivityInjector) generatedComponent()).injectRevenueRecordActivity((RevenueRecordActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that calls super.onCreate first has the holder ready before its own onCreate
        // code runs.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInternal() {
        // Unlocked check, locked recheck, volatile write: concurrent first calls create a single
        // manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
