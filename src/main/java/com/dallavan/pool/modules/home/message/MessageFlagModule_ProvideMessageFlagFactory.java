/*
 * Dagger factory that supplies the Boolean from MessageFlagModule.provideMessageFlag each time
 * get() is called.
 */
package com.dallavan.pool.modules.home.message;

import dagger.internal.Factory;

public final class MessageFlagModule_ProvideMessageFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideMessageFlag();
  }

  public static MessageFlagModule_ProvideMessageFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideMessageFlag() {
    return MessageFlagModule.provideMessageFlag();
  }

  /**
   * Lazy holder: the one instance is created when create() first touches it.
   */
  private static final class InstanceHolder {
    static final MessageFlagModule_ProvideMessageFlagFactory INSTANCE = new MessageFlagModule_ProvideMessageFlagFactory();
  }
}
