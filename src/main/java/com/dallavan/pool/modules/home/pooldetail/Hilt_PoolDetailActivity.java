/*
 * Wires Hilt injection into the pool detail activity, extending BaseWithCoinSelectorActivity with
 * the same view-binding type. A context-available listener added in the constructor calls inject
 * once a Context exists. inject casts the lazily built activity component to
 * PoolDetailActivityInjector and passes this activity to it. onCreate afterwards reads the
 * SavedStateHandleHolder from that component manager, and onDestroy clears it.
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

public abstract class Hilt_PoolDetailActivity<VB extends ViewBinding> extends BaseWithCoinSelectorActivity<VB> implements GeneratedComponentManager {
    /**
     * Volatile so the first, unlocked check in lazyComponentManager sees a completely built
     * manager from another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting so that a second call to inject returns without injecting again.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_PoolDetailActivity() {
        _initHiltInternal();
    }

    class InjectOnContextAvailableListener implements OnContextAvailableListener {
        InjectOnContextAvailableListener() {
        }

        public void onContextAvailable(Context context) {
            Hilt_PoolDetailActivity.this.inject();
        }
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new InjectOnContextAvailableListener());
    }

    /**
     * Does nothing unless the Application is a Hilt component manager, in which case
     * savedStateHandleHolder stays null.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = lazyComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // If the holder reports invalid, it is given this activity's default view-model
            // creation extras.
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
        // Lets Hilt's factory build this activity's Hilt view models while other view models use
        // the wrapped superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PoolDetailActivityInjector) generatedComponent()).injectPoolDetailActivity((PoolDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate returns; subclasses overriding onCreate must call this
        // version, as CallSuper marks, or the holder is never set.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Null when setup was skipped for an Application that is not a component manager.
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
