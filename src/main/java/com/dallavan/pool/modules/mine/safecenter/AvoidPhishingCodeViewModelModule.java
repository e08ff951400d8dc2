/*
 * Binds AvoidPhishingCodeViewModel as ViewModel in Dagger, so a request for ViewModel gets that
 * class with no hand-written factory method.
 */
package com.dallavan.pool.modules.mine.safecenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class AvoidPhishingCodeViewModelModule {
  private AvoidPhishingCodeViewModelModule() {}

  @Binds
  public abstract ViewModel bindAvoidPhishingCodeViewModel(AvoidPhishingCodeViewModel vm);
}
