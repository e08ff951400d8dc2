/*
 * Dagger factory that supplies the flag from CalculatorFlagModule.provideCalculatorEnabled, boxed
 * as a Boolean by get().
 */
package com.dallavan.pool.modules.home.calculator;

import dagger.internal.Factory;

public final class CalculatorFlagModule_ProvideCalculatorEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideCalculatorEnabled();
  }

  public static CalculatorFlagModule_ProvideCalculatorEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideCalculatorEnabled() {
    return CalculatorFlagModule.provideCalculatorEnabled();
  }

  /**
   * Holder class, so the single shared instance is built on the first create() call and reused
   * afterwards.
   */
  private static final class InstanceHolder {
    static final CalculatorFlagModule_ProvideCalculatorEnabledFactory INSTANCE = new CalculatorFlagModule_ProvideCalculatorEnabledFactory();
  }
}
