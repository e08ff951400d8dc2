/*
 * Provides AccountFeatureFlagModule.provideAccountFeatureFlag as a Dagger Factory<Boolean>. Both
 * get() and the static method end in the same module call, so they always agree; create() gives
 * back one instance, created lazily through the holder class.
 */
package com.dallavan.pool.modules.mine.accountmanage;

import dagger.internal.Factory;

public final class AccountFeatureFlagModule_ProvideAccountFeatureFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideAccountFeatureFlag();
  }

  public static AccountFeatureFlagModule_ProvideAccountFeatureFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideAccountFeatureFlag() {
    return AccountFeatureFlagModule.provideAccountFeatureFlag();
  }

  private static final class InstanceHolder {
    static final AccountFeatureFlagModule_ProvideAccountFeatureFlagFactory INSTANCE = new AccountFeatureFlagModule_ProvideAccountFeatureFlagFactory();
  }
}
