/*
 * Adds Hilt injection on top of BaseOnly2FAVerify for ObserverVerifyActivity. The constructor
 * registers a listener so inject() runs as soon as the context is available; inject() obtains the
 * activity component through a component manager created lazily and at most once, then injects the
 * instance cast to ObserverVerifyActivity.
 */
package com.dallavan.pool.main.mine.observer.add;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ObserverVerifyActivity extends BaseOnly2FAVerify implements GeneratedComponentManagerHolder {
  /**
   * Written only inside the synchronized block; volatile makes the unsynchronized first check see
   * the finished manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_ObserverVerifyActivity() {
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

  /**
   * Same manager as lazyComponentManager(), typed as required by GeneratedComponentManagerHolder.
   */
  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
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

  /**
   * The flag is set before the injector call, so a repeat call returns immediately instead of
   * injecting the fields again.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ObserverVerifyActivity_GeneratedInjector) generatedComponent()).injectObserverVerifyActivity((ObserverVerifyActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Uses the superclass default factory as the fallback inside the Hilt activity factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
