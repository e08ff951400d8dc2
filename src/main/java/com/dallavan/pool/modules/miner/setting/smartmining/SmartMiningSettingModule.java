/*
 * Dagger module that answers ViewModel requests with the SmartMiningSettingViewModel binding,
 * building no instance itself.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class SmartMiningSettingModule {
  private SmartMiningSettingModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(SmartMiningSettingViewModel smartMiningSettingViewModel);
}
