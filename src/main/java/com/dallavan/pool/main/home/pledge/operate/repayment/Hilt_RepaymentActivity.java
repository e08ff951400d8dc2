/*
 * Lets RepaymentActivity receive its dependencies. A per-instance ActivityComponentManager,
 * created on first demand, supplies a component, and inject hands the activity to that component's
 * injectRepaymentActivity. A context-available listener registered at construction triggers the
 * injection, and the default ViewModel factory is replaced by one built from this activity.
 */
package com.dallavan.pool.main.home.pledge.operate.repayment;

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

public abstract class Hilt_RepaymentActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
    /**
     * Stays null until the first getComponentManager call; volatile lets reads outside the lock
     * see a completed object.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Turns true on the first inject call and never back, so injection happens at most once per
     * instance.
     */
    private boolean injected = false;

    public Hilt_RepaymentActivity() {
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Runs when the activity's context becomes available, which ComponentActivity
                // signals during onCreate.
                Hilt_RepaymentActivity.this.inject();
            }
        });
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * getComponentManager calls this at most once per instance, while holding
     * componentManagerLock.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag flips before the casts below, so if a cast throws ClassCastException, later
            // calls will not retry.
            this.injected = true;
            ((RepaymentComponent) this.generatedComponent()).injectRepaymentActivity((RepaymentActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object object = this.componentManagerLock;
            // Only one thread at a time can reach the null recheck and creation below.
            synchronized (object) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
