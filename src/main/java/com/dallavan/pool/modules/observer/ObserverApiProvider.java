package com.dallavan.pool.modules.observer;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class ObserverApiProvider implements d {
  /**
   * Static, so no provider instance is needed; the Retrofit goes straight to
   * ObserverApiModule.INSTANCE.
   */
  public static ObserverApi provideObserverApi(Retrofit retrofit) {
    return c_2.c(ObserverApiModule.INSTANCE.provideObserverApi(retrofit));
  }
}
