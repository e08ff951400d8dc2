/*
 * Puts AddMinerGuideFlagModule.provideFlag behind Dagger's Factory<Boolean>: get() boxes each
 * fresh call, the static provideFlag serves callers that want the primitive, and create() returns
 * one shared instance.
 */
package com.dallavan.pool.modules.miner.guide;

import dagger.internal.Factory;

public final class AddMinerGuideFlagModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static AddMinerGuideFlagModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return AddMinerGuideFlagModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final AddMinerGuideFlagModule_ProvideFlagFactory INSTANCE = new AddMinerGuideFlagModule_ProvideFlagFactory();
  }
}
