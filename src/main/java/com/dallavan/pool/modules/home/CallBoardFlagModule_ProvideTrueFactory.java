/*
 * Dagger factory for the Boolean from CallBoardFlagModule.provideTrue; it holds no state, so
 * create returns one shared instance.
 */
package com.dallavan.pool.modules.home;

import dagger.internal.Factory;

public final class CallBoardFlagModule_ProvideTrueFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideTrue();
  }

  public static CallBoardFlagModule_ProvideTrueFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideTrue() {
    return CallBoardFlagModule.provideTrue();
  }

  /**
   * Loaded only on the first create call.
   */
  private static final class InstanceHolder {
    static final CallBoardFlagModule_ProvideTrueFactory INSTANCE = new CallBoardFlagModule_ProvideTrueFactory();
  }
}
