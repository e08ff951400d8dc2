package com.google.firebase.sessions;

import android.content.Context;

import javax.inject.Provider;

public final class r implements k3.b<SessionLifecycleServiceBinderImpl> {
  public final Provider<Context> a;

  public r(Provider<Context> contextProvider) {
    this.a = contextProvider;
  }

  public static r a(Provider<Context> contextProvider) {
    return new r(contextProvider);
  }

  public static SessionLifecycleServiceBinderImpl c(Context context) {
    return new SessionLifecycleServiceBinderImpl(context);
  }

  @Override
  public SessionLifecycleServiceBinderImpl get() {
    return c(a.get());
  }
}
