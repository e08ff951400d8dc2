package com.google.firebase.sessions;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

/**
 * Builds a SessionDatastoreImpl from a coroutine-context provider and a preferences DataStore
 * provider. a() creates the factory, and c() builds the instance from resolved values. get() calls
 * both providers and constructs a new instance on every call.
 */
public final class n implements k3.b<SessionDatastoreImpl> {
  public final Provider<CoroutineContext> a;

  public final Provider<DataStore<Preferences>> b;

  public n(Provider<CoroutineContext> contextProvider,
      Provider<DataStore<Preferences>> storeProvider) {
    this.a = contextProvider;
    this.b = storeProvider;
  }

  public static n a(Provider<CoroutineContext> contextProvider,
      Provider<DataStore<Preferences>> storeProvider) {
    return new n(contextProvider, storeProvider);
  }

  public static SessionDatastoreImpl c(CoroutineContext context,
      DataStore<Preferences> store) {
    return new SessionDatastoreImpl(context, store);
  }

  @Override
  public SessionDatastoreImpl get() {
    // The context comes first and the store second, matching c's parameters.
    return c(a.get(), b.get());
  }
}
