/*
 * Dagger module that binds MinerDetailViewModel as ViewModel; Dagger supplies the bound
 * parameter's instance for it.
 */
package com.dallavan.pool.modules.miner.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class MinerDetailViewModelModule {
  private MinerDetailViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindMinerDetailViewModel(MinerDetailViewModel minerDetailViewModel);
}
