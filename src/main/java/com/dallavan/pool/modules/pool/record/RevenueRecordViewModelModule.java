/*
 * Never-instantiated abstract Dagger module: its constructor is private and Dagger itself
 * implements the abstract binding.
 */
package com.dallavan.pool.modules.pool.record;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

/**
 * Binds RevenueRecordViewModel as a ViewModel.
 */
@dagger.Module
public abstract class RevenueRecordViewModelModule {
  private RevenueRecordViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindRevenueRecordViewModel(RevenueRecordViewModel vm);
}
