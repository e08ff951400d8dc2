/*
 * Dagger module that binds RecoveryNoticeViewModel as a ViewModel, so ViewModel requests in its
 * scope resolve to it.
 */
package com.dallavan.pool.modules.wallet.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class RecoveryNoticeViewModelModule {
  private RecoveryNoticeViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(RecoveryNoticeViewModel vm);
}
