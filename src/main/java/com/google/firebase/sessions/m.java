package com.google.firebase.sessions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.settings.SessionsSettings;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

/**
 * Builds a FirebaseSessions from four providers: app, settings, coroutine context and service
 * binder. The static a() creates the factory, and c() calls the constructor directly with already
 * resolved values. get() calls get() on each provider and passes the results to c(), so every call
 * to get() constructs a new FirebaseSessions.
 */
public final class m implements k3.b<FirebaseSessions> {
  public final Provider<FirebaseApp> a;

  public final Provider<SessionsSettings> b;

  public final Provider<CoroutineContext> c;

  public final Provider<SessionLifecycleServiceBinder> d;

  public m(Provider<FirebaseApp> appProvider,
      Provider<SessionsSettings> settingsProvider, Provider<CoroutineContext> contextProvider,
      Provider<SessionLifecycleServiceBinder> binderProvider) {
    this.a = appProvider;
    this.b = settingsProvider;
    this.c = contextProvider;
    this.d = binderProvider;
  }

  public static m a(Provider<FirebaseApp> appProvider,
      Provider<SessionsSettings> settingsProvider, Provider<CoroutineContext> contextProvider,
      Provider<SessionLifecycleServiceBinder> binderProvider) {
    return new m(appProvider, settingsProvider, contextProvider, binderProvider);
  }

  public static FirebaseSessions c(FirebaseApp app, SessionsSettings settings,
      CoroutineContext context, SessionLifecycleServiceBinder binder) {
    return new FirebaseSessions(app, settings, context, binder);
  }

  @Override
  public FirebaseSessions get() {
    // The argument order must match c's parameters: app, settings, context, binder.
    return c(a.get(), b.get(), c.get(), d.get());
  }
}
