/*
 * Handles dependency injection for RemindNotificationActivity. When the context becomes available,
 * a listener calls inject, which fetches the component from a lazily created per-instance
 * ActivityComponentManager and passes the activity to injectRemindNotificationActivity. The
 * manager is created once under a lock and reused for every later generatedComponent call, and the
 * default ViewModel factory is wrapped together with this activity.
 */
package com.dallavan.pool.main.mine.arithnotice;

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

public abstract class Hilt_RemindNotificationActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
    /**
     * Null until first needed; volatile, so the fast path in getComponentManager reads a fully
     * constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Private monitor object, so locking on the activity itself elsewhere cannot interfere with
     * creating the manager.
     */
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_RemindNotificationActivity() {
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        // Fires when ComponentActivity dispatches context availability during onCreate, triggering
        // injection.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_RemindNotificationActivity.this.inject();
            }
        });
    }

    public GeneratedComponentManager componentManager() {
        // Same instance as getComponentManager returns, exposed as the GeneratedComponentManager
        // interface.
        return getComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Final; delegates to the manager, which getComponentManager creates on the first call.
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // At most one injection: the flag is set before the component call and never reset.
        if (!this.injected) {
            this.injected = true;
            ((RemindNotificationComponent) this.generatedComponent()).injectRemindNotificationActivity((RemindNotificationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Later calls return the existing manager without locking; only a first call takes the
        // lock and rechecks.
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
