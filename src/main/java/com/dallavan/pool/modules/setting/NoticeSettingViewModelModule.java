/*
 * Dagger module that binds NoticeSettingViewModel to the ViewModel type without writing a factory
 * method body.
 */
package com.dallavan.pool.modules.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class NoticeSettingViewModelModule {
  private NoticeSettingViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(NoticeSettingViewModel vm);
}
