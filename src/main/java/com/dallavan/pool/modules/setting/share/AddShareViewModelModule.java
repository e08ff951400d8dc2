/*
 * Dagger module that binds AddShareViewModel to the ViewModel type through an abstract binding
 * method.
 */
package com.dallavan.pool.modules.setting.share;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class AddShareViewModelModule {
  private AddShareViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(AddShareViewModel vm);
}
