/*
 * Dagger module binding AccountViewModel to ViewModel, so requests for ViewModel receive it; the
 * module itself cannot be instantiated.
 */
package com.dallavan.pool.modules.mine.accountmanage;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class AccountViewModelModule {
   private AccountViewModelModule() {
   }

   @Binds
   public abstract ViewModel bindAccountViewModel(AccountViewModel viewModel);
}
