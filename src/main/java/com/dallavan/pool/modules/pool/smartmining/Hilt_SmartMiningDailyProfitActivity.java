package com.dallavan.pool.modules.pool.smartmining;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import n5.a_2;

import p5.b;
import p5.d;

/**
 * Base for SmartMiningDailyProfitActivity that injects its dependencies; subclasses only choose
 * the view binding type VB.
 */
public abstract class Hilt_SmartMiningDailyProfitActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements b {
    private n5.i_2 savedStateHandleHolder;
    private volatile a_2 componentManager = null;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_SmartMiningDailyProfitActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor so injection happens when the context becomes available,
        // before any subclass code that runs after super.onCreate.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SmartMiningDailyProfitActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Only set up when the application implements b; otherwise savedStateHandleHolder stays
        // null, which onDestroy allows for.
        if (getApplication() instanceof b) {
            n5.i_2 b10 = componentManagerInternal().b();
            this.savedStateHandleHolder = b10;
            if (b10.c()) {
                this.savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
            }
        }
    }

    public b componentManager() {
        return componentManagerInternal();
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory rather than replacing it.
        return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Guards against repeated context-available callbacks injecting twice.
        if (!this.injected) {
            this.injected = true;
            ((SmartMiningDailyProfitActivityInjector) generatedComponent()).injectSmartMiningDailyProfitActivity((SmartMiningDailyProfitActivity) d.a(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        n5.i_2 savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            // Null when initSavedStateHandleHolder skipped setup.
            savedStateHandleHolder.a();
        }
    }

    public final a_2 componentManagerInternal() {
        // The volatile field lets later calls skip the lock; the second check inside the lock
        // stops two threads from each creating a manager.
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
