/*
 * Injects ChoseCountryCodeActivity through Hilt as it is created and manages its saved-state
 * holder. A listener added in the constructor calls inject() when the context becomes available.
 * inject() fetches the activity component from a manager built once under a lock and hands it this
 * object. After super.onCreate the holder is fetched from that manager, and onDestroy clears it if
 * it was set.
 */
package com.dallavan.pool.modules.login.register;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChoseCountryCodeActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManager {
    /**
     * Null until getActivityComponentManager first runs; volatile so readers outside the
     * synchronized block never see a half-built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Once true, inject() returns at once, so later context callbacks do nothing.
     */
    private boolean injected;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ChoseCountryCodeActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ChoseCountryCodeActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // A plain Application offers no component, so the holder field is left null and onDestroy
        // skips clearing.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }
        SavedStateHandleHolder savedStateHandleHolder = getActivityComponentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        // An invalid holder is filled with this activity's default ViewModel creation extras.
        if (savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public GeneratedComponentManager componentManager() {
        return getActivityComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponentManager().generatedComponent();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Marked before the component call, so an exception there still leaves the flag set; the
        // cast that follows throws ClassCastException unless this object is a
        // ChoseCountryCodeActivity.
        this.injected = true;
        ((ChoseCountryCodeActivityComponent) generatedComponent()).injectChoseCountryCodeActivity((ChoseCountryCodeActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // inject() has normally run by now, since ComponentActivity dispatches context
        // availability inside its onCreate.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager getActivityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // A second null test under the lock stops two threads that both saw null from each
                // creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass default, which remains the fallback for
        // ViewModels Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
