/*
 * Exposes DeleteAccountFeatureModule.provideDeleteAccountEnabled as a Dagger Factory<Boolean>.
 * get() forwards to the static provideDeleteAccountEnabled, which forwards to the module, and
 * boxes the result; create() returns the one holder-created instance, shared because the factory
 * has no fields.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

import dagger.internal.Factory;

public final class DeleteAccountFeatureModule_ProvideDeleteAccountEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideDeleteAccountEnabled();
  }

  public static DeleteAccountFeatureModule_ProvideDeleteAccountEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideDeleteAccountEnabled() {
    return DeleteAccountFeatureModule.provideDeleteAccountEnabled();
  }

  private static final class InstanceHolder {
    static final DeleteAccountFeatureModule_ProvideDeleteAccountEnabledFactory INSTANCE = new DeleteAccountFeatureModule_ProvideDeleteAccountEnabledFactory();
  }
}
