package com.dallavan.pool.modules.pool.record;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.tab.DynamicTabViewBindingActivity;

import n5.i_2;

import p5.b;
import p5.d;

/**
 * Base for RevenueRecordActivity that injects it when a context becomes available and manages a
 * saved-state holder.
 */
public abstract class Hilt_RevenueRecordActivity<VB extends ViewBinding> extends DynamicTabViewBindingActivity<VB> implements b {
    private volatile n5.a_2 componentManager;

    private final Object componentManagerLock = new Object();

    private i_2 savedStateHandleHolder;

    private boolean injected = false;

    public Hilt_RevenueRecordActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor so it is in place before the activity is created; inject()
        // makes repeated callbacks harmless.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Set up only when the application implements b; otherwise the holder stays null and
        // onDestroy skips it.
        if (getApplication() instanceof b) {
            savedStateHandleHolder = componentManagerInternal().b();
            if (savedStateHandleHolder.c()) {
                savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
            }
        }
    }

    public b componentManager() {
        return componentManagerInternal();
    }

    public n5.a_2 createComponentManager() {
        return new n5.a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((RevenueRecordActivityInjector) generatedComponent()).injectRevenueRecordActivity((RevenueRecordActivity) d.a(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which by then has already triggered the context-available
        // listener.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initSavedStateHandleHolder skipped setup.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }

    public final n5.a_2 componentManagerInternal() {
        // Double-checked locking on a volatile field, so only one manager is created even if
        // threads race.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
