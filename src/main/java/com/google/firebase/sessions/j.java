/*
 * Provides a UuidGenerator taken from the MainModule companion and passed through k3.d.d. a()
 * returns the single shared instance kept in a_2.
 */
package com.google.firebase.sessions;

public final class j implements k3.b<UuidGenerator> {
  public static j a() {
    return a_2.a();
  }

  public static UuidGenerator c() {
    return k3.d.d(FirebaseSessionsComponent.MainModule.Companion_2.uuidGenerator());
  }

  @Override
  public UuidGenerator get() {
    return c();
  }

  public static final class a_2 {
    public static final j a = new j();

    private a_2() {
    }

    public static j a() {
      return a;
    }
  }
}
