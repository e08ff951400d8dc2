/*
 * Sets up injection for MineActivity. A lazily created ActivityComponentManager, one per instance,
 * provides the component that inject uses, and a listener added in the constructor calls inject
 * when the context becomes available. The default ViewModel factory is wrapped together with this
 * activity.
 */
package com.dallavan.pool.main.mine;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MineActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
    /**
     * Assigned only inside getComponentManager's synchronized block; volatile publishes it to
     * other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_MineActivity() {
        // The constructor only registers the injection callback; nothing is injected until the
        // context exists.
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MineActivity.this.inject();
            }
        });
    }

    /**
     * Returns the same object as getComponentManager, typed as GeneratedComponentManager.
     */
    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Each call goes through getComponentManager, which creates the manager if this is the
        // first use.
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Set first, so repeated calls, including ones made while injection is still running,
        // return at once.
        if (!this.injected) {
            this.injected = true;
            ((MineComponent) this.generatedComponent()).injectMineActivity((MineActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked creation: the outer test avoids the lock on later calls, and the inner
        // test stops a second creation when two threads race.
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
