/*
 * Dagger factory for the OkHttpClient: get reads a NetworkEnvironment from its provider and passes
 * it to NetworkModule.provideOkHttpClient, which builds the client; a null result from the module
 * throws.
 */
package com.dallavan.pool.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<NetworkEnvironment> environmentProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<NetworkEnvironment> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public OkHttpClient get() {
    // This factory keeps no client, so every get fetches the environment again and asks the module
    // again.
    return provideOkHttpClient(environmentProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<NetworkEnvironment> environmentProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(environmentProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkEnvironment environment) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(environment));
  }
}
