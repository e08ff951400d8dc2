/*
 * Dagger module that binds MiningShareViewModel as a ViewModel, and its private constructor blocks
 * instantiation and subclassing.
 */
package com.dallavan.pool.modules.miner.setting.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class MiningShareViewModelModule {
  private MiningShareViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindMiningShareViewModel(MiningShareViewModel vm);
}
