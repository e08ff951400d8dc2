/*
 * Builds a SessionFirelogPublisherImpl from five providers: app, y2.g_2, settings, event logger
 * and coroutine context. a() creates the factory, and c() passes resolved values straight to the
 * constructor. get() calls each provider's get() in field order a to e and builds a new publisher
 * on every call.
 */
package com.google.firebase.sessions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.settings.SessionsSettings;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class o implements k3.b<SessionFirelogPublisherImpl> {
  public final Provider<FirebaseApp> a;

  public final Provider<y2.g_2> b;

  public final Provider<SessionsSettings> c;

  public final Provider<EventGDTLoggerInterface> d;

  public final Provider<CoroutineContext> e;

  public o(Provider<FirebaseApp> appProvider,
      Provider<y2.g_2> logClientProvider, Provider<SessionsSettings> settingsProvider,
      Provider<EventGDTLoggerInterface> eventLoggerProvider,
      Provider<CoroutineContext> contextProvider) {
    this.a = appProvider;
    this.b = logClientProvider;
    this.c = settingsProvider;
    this.d = eventLoggerProvider;
    this.e = contextProvider;
  }

  public static o a(Provider<FirebaseApp> appProvider,
      Provider<y2.g_2> logClientProvider, Provider<SessionsSettings> settingsProvider,
      Provider<EventGDTLoggerInterface> eventLoggerProvider,
      Provider<CoroutineContext> contextProvider) {
    return new o(appProvider, logClientProvider, settingsProvider, eventLoggerProvider, contextProvider);
  }

  public static SessionFirelogPublisherImpl c(FirebaseApp app, y2.g_2 logClient,
      SessionsSettings settings, EventGDTLoggerInterface eventLogger, CoroutineContext context) {
    return new SessionFirelogPublisherImpl(app, logClient, settings, eventLogger, context);
  }

  @Override
  public SessionFirelogPublisherImpl get() {
    // Each field a through e maps to the parameter of c in the same position.
    return c(a.get(), b.get(), c.get(), d.get(), e.get());
  }
}
