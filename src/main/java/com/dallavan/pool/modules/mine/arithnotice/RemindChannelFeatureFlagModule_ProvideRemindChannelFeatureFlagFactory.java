/*
 * Bridges RemindChannelFeatureFlagModule.provideRemindChannelFeatureFlag to Dagger's
 * Factory<Boolean>. get() boxes the module's primitive result without caching it, so each call
 * sees whatever the module returns at that moment; create() returns one shared instance.
 */
package com.dallavan.pool.modules.mine.arithnotice;

import dagger.internal.Factory;

public final class RemindChannelFeatureFlagModule_ProvideRemindChannelFeatureFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideRemindChannelFeatureFlag();
  }

  public static RemindChannelFeatureFlagModule_ProvideRemindChannelFeatureFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideRemindChannelFeatureFlag() {
    return RemindChannelFeatureFlagModule.provideRemindChannelFeatureFlag();
  }

  private static final class InstanceHolder {
    static final RemindChannelFeatureFlagModule_ProvideRemindChannelFeatureFlagFactory INSTANCE = new RemindChannelFeatureFlagModule_ProvideRemindChannelFeatureFlagFactory();
  }
}
