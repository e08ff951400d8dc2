package com.dallavan.pool.modules.home.pledge.operation;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import n5.i_2;

import p5.d;

/**
 * Subclasses get their fields set by inject(). generatedComponent() must implement
 * ExtractVerifyActivityInjector, or inject() throws ClassCastException.
 */
public abstract class Hilt_ExtractVerifyActivity extends BaseVerifyActivity implements p5.b {
    /**
     * Volatile, so the unlocked read in activityComponentManager() sees a fully built manager.
     */
    private volatile n5.a_2 componentManager;
    private final Object componentManagerLock;
    private boolean injected;
    private i_2 savedStateHandleHolder;

    public Hilt_ExtractVerifyActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Registered in the constructor so injection happens as soon as a context exists, before
        // code that follows super.onCreate().
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ExtractVerifyActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // When the application is not a p5.b, the holder stays null and onDestroy skips it.
        if (getApplication() instanceof p5.b) {
            i_2 holder = activityComponentManager().b();
            this.savedStateHandleHolder = holder;
            if (holder.c()) {
                this.savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
            }
        }
    }

    public p5.b componentManager() {
        return activityComponentManager();
    }

    /**
     * Called at most once per activity, under componentManagerLock.
     */
    public n5.a_2 createComponentManager() {
        return new n5.a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    // Injects this activity at most once.
    public void inject() {
        // Set before injecting, so if injection throws, a second call does not retry it.
        if (!this.injected) {
            this.injected = true;
            ((ExtractVerifyActivityInjector) generatedComponent()).injectExtractVerifyActivity((ExtractVerifyActivity) d.a(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate(), by which point the context listener has already injected
        // this activity.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        i_2 savedStateHandleHolder = this.savedStateHandleHolder;
        // Null when onCreate never reached initSavedStateHandleHolder or the application check
        // failed.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final n5.a_2 activityComponentManager() {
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
