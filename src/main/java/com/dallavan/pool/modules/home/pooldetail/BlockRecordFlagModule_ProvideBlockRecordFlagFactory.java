/*
 * Exposes BlockRecordFlagModule.provideBlockRecordFlag as a Dagger Factory<Boolean>: get() calls
 * that static method afresh each time and boxes the result, while create() hands out one stateless
 * instance built lazily by its holder class.
 */
package com.dallavan.pool.modules.home.pooldetail;

import dagger.internal.Factory;

public final class BlockRecordFlagModule_ProvideBlockRecordFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideBlockRecordFlag();
  }

  public static BlockRecordFlagModule_ProvideBlockRecordFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideBlockRecordFlag() {
    return BlockRecordFlagModule.provideBlockRecordFlag();
  }

  private static final class InstanceHolder {
    static final BlockRecordFlagModule_ProvideBlockRecordFlagFactory INSTANCE = new BlockRecordFlagModule_ProvideBlockRecordFlagFactory();
  }
}
