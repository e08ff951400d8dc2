package com.dallavan.pool.base.network;

import com.dallavan.pool.core.network.NetworkEnvironment;

import q5.c_2;
import q5.d;

public final class AppNetworkModule_ProvideNetworkEnvironmentFactory implements d {
  @Override
  public NetworkEnvironment get() {
    return provideNetworkEnvironment();
  }

  public static AppNetworkModule_ProvideNetworkEnvironmentFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Goes to AppNetworkModule on every call; only the factory object is shared.
   */
  public static NetworkEnvironment provideNetworkEnvironment() {
    return c_2.c(AppNetworkModule.INSTANCE.provideNetworkEnvironment());
  }

  /**
   * Holder idiom: the JVM creates INSTANCE on the first create() call, lazily and thread-safely,
   * without locking.
   */
  public static final class InstanceHolder {
    static final AppNetworkModule_ProvideNetworkEnvironmentFactory INSTANCE = new AppNetworkModule_ProvideNetworkEnvironmentFactory();

    private InstanceHolder() {
    }
  }
}
