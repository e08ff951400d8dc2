/*
 * Builds a SessionGenerator from a TimeProvider provider and a UuidGenerator provider. get()
 * resolves both and constructs a new generator through c() on each call, and a() creates the
 * factory.
 */
package com.google.firebase.sessions;

import javax.inject.Provider;

public final class p implements k3.b<SessionGenerator> {
  public final Provider<TimeProvider> a;

  public final Provider<UuidGenerator> b;

  public p(Provider<TimeProvider> timeProviderProvider,
      Provider<UuidGenerator> uuidGeneratorProvider) {
    this.a = timeProviderProvider;
    this.b = uuidGeneratorProvider;
  }

  public static p a(Provider<TimeProvider> timeProviderProvider,
      Provider<UuidGenerator> uuidGeneratorProvider) {
    return new p(timeProviderProvider, uuidGeneratorProvider);
  }

  public static SessionGenerator c(TimeProvider timeProvider,
      UuidGenerator uuidGenerator) {
    return new SessionGenerator(timeProvider, uuidGenerator);
  }

  @Override
  public SessionGenerator get() {
    // The time provider goes first and the UUID generator second, as c expects.
    return c(a.get(), b.get());
  }
}
