/*
 * Connects ObserverDetailActivity to Hilt. Registering the listener in the constructor defers
 * injection until the activity's context exists. inject() then runs once, fetching the activity
 * component and passing the concrete activity to its injector; the manager behind it is created
 * lazily under a lock and shared by all accessors.
 */
package com.dallavan.pool.main.mine.observer.detail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ObserverDetailActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
    implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures the injector runs at most once per instance; it is set before the call and never
   * reset.
   */
  private boolean injected = false;

  public Hilt_ObserverDetailActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Forces creation of the manager if needed, then returns its component, which inject() casts
    // to the injector interface.
    return lazyComponentManager().generatedComponent();
  }

  // Double-checked lazy creation of the component manager.
  public final ActivityComponentManager lazyComponentManager() {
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
      ((ObserverDetailActivity_GeneratedInjector) generatedComponent()).injectObserverDetailActivity((ObserverDetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels outside Hilt's graph are still created by the superclass factory passed in here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
