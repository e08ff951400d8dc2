package com.dallavan.pool.modules.miner;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class WorkerApiProvider {
  /**
   * Static entry point; the module's result passes through checkNotNullFromProvides.
   */
  public static WorkerApi provideWorkerApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(WorkerApiModule.INSTANCE.provideWorkerApi(retrofit));
  }
}
