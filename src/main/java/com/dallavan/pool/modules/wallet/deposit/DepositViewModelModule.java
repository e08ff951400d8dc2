/*
 * Dagger module that binds DepositViewModel to the ViewModel type through an abstract binding
 * method.
 */
package com.dallavan.pool.modules.wallet.deposit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class DepositViewModelModule {
  private DepositViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(DepositViewModel vm);
}
