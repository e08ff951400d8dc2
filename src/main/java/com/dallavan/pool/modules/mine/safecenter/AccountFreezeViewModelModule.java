/*
 * Binds AccountFreezeViewModel as ViewModel in Dagger, so requests for ViewModel are served by
 * that class without a factory method.
 */
package com.dallavan.pool.modules.mine.safecenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class AccountFreezeViewModelModule {
  private AccountFreezeViewModelModule() {}

  @Binds
  public abstract ViewModel bindAccountFreezeViewModel(AccountFreezeViewModel vm);
}
