/*
 * Connects LanguageSettingActivity to Hilt on top of BaseBindingActivity. Injection is triggered
 * from a context-available listener set up in the constructor, and a flag keeps it to one run. The
 * component comes from an ActivityComponentManager created lazily with double-checked locking.
 * onCreate attaches the saved-state holder from that manager and onDestroy releases it. Hilt's
 * activity factory wraps the default ViewModel factory.
 */
package com.dallavan.pool.modules.mine;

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

public abstract class Hilt_LanguageSettingActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManager {
    /**
     * Shared by componentManager(), generatedComponent() and inject(); created once and published
     * through this volatile field.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * A dedicated monitor for building the manager, so the lock is not taken on the activity
     * itself.
     */
    private final Object componentManagerLock;
    private boolean injected;
    /**
     * Set in onCreate only when the application is a component manager; cleared but not nulled in
     * onDestroy.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_LanguageSettingActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Adding the listener during construction puts it in place before ComponentActivity
        // dispatches context availability in onCreate.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_LanguageSettingActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Without a component-managing application there is no holder to fetch, so the method
        // leaves the field null.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }
        SavedStateHandleHolder savedStateHandleHolder = getActivityComponentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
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
        // Set first, so a repeated call returns early even if the component call below throws;
        // that call also needs this object to be a LanguageSettingActivity or the cast fails.
        this.injected = true;
        ((LanguageSettingActivityComponent) generatedComponent()).injectLanguageSettingActivity((LanguageSettingActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs once super.onCreate has returned, after the listener-driven injection.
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
                // An inner recheck under the lock, so a thread that waited while another built the
                // manager reuses that instance.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt factory receives the superclass default factory to fall back on for ViewModels
        // outside Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
