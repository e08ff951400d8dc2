package com.dallavan.pool;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import n5.a_2;
import n5.i_2;

import p5.b;

public abstract class Hilt_ComposeActivity extends AppCompatActivity implements b {

    private final Object componentManagerLock = new Object();

    private volatile a_2 componentManager;

    private boolean injected = false;

    private i_2 savedStateHandleHolder;

    public Hilt_ComposeActivity() {
        super();
        _initHiltInternal();
    }

    public Hilt_ComposeActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    /**
     * AndroidX dispatches context-available listeners inside super.onCreate, so fields are
     * injected before any subclass code that runs after super.onCreate.
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // When the application does not implement b, the holder stays null and onDestroy skips it.
        if (getApplication() instanceof b) {
            savedStateHandleHolder = activityComponentManager().b();
            if (savedStateHandleHolder.c()) {
                savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
            }
        }
    }

    public b componentManager() {
        return activityComponentManager();
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so injection has already run and the default creation extras
        // are available.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate never set the holder, for example when the application is not b.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag makes repeated calls a no-op, so the listener and any direct call inject only
        // once.
        if (!injected) {
            injected = true;
            ((ComposeActivity_GeneratedInjector) generatedComponent())
                    .injectComposeActivity((ComposeActivity) p5.d.a(this));
        }
    }

    public final a_2 activityComponentManager() {
        // Double-checked locking: volatile ensures other threads see a fully built manager; the
        // second check stops two threads both creating one.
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
