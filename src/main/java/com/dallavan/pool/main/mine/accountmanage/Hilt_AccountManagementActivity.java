/*
 * Provides dependency injection for AccountManagementActivity. getComponentManager builds one
 * ActivityComponentManager per instance under a private lock, generatedComponent reads the
 * component from it, and inject casts that component to AccountManagementComponent to inject the
 * activity. inject is started by a context-available listener registered in the constructor and
 * runs at most once.
 */
package com.dallavan.pool.main.mine.accountmanage;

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

public abstract class Hilt_AccountManagementActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
    /**
     * Written once, under componentManagerLock; volatile, so an unlocked read never sees a partly
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject: false until the first call, true afterwards.
     */
    private boolean injected = false;

    public Hilt_AccountManagementActivity() {
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered at construction, before onCreate, so the listener fires when
        // ComponentActivity makes the context available.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AccountManagementActivity.this.inject();
            }
        });
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        // Builds the manager with this activity; getComponentManager invokes it at most once per
        // instance.
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory becomes the delegate of the factory built for this
        // activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // If the casts in the next line throw ClassCastException, the flag is already true and
            // a retry does nothing.
            this.injected = true;
            ((AccountManagementComponent) this.generatedComponent()).injectAccountManagementActivity((AccountManagementActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object object = this.componentManagerLock;
            synchronized (object) {
                // Re-read inside the lock, because another thread may have created the manager
                // while this one waited.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
