/*
 * Adapts EditWorkersFlagModule.provideFlag for Dagger: get() re-reads the module and boxes the
 * boolean on every call, while create() reuses one instance made lazily by InstanceHolder.
 */
package com.dallavan.pool.modules.miner.edit;

import dagger.internal.Factory;

public final class EditWorkersFlagModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static EditWorkersFlagModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return EditWorkersFlagModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final EditWorkersFlagModule_ProvideFlagFactory INSTANCE = new EditWorkersFlagModule_ProvideFlagFactory();
  }
}
