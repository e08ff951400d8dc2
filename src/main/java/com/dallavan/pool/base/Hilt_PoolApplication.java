package com.dallavan.pool.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import n5.d;
import n5.e_2;

import p5.b;

public abstract class Hilt_PoolApplication extends Application implements b {

  /**
   * The callback builds the singleton component with this Application as its context module.
   */
  private final d componentManager =
      new d(new e_2() {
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
    // Injection runs before super.onCreate, so injected fields are set before any onCreate logic
    // in Application.
    hiltInternalInject();
    super.onCreate();
  }

  public b componentManager() {
    return applicationComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return applicationComponentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    // The flag keeps repeated calls from injecting twice.
    if (!injected) {
      injected = true;
      ((PoolApplication_GeneratedInjector) generatedComponent())
          .injectPoolApplication((PoolApplication) p5.d.a(this));
    }
  }

  public final d applicationComponentManager() {
    return componentManager;
  }
}
