/*
 * Dagger module whose one binding always supplies the boolean true; the private constructor blocks
 * instances.
 */
package com.dallavan.pool.modules.setting;

import dagger.Module;
import dagger.Provides;

@Module
public final class NoticeSettingFlagModule {
  private NoticeSettingFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
