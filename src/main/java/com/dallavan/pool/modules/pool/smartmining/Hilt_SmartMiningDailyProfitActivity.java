/*
 * Provides the dependency-injection base for SmartMiningDailyProfitActivity on top of
 * BaseBindingActivity. The constructor registers a context-available listener that calls inject()
 * once, pulling the component from a lazily created ActivityComponentManager. onCreate then links
 * the manager's SavedStateHandleHolder, and onDestroy clears it. ViewModel creation goes through a
 * Hilt activity factory wrapped around the superclass's default factory. The component manager is
 * built at most once per instance, under a lock, and every other member reaches it through
 * componentManagerInternal().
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

public abstract class Hilt_SmartMiningDailyProfitActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile together with componentManagerLock so the lazily created manager is seen fully
     * built by any thread that reads it.
     */
    private volatile ActivityComponentManager componentManager = null;
    private final Object componentManagerLock = new Object();
    /**
     * Guard that turns repeated inject() calls into no-ops, so the injector runs at most once per
     * instance.
     */
    private boolean injected = false;

    public Hilt_SmartMiningDailyProfitActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection waits for this listener because the constructor runs before the activity has a
        // Context to reach the application component from.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SmartMiningDailyProfitActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Only set up when the application implements GeneratedComponentManager; otherwise
        // savedStateHandleHolder stays null, which onDestroy allows for.
        if (getApplication() instanceof GeneratedComponentManager) {
            dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = componentManagerInternal().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // An invalid holder is given the activity's default ViewModel creation extras before
            // ViewModels can use it.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    /**
     * Public and non-final, so a subclass can supply another manager; componentManagerInternal
     * calls it at most once.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback the Hilt factory wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the injector call, so a re-entrant inject() during injection
            // returns at once.
            this.injected = true;
            ((SmartMiningDailyProfitActivityInjector) generatedComponent()).injectSmartMiningDailyProfitActivity((SmartMiningDailyProfitActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        // super.onCreate runs first, so context listeners, and with them injection, finish before
        // the holder is set up.
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager componentManagerInternal() {
        // The unlocked check skips synchronization once the manager exists; the check inside the
        // lock stops two threads from both creating one.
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
