/*
 * Dagger module that binds WorkersViewModel as ViewModel, using the instance Dagger supplies for
 * the parameter.
 */
package com.dallavan.pool.modules.miner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class WorkersViewModelModule {
  private WorkersViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindWorkersViewModel(WorkersViewModel workersViewModel);
}
