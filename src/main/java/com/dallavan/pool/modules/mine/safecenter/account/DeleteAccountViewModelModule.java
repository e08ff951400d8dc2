/*
 * Binds DeleteAccountViewModel as ViewModel in Dagger, so requests for ViewModel are served by
 * that class without a factory method.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class DeleteAccountViewModelModule {
  private DeleteAccountViewModelModule() {}

  @Binds
  public abstract ViewModel bindDeleteAccountViewModel(DeleteAccountViewModel vm);
}
