/*
 * Dagger module that binds MinersViewModel as ViewModel, using the instance Dagger supplies for
 * the parameter.
 */
package com.dallavan.pool.modules.miner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class MinersViewModelModule {
  private MinersViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindMinersViewModel(MinersViewModel minersViewModel);
}
