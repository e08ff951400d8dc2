/*
 * Supplies the injection base for SmartMiningDailyProfitDetailActivity, a subclass of
 * BaseBindingActivity. When a Context becomes available, a listener added in the constructor runs
 * inject(), which casts the lazily built component to SmartMiningDailyProfitDetailActivityInjector
 * and injects the activity exactly once. onCreate links the ActivityComponentManager's
 * SavedStateHandleHolder after super.onCreate, and onDestroy clears it. The default ViewModel
 * factory is a Hilt activity factory that delegates to the superclass's factory.
 */
package com.dallavan.pool.modules.pool.smartmining;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SmartMiningDailyProfitDetailActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Written only inside the synchronized block in componentManagerInternal; volatile makes that
     * write visible to unlocked readers.
     */
    private volatile ActivityComponentManager componentManager = null;
    private final Object componentManagerLock = new Object();
    /**
     * Once true, inject() does nothing, keeping field injection to a single pass per activity
     * instance.
     */
    private boolean injected = false;

    public Hilt_SmartMiningDailyProfitDetailActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener defers inject() until a Context exists, which the activity lacks while its
        // constructor runs.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SmartMiningDailyProfitDetailActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Skipped unless the application implements GeneratedComponentManager, leaving
        // savedStateHandleHolder null; onDestroy checks for that.
        if (getApplication() instanceof GeneratedComponentManager) {
            dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManagerInternal().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // Only an invalid holder receives getDefaultViewModelCreationExtras(); a valid one is
            // left as it is.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    /**
     * componentManagerInternal calls this once to build the manager; it can be overridden to
     * return a different ActivityComponentManager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // inject() casts this component to the activity's injector interface, so the component
        // must implement it.
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt-provided ViewModels come from this factory, with the superclass factory passed in
        // as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // Setting the flag before injecting means a nested inject() call made during injection
            // will not inject twice.
            this.injected = true;
            ((SmartMiningDailyProfitDetailActivityInjector) generatedComponent()).injectSmartMiningDailyProfitDetailActivity((SmartMiningDailyProfitDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        // Injection runs from within super.onCreate, so it completes before
        // initSavedStateHandleHolder touches the component manager.
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is read once into a local, and the null check and the clear() call both use
        // that copy.
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            // Null when the application does not implement GeneratedComponentManager.
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager componentManagerInternal() {
        // Double-checked locking: the outer check avoids the lock after creation, the inner one
        // keeps creation to a single manager.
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
