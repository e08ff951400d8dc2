/*
 * Base activity that adds Hilt dependency injection to the widget configuration screen. Each
 * constructor registers a context-available listener, so inject runs once the activity gains a
 * context. The component manager is created lazily under a lock and is shared by componentManager
 * and generatedComponent. onCreate attaches a SavedStateHandleHolder and onDestroy clears it,
 * tying view-model saved state to this activity's lifecycle.
 */
package com.dallavan.pool.modules.appwidget.config;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WidgetConfigActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked locking in activityComponentManager hands other threads
     * a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Lets inject run its body at most once, even if the context listener fires again.
     */
    private boolean injected;
    /**
     * Set in onCreate; onDestroy clears it only when it was set.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_WidgetConfigActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    public Hilt_WidgetConfigActivity(int i) {
        super(i);
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            public void onContextAvailable(Context context) {
                Hilt_WidgetConfigActivity.this.inject();
            }
        });
    }

    /**
     * This runs only when the application implements GeneratedComponentManager. Otherwise
     * savedStateHandleHolder stays null.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = activityComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // A holder that reports itself invalid is given the activity's default view-model
            // creation extras; a valid holder is left unchanged.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    /**
     * Wraps the platform default factory so Hilt-bound view models are built through the
     * component, and other view models fall back to the super factory.
     */
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so getApplication and the default creation extras are ready.
        initSavedStateHandleHolder();
    }

    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager activityComponentManager() {
        // The first null check skips the lock on the common path. The second check, inside the
        // lock, stops two racing threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a re-entrant call returns without injecting
            // again.
            this.injected = true;
            ((WidgetConfigActivityInjector) generatedComponent()).injectWidgetConfigActivity((WidgetConfigActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
