/*
 * Wraps PoolDetailFlagModule.providePoolDetailFlag in a Dagger Factory<Boolean>. No value is
 * cached: every get() goes back to the module and autoboxes what it returns. create() always
 * yields the single instance held in InstanceHolder.
 */
package com.dallavan.pool.modules.home.pooldetail;

import dagger.internal.Factory;

public final class PoolDetailFlagModule_ProvidePoolDetailFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return providePoolDetailFlag();
  }

  public static PoolDetailFlagModule_ProvidePoolDetailFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean providePoolDetailFlag() {
    return PoolDetailFlagModule.providePoolDetailFlag();
  }

  private static final class InstanceHolder {
    static final PoolDetailFlagModule_ProvidePoolDetailFlagFactory INSTANCE = new PoolDetailFlagModule_ProvidePoolDetailFlagFactory();
  }
}
