/*
 * Supplies the network environment from AppNetworkModule. Both get() and the static
 * provideNetworkEnvironment() delegate to the module and reject a null result through
 * checkNotNullFromProvides. create() returns the one shared instance held in InstanceHolder.
 */
package com.dallavan.pool.base.network;

import com.dallavan.pool.core.network.NetworkEnvironment;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AppNetworkModule_ProvideNetworkEnvironmentFactory implements Factory {
  @Override
  public NetworkEnvironment get() {
    return provideNetworkEnvironment();
  }

  public static AppNetworkModule_ProvideNetworkEnvironmentFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkEnvironment provideNetworkEnvironment() {
    return Preconditions.checkNotNullFromProvides(AppNetworkModule.INSTANCE.provideNetworkEnvironment());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, on first access.
     */
    static final AppNetworkModule_ProvideNetworkEnvironmentFactory INSTANCE = new AppNetworkModule_ProvideNetworkEnvironmentFactory();

    private InstanceHolder() {
    }
  }
}
