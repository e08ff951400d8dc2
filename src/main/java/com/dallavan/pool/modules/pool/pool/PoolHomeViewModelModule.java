/*
 * Abstract Dagger module; its private constructor prevents instances, as Dagger implements the
 * abstract binding method itself.
 */
package com.dallavan.pool.modules.pool.pool;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

/**
 * Binds PoolHomeViewModel as a ViewModel.
 */
@dagger.Module
public abstract class PoolHomeViewModelModule {
  private PoolHomeViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindPoolHomeViewModel(PoolHomeViewModel vm);
}
