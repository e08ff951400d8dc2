/*
 * Dagger module that binds UpdateViewModel as a ViewModel with no hand-written factory.
 */
package com.dallavan.pool.modules.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class UpdateViewModelModule {
  private UpdateViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(UpdateViewModel vm);
}
