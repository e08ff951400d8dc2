/*
 * Abstract base for ShareSetting2FAActivity, built on BaseOnly2FAVerify, that injects the activity
 * from an activity-scoped component. Its constructor adds a context-available listener that calls
 * inject(). inject() casts the component to ShareSetting2FAActivityInjector and passes the
 * subclass instance. The component manager is created once, on first access, under a private lock.
 * onCreate hands the SavedStateHandleHolder its creation extras, and onDestroy clears the holder
 * if it was set.
 */
package com.dallavan.pool.modules.miner.setting.share;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShareSetting2FAActivity extends BaseOnly2FAVerify implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that readers outside the synchronized block see a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject() a no-op after the first call.
   */
  private boolean injected = false;

  public Hilt_ShareSetting2FAActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered at construction so that injection runs as soon as a context is attached.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    }
    );
  }

  // Hands the creation extras to the saved-state holder when it still needs them.
  private void initSavedStateHandleHolder() {
    // The application must implement GeneratedComponentManager for the holder to be fetched.
    // Otherwise savedStateHandleHolder stays null.
    if (getApplication() instanceof GeneratedComponentManager && (savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Overridable, but getComponentManager calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Lazily creates the component manager with double-checked locking.
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Throws ClassCastException if the component does not implement ShareSetting2FAActivityInjector.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ShareSetting2FAActivityInjector) generatedComponent()).injectShareSetting2FAActivity((ShareSetting2FAActivity) UnsafeCasts.unsafeCast(this));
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
    // This is null when the application is not a GeneratedComponentManager, or when onCreate never
    // reached initSavedStateHandleHolder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Hilt's activity factory receives the inherited factory and keeps it as a delegate.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
