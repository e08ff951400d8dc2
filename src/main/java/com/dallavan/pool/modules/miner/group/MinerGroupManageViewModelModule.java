/*
 * Abstract Dagger module whose @Binds method supplies a MinerGroupManageViewModel wherever a
 * ViewModel is requested, and its private constructor prevents instances.
 */
package com.dallavan.pool.modules.miner.group;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class MinerGroupManageViewModelModule {
  private MinerGroupManageViewModelModule() {}

  @Binds
  public abstract ViewModel bindViewModel(MinerGroupManageViewModel vm);
}
