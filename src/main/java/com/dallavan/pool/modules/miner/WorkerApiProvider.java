package com.dallavan.pool.modules.miner;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class WorkerApiProvider implements d {
  /**
   * Static entry point; the module's result passes through c_2.c before returning.
   */
  public static WorkerApi provideWorkerApi(Retrofit retrofit) {
    return c_2.c(WorkerApiModule.INSTANCE.provideWorkerApi(retrofit));
  }
}
