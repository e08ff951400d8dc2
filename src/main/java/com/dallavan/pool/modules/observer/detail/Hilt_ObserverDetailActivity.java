/*
 * Provides the Dagger Hilt plumbing for ObserverDetailActivity, which extends this abstract base
 * over BaseBindingActivity. Injection starts from a context-available listener added in the
 * constructor. inject() obtains the activity component through a single, lazily built
 * ActivityComponentManager, casts it to ObserverDetailActivityInjector and injects the subclass
 * instance. The same manager's saved-state holder is filled with view model creation extras after
 * super.onCreate and cleared after super.onDestroy. View models are served by a Hilt factory
 * layered over the inherited one.
 */
package com.dallavan.pool.modules.observer.detail;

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

public abstract class Hilt_ObserverDetailActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements
        GeneratedComponentManager {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Remains null when the Application is not a GeneratedComponentManager, which is why onDestroy
   * tests it.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Never reset, so each activity instance is injected at most once.
   */
  private boolean injected = false;

  public Hilt_ObserverDetailActivity() {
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

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Placed after super.onCreate; if inject() has not yet built the component manager, this call
    // builds it.
    initSavedStateHandleHolder();
  }

  /**
   * When the application is a {@link GeneratedComponentManager}, hands the default view model
   * creation extras to an invalid saved-state holder.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        /* delegate= */ super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Final, so every caller reaches the component owned by activityComponentManager.
   */
  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return activityComponentManager();
  }

  public final ActivityComponentManager activityComponentManager() {
    // Takes a fast path without locking once componentManager is set; inside the lock the null
    // test is repeated before creating the manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
     if (!injected) {
       injected = true;
       ObserverDetailActivityInjector injector =
              ((ObserverDetailActivityInjector) generatedComponent());
       injector.injectObserverDetailActivity(UnsafeCasts.<ObserverDetailActivity>unsafeCast(this));
     }
   }
}
