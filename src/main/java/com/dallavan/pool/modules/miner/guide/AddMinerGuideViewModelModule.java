/*
 * Abstract Dagger module whose @Binds method supplies an AddMinerGuideViewModel wherever a
 * ViewModel is requested, and it is never instantiated.
 */
package com.dallavan.pool.modules.miner.guide;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class AddMinerGuideViewModelModule {
  private AddMinerGuideViewModelModule() {}

  @Binds
  public abstract ViewModel bindViewModel(AddMinerGuideViewModel vm);
}
