/*
 * Dagger module that binds DrawerAccountsViewModel to the ViewModel type, so a request for
 * ViewModel receives a DrawerAccountsViewModel.
 */
package com.dallavan.pool.main.drawer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class DrawerAccountsViewModelModule {
  private DrawerAccountsViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindDrawerAccountsViewModel(DrawerAccountsViewModel vm);
}
