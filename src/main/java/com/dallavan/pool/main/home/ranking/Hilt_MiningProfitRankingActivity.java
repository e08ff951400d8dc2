/*
 * Injects MiningProfitRankingActivity's dependencies on top of the coin-selector base activity. It
 * lazily creates a single ActivityComponentManager per instance under a lock and exposes that
 * manager's component. It registers a listener that calls inject when the context is ready; inject
 * casts the component to MiningProfitRankingComponent and passes the activity to it. The default
 * ViewModel factory is also replaced by one built from this activity.
 */
package com.dallavan.pool.main.home.ranking;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseWithCoinSelectorActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * VB is passed unchanged to BaseWithCoinSelectorActivity; implementing
 * GeneratedComponentManagerHolder lets other code reach the component through generatedComponent.
 */
public abstract class Hilt_MiningProfitRankingActivity<VB extends ViewBinding> extends BaseWithCoinSelectorActivity<VB> implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    /**
     * A private monitor for creating the manager, so outside code that locks on the activity
     * itself cannot block creation.
     */
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_MiningProfitRankingActivity() {
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Called once the context exists; inject's flag keeps this from injecting twice.
                Hilt_MiningProfitRankingActivity.this.inject();
            }
        });
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Final, so subclasses cannot swap the component that inject casts to
        // MiningProfitRankingComponent.
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is passed along, so DefaultViewModelFactories gets it
        // as a fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // A second call, for example from the listener after an explicit inject call, returns
        // without touching the component.
        if (!this.injected) {
            this.injected = true;
            ((MiningProfitRankingComponent) this.generatedComponent()).injectMiningProfitRankingActivity((MiningProfitRankingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // After the first creation, callers read the volatile field and skip the lock entirely.
        if (this.componentManager == null) {
            Object object = this.componentManagerLock;
            synchronized (object) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
