/*
 * Wires Hilt injection into the repayment verify activity on top of BaseVerifyActivity. The
 * constructor registers a context-available listener, so inject runs once a Context exists. inject
 * casts the lazily built activity component to PledgeCoinRepaymentVerifyComponent and passes this
 * activity to it. onCreate then reads the SavedStateHandleHolder from the same component manager,
 * and onDestroy clears it.
 */
package com.dallavan.pool.modules.home.pledge.repayment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PledgeCoinRepaymentVerifyActivity extends BaseVerifyActivity implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked first null check in lazyComponentManager sees a fully built manager
     * that another thread wrote.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject so members are injected at most once, even if inject is reached again.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_PledgeCoinRepaymentVerifyActivity() {
        _initHiltInternal();
    }

    class InjectOnContextAvailableListener implements OnContextAvailableListener {
        InjectOnContextAvailableListener() {
        }

        public void onContextAvailable(Context context) {
            Hilt_PledgeCoinRepaymentVerifyActivity.this.inject();
        }
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new InjectOnContextAvailableListener());
    }

    /**
     * Runs only when the Application is itself a Hilt component manager; otherwise
     * savedStateHandleHolder stays null and onDestroy skips clearing it.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = lazyComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // When the holder reports itself invalid, it is given this activity's default
            // view-model creation extras.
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
        // Wraps the superclass factory so Hilt view models for this activity come from Hilt's
        // factory, and other view models fall back to the wrapped default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PledgeCoinRepaymentVerifyComponent) generatedComponent()).injectPledgeCoinRepaymentVerifyActivity((PledgeCoinRepaymentVerifyActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The holder is set up only after super.onCreate returns; a subclass overriding onCreate
        // must call this version, as CallSuper marks, or the holder is never read.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Null when setup was skipped because the Application is not a component manager.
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
