/*
 * Base application that builds the singleton component and injects PoolApplication from it. The
 * component manager receives a supplier that builds the generated singleton component with an
 * ApplicationContextModule wrapping this application. generatedComponent() returns the manager's
 * component. The injected flag stops a second injection.
 */
package com.dallavan.pool.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PoolApplication extends Application implements GeneratedComponentManagerHolder {

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerPoolApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_PoolApplication.this))
              .build();
        }
      });

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are already set when the
    // superclass's onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }

  public GeneratedComponentManager componentManager() {
    return applicationComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return applicationComponentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((PoolApplication_GeneratedInjector) generatedComponent())
          .injectPoolApplication((PoolApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  public final ApplicationComponentManager applicationComponentManager() {
    return componentManager;
  }
}
