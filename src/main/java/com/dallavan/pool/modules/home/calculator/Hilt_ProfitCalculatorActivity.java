package com.dallavan.pool.modules.home.calculator;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseWithCoinSelectorActivity;

import n5.i_2;

/**
 * Injection runs from a context-available callback registered in the constructor. Fields are
 * therefore set inside super.onCreate, before subclass code that follows that call.
 */
public abstract class Hilt_ProfitCalculatorActivity<VB extends ViewBinding> extends BaseWithCoinSelectorActivity<VB> implements p5.b {
    private volatile n5.a_2 componentManager;
    private final Object componentManagerLock = new Object();
    private i_2 savedStateHandleHolder;
    private boolean injected = false;

    public Hilt_ProfitCalculatorActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder is set up only when the application implements p5.b. Otherwise it stays null
        // and onDestroy skips it.
        if (getApplication() instanceof p5.b) {
            this.savedStateHandleHolder = lazyComponentManager().b();
            if (this.savedStateHandleHolder.c()) {
                this.savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
            }
        }
    }

    public p5.b componentManager() {
        return lazyComponentManager();
    }

    public n5.a_2 createComponentManager() {
        return new n5.a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag limits injection to once per instance, even if the callback fires again.
        if (!this.injected) {
            this.injected = true;
            ((ProfitCalculatorComponent) generatedComponent()).injectProfitCalculatorActivity((ProfitCalculatorActivity) p5.d.a(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.a();
        }
    }

    public final n5.a_2 lazyComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully created
        // manager, and the lock makes sure only one is created.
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
