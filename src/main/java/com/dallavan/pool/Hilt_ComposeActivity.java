/*
 * Base activity that injects ComposeActivity and manages its per-activity component. Each
 * constructor registers a context-available listener that calls inject(). inject() gets the
 * generated component through activityComponentManager() and passes the cast activity to the
 * injector interface, with the injected flag preventing a repeat. The component manager is created
 * lazily under double-checked locking. onCreate takes the saved-state holder from the manager when
 * the application is a GeneratedComponentManager, and onDestroy clears it. The default view-model
 * factory is routed through Hilt's activity factory.
 */
package com.dallavan.pool;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ComposeActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Private lock used only when creating componentManager, so no outside code can synchronize on
     * it.
     */
    private final Object componentManagerLock = new Object();

    /**
     * Volatile so that the unlocked first read in activityComponentManager sees a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;

    private boolean injected = false;

    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ComposeActivity() {
        super();
        _initHiltInternal();
    }

    public Hilt_ComposeActivity(int contentLayoutId) {
        super(contentLayoutId);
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
        // When the application does not implement GeneratedComponentManager, the holder stays null
        // and onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
            // Creation extras are supplied only when the holder reports itself invalid.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate never set the holder, for example when the application is not a
        // GeneratedComponentManager.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to Hilt's activity factory, whose result serves this
        // activity's view models.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated or re-entrant call skips injection.
            injected = true;
            ((ComposeActivity_GeneratedInjector) generatedComponent())
                    .injectComposeActivity((ComposeActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    public final ActivityComponentManager activityComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

}
