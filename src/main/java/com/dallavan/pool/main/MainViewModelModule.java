/*
 * Dagger module that binds MainViewModel to the ViewModel type, so a request for ViewModel gets
 * MainViewModel.
 */
package com.dallavan.pool.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class MainViewModelModule {
  private MainViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindMainViewModel(MainViewModel vm);
}
